/*
 * Adds and multiplies amounts held as strings with BigDecimal, so binary floating-point rounding
 * never enters. Both operations parse their inputs through toDecimal and format the exact result
 * through toText.
 */
package com.brirodor.app.utils;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Exact arithmetic on money strings; an empty or unreadable amount counts as 0.
 */
public class MoneyUtil {

    /** e.g. "20" + "5.5" = "25.5". */
    public static String moneyAdd(String a, String b) {
        return toText(toDecimal(a).add(toDecimal(b)));
    }

    /** e.g. "12.5" * "100" = "1250". */
    public static String moneyMul(String a, String b) {
        return toText(toDecimal(a).multiply(toDecimal(b)));
    }

    private static BigDecimal toDecimal(String value) {
        if (TextUtils.isEmpty(value)) {
            return BigDecimal.ZERO;
        }
        try {
            // trim allows spaces around the number. Text such as "1,000" fails to parse and counts
            // as 0.
            return new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String toText(BigDecimal value) {
        // E.g. "12.50" + "0" gives "12.5". A zero result always prints as "0", however many
        // decimals it carries.
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }
}

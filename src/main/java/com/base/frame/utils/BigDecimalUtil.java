/*
 * Adds, subtracts and multiplies two doubles through BigDecimal, then converts the result back to
 * a double.
 */
package com.base.frame.utils;

import java.math.BigDecimal;

/**
 * Exact decimal arithmetic for money held in doubles.
 */
public class BigDecimalUtil {

    public static double add(double a, double b) {
        // Double.toString gives the shortest decimal form, so 0.1 + 0.2 adds 0.1 and 0.2 exactly
        // and yields 0.3, not 0.30000000000000004.
        return new BigDecimal(Double.toString(a)).add(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double subtract(double a, double b) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).doubleValue();
    }

    public static double multiply(double a, double b) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).doubleValue();
    }
}

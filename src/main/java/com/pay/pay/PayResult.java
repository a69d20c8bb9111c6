/*
 * Parses Alipay's raw result string into three fields, all in the constructor; only resultStatus
 * is read back, and toString rebuilds the braced form.
 */
package com.pay.pay;

/**
 * Alipay's result string: resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A null input leaves all three fields null, and toString then prints null inside each pair of
     * braces.
     */
    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        // Split only at a ';' that starts the next "key={", so ';' inside a value stays.
        for (String part : rawResult.split(";(?=\\w+=\\{)")) {
            // A part without "={" is skipped. For "memo={ok}", eq is 4, so key is "memo" and the
            // raw value is "ok}".
            int eq = part.indexOf("={");
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq).trim();
            String value = part.substring(eq + 2);
            // Only one closing brace is dropped, and keys other than the three are ignored.
            if (value.endsWith("}")) {
                value = value.substring(0, value.length() - 1);
            }
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("memo")) {
                memo = value;
            } else if (key.equals("result")) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

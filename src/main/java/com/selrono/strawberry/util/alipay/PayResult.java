/*
 * Splits the raw payment result string into status, memo and result values once, at construction.
 */
package com.selrono.strawberry.util.alipay;

/**
 * 解析支付宝返回的 resultStatus={..};memo={..};result={..}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String raw) {
        resultStatus = value(raw, "resultStatus");
        memo = value(raw, "memo");
        result = value(raw, "result");
    }

    private static String value(String raw, String key) {
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return null;
        }
        // Skips the key and its "={", so start points at the first character of the value.
        start += key.length() + 2;
        int end = raw.indexOf("};", start);
        // For resultStatus={A};memo={B};result={C}, result has no "};" after it, so the last }
        // ends it and gives C; a missing key gives null.
        return raw.substring(start, end < 0 ? raw.lastIndexOf('}') : end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}

// Stand-in for com.org.pay.alipay.PayResult, the Alipay demo's result helper, not served by any registry: only the members this app calls.
package com.org.pay.alipay;

import java.util.Map;

/**
 * Reads the Map<String, String> that Alipay's PayTask.payV2 returns: "resultStatus" (e.g. "9000"
 * for a paid order), "result" and "memo". Missing keys, or a null map, give empty strings.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;
    private final String memo;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = valueOf(rawResult, "resultStatus");
        result = valueOf(rawResult, "result");
        memo = valueOf(rawResult, "memo");
    }

    private static String valueOf(Map<String, String> map, String key) {
        if (map == null) {
            return "";
        }
        String value = map.get(key);
        return value == null ? "" : value;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}

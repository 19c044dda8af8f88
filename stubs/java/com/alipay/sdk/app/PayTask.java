/*
 * Billing stand-in for the Alipay SDK's PayTask: no payment is ever made. payV2 answers unpaid
 * (resultStatus 6001, cancelled by the user); only a test's own call to answerForTest changes that.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public static void answerForTest(String status) {
        resultStatus = status;
    }

    /**
     * Ignores orderInfo and shows nothing, where Alipay's SDK runs its payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", "9000".equals(resultStatus) ? "" : "用户中途取消");
        return result;
    }
}

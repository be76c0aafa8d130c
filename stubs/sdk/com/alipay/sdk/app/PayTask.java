// Stand-in for the Alipay SDK's PayTask: takes no money and answers "cancelled" (6001).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** For test code only: the resultStatus to answer (e.g. "9000"); null means cancelled (6001). */
    public static String testResultStatus;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        String status = testResultStatus == null ? "6001" : testResultStatus;
        return "resultStatus={" + status + "};memo={" + (testResultStatus == null ? "cancelled" : "") + "};result={}";
    }
}

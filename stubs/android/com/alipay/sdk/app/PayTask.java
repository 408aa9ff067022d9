// Plain stand-in for the Alipay SDK's PayTask, which isn't served; only the members this app calls.
// Alipay isn't here: every payment answers unpaid (resultStatus 4000, failed), never success.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** The SDK's result string, resultStatus={...};memo={...};result={...}. */
    public String pay(String orderInfo) {
        return "resultStatus={4000};memo={支付服务不可用};result={}";
    }
}

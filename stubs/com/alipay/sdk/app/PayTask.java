// Stand-in for the Alipay SDK's PayTask (not served by any registry): payment is a vendor service, so every payment answers unpaid with Alipay's "payment failed" result (resultStatus 4000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String RESULT_PAYMENT_FAILED = "4000";

    public PayTask(Activity activity) {
    }

    /** Answers at once, in Alipay's result format, that nothing was paid. */
    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={" + RESULT_PAYMENT_FAILED + "};memo={Alipay is not available, nothing was paid};result={}";
    }
}

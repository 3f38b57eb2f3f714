// Stand-in for the Alipay SDK (com.alipay.sdk.app): billing. No payment is made here: pay answers the result
// status of a payment that the user cancelled (6001), and H5 pay addresses are not taken over.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The result status of a cancelled payment. */
    public static final String CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** Answers "resultStatus={..};memo={};result={}". */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return "resultStatus={" + CANCELLED + "};memo={};result={}";
    }

    /** Whether the SDK takes over the page's address to pay in its own way: never here. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}

// Stand-in for the Alipay SDK (com.alipay.sdk.util): the result of a payment taken over from a web page;
// getReturnUrl() is the address to load after it. (The stand-in takes over no page, so none is ever made.)
package com.alipay.sdk.util;

public class H5PayResultModel {
    private String returnUrl;

    public String getReturnUrl() {
        return returnUrl;
    }
}

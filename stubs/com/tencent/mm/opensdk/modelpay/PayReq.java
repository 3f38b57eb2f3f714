// Stand-in for the WeChat SDK (com.tencent.mm.opensdk.modelpay): a payment request as the app fills it.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}

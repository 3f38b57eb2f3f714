// Stand-in for the WeChat SDK (com.tencent.mm.opensdk.openapi): the app's link to WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    /** Hands a payment to WeChat; false when it can't. */
    boolean sendReq(PayReq req);

    /** Asks WeChat to open a mini program; false when it can't. */
    boolean sendReq(WXLaunchMiniProgram.Req req);
}

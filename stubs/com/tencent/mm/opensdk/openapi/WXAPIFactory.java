// Stand-in for the WeChat SDK (com.tencent.mm.opensdk.openapi): billing and an app that is not installed here.
// WeChat reports not installed, and every request fails (sendReq answers false), so nothing is paid. Only a
// test's own call of setInstalled may make it answer as installed.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {
    private static boolean installed;

    /** For tests only: whether WeChat answers as installed from now on. */
    public static void setInstalled(boolean isInstalled) {
        installed = isInstalled;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean registerApp(String id) {
                return installed;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return installed;
            }

            @Override
            public boolean sendReq(WXLaunchMiniProgram.Req req) {
                return installed;
            }
        };
    }
}

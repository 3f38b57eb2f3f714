// Stand-in for the Umeng analytics SDK (com.umeng.analytics, obfuscated name as the app calls it): b(Context)
// answers the app's channel, the application's meta-data UMENG_CHANNEL in the manifest (null when it has none).
package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class a {
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";

    public static String b(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object channel = info.metaData == null ? null : info.metaData.get(CHANNEL_KEY);
            return channel == null ? null : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

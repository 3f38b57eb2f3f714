// Stand-in for the RongCloud push SDK (io.rong.push): no push service runs here, so registering does nothing.
package io.rong.push;

import android.content.Context;

public class RongPushClient {

    public enum ConversationType { NONE }

    public static void registerMiPush(Context context, String appId, String appKey) {
    }

    public static void registerHWPush(Context context) {
    }
}

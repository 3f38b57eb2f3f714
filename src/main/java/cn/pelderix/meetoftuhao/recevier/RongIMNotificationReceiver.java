/*
 * Shows an IM push message as a local notification, using the sender's name as the title and the
 * push content as the body.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.content.Context;

import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import io.rong.push.notification.PushNotificationMessage;

/**
 * IM 的推送通知：命令消息要提示时，在通知栏显示推送内容，点开回到应用
 */
public class RongIMNotificationReceiver {

    public static class CustomRongNotificationInterface {

        public static void showNotification(Context context, PushNotificationMessage message) {
            // The fixed id NotificationHelper.secondaryNotificationId and the value 2 are passed
            // through unchanged for every message.
            NotificationHelper.showNotification(context, message.getSenderName(), message.getPushContent(),
                    NotificationHelper.secondaryNotificationId, 2);
        }
    }
}

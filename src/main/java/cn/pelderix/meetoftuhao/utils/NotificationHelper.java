/*
 * Posts and cancels app notifications and reports whether the app may post them. showNotification
 * picks a tap action by type and builds the notification, through a reflective legacy call below
 * Honeycomb or a custom RemoteViews layout otherwise. It then posts it under the caller's id. Type
 * 1 gives an ongoing notification that reopens the caller's class, type 2 an auto-cancel one that
 * launches the app, and any other type has no tap action.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class NotificationHelper {

    private static final String notifyOpMethodName = StringDecoder.decode("");
    private static final String notifyOpFieldName = StringDecoder.decode("");
    /**
     * Set when a notification is posted and cleared by throttleTimer one second later. It only
     * decides whether a reset task is scheduled, so at most one reset is pending; it never stops a
     * notification from being posted.
     */
    private static boolean recentlyNotified = false;
    /**
     * Ids callers can pass to showNotification and cancelNotification. Posting again with the same
     * id replaces the existing notification.
     */
    public static int defaultNotificationId = 5555;
    public static int secondaryNotificationId = 6666;
    /**
     * One Timer shared by all calls, so the reset tasks run on its thread rather than the
     * caller's.
     */
    private static Timer throttleTimer = new Timer();


    /**
     * An empty title falls back to the application label.
     */
    public static void showNotification(Context context, String title, String content, int notificationId, int type) {
        if (TextUtils.isEmpty(title)) {
            title = (String) context.getPackageManager().getApplicationLabel(
                    context.getApplicationInfo());
        }

        PendingIntent pendingIntent = null;
        if (type == 1) {
            pendingIntent = createActivityIntent(context);
        } else if (type == 2) {
            pendingIntent = createLaunchIntent(context);
        }
        Notification localNotification = buildNotification(
                context,
                title,
                pendingIntent,
                content, type);

        NotificationManager localNotifyMgr = (NotificationManager) context
                .getSystemService(StringDecoder.decode(""));
        // buildNotification returns null only when the pre-Honeycomb reflective path fails. In
        // that case nothing is posted, but the flag below is still set.
        if (localNotification != null) {
            localNotifyMgr.notify(notificationId, localNotification);
        }
        // Clear the flag again one second later
        if (!recentlyNotified) {
            throttleTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    recentlyNotified = false;
                }
            }, 1000);
            recentlyNotified = true;
        }
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager localNotifyMgr = (NotificationManager) context
                .getSystemService(StringDecoder.decode(""));
        localNotifyMgr.cancel(notificationId);
    }

    /**
     * The intent targets the runtime class of the given context. With request code 0 and
     * FLAG_UPDATE_CURRENT, a matching existing PendingIntent is updated rather than created anew.
     */
    private static PendingIntent createActivityIntent(Context context) {
        Intent notificationIntent = new Intent(context,
                context.getClass());
        notificationIntent.setAction(StringDecoder.decode(""));
        notificationIntent.addCategory(StringDecoder.decode(""));
        return PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent createLaunchIntent(Context context) {
        // getLaunchIntentForPackage returns null for a package without a launcher activity, and
        // setFlags would then throw.
        Intent notificationIntent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        notificationIntent
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static Notification buildNotification(Context context,
                                                  String title, PendingIntent pendingIntent, String content, int type) {
        Notification notification = null;
        // The app name is looked up by resource name at runtime. If getIdentifier finds nothing it
        // returns 0, and getString then throws.
        String appName = context
                .getResources()
                .getString(
                        context.getResources().getIdentifier(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                context.getPackageName()));
        // Empty content falls back to a default string resource.
        if (TextUtils.isEmpty(content)) {
            content = context
                    .getString(R.string.custom_notification_default_content);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                notification = new Notification(context.getApplicationInfo().icon,
                        appName, System.currentTimeMillis());
                // Fill in the old-style notification through a reflective call
                Method mSetLatestEventInfoMethod = Notification.class.getMethod(
                        StringDecoder.decode(""),
                        new Class[]{Context.class, CharSequence.class,
                                CharSequence.class, PendingIntent.class});
                mSetLatestEventInfoMethod.invoke(notification, context, title,
                        content, pendingIntent);
                // Type 1 cannot be cleared by the user, and type 2 is removed when tapped.
                if (type == 1) {
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                } else if (type == 2) {
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                }
                notification.defaults = Notification.DEFAULT_LIGHTS;
            } catch (Exception e) {
                e.printStackTrace();
                notification = null;
            }
        } else {
            int notificationIcon = context.getApplicationInfo().icon;
            // The custom layout shows the app icon, the title, the content and the current time
            // from currentTimeText.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
            remoteViews.setImageViewResource(R.id.custom_notification_icon_iv, notificationIcon);
            remoteViews.setTextViewText(R.id.custom_notification_title_tv, title);
            remoteViews.setTextViewText(R.id.custom_notification_content_tv, content);
            remoteViews.setTextViewText(R.id.custom_notification_when_tv, currentTimeText());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContent(remoteViews);
            builder.setSmallIcon(notificationIcon);
            builder.setTicker(appName);
            builder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setFullScreenIntent(null, true);
            }
            // Type 1 stays ongoing, and type 2 is dismissed on tap. Other types keep the builder
            // defaults.
            if (type == 1) {
                builder.setOngoing(true);
            } else if (type == 2) {
                builder.setOngoing(false);
                builder.setAutoCancel(true);
            }
            builder.setDefaults(Notification.DEFAULT_LIGHTS);
            notification = builder.build();
        }
        return notification;
    }

    /**
     * Creates a new formatter on each call and formats the current time with a fixed pattern in
     * the default locale.
     */
    private static String currentTimeText() {
        SimpleDateFormat mSDF = new SimpleDateFormat(StringDecoder.decode(""),
                Locale.getDefault());
        Date mDate = new Date();
        return mSDF.format(mDate);
    }

    /**
     * Reads the notification op through reflection on AppOpsManager. It finds a check method
     * taking (int, int, String) and an int field by name, then reads the field's value. Reading
     * with a non-instance argument works only because the field is static. The method's result is
     * compared to MODE_ALLOWED. Each caught lookup or invocation failure prints its stack trace
     * and leaves the result false.
     */
    public static boolean isNotificationEnabled(Context context) {

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass;

        Boolean isOpen = false;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());

            // Look up the op check method and the op code by reflection
            Method checkOpNoThrowMethod = appOpsClass.getMethod(notifyOpMethodName, int.class, int.class,
                    String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField(notifyOpFieldName);

            int value = Integer.class.cast(opPostNotificationValue.get(
                    Integer.class));
            try {
                isOpen = (Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid,
                        pkg) == AppOpsManager.MODE_ALLOWED;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return isOpen;

    }
}

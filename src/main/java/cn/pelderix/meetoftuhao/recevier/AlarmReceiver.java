/*
 * Runs on one alarm broadcast. It keeps a daily alarm armed until a stored counter reaches 7, then
 * cancels it. It posts a notification only when the app's package is not at the top of the task
 * stack. getPackageTaskState sorts the package into foreground (1), present in another running
 * task (2) or not found (0), so onReceive can skip the notification while the user is inside the
 * app.
 */
package cn.pelderix.meetoftuhao.recevier;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.AlarmHelper;
import cn.pelderix.meetoftuhao.utils.NotificationHelper;

import frame.cache.PrefStore;

import java.util.Iterator;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(), StringDecoder.decode(""))) {
            int notificationCount = PrefStore.readInt(StringDecoder.decode(""), 0);
            // The counter is read before this delivery's own increment. With a stored 6 the alarm
            // is rearmed once more, and the notification that follows raises the count to 7. The
            // next delivery then cancels the alarm.
            if (notificationCount < 7) {
                AlarmHelper.scheduleDailyAlarm(context, System.currentTimeMillis());//设置下一次的闹钟
            } else {
                AlarmHelper.cancelAlarm(context);
            }
            // States 2 and 0 both lead to a notification. The counter only rises here, so alarms
            // received while the app is in front do not use up the limit.
            if (getPackageTaskState(context, context.getPackageName()) != 1) {//App不在前台时发送通知
                PrefStore.saveInt(StringDecoder.decode(""), PrefStore.readInt(StringDecoder.decode(""), 0) + 1);
                String appName = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
                NotificationHelper.showNotification(context, appName, StringDecoder.decode(""), NotificationHelper.secondaryNotificationId, 2);
            }
        }
    }

    public static int getPackageTaskState(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(StringDecoder.decode(""));
        // At most 20 tasks are inspected, and the first entry is the task in front, which decides
        // state 1.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(20);
        /** 应用程序位于堆栈的顶层 */
        if (!tasks.isEmpty() && tasks.get(0).topActivity != null && tasks.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;
        } else {
            /** 应用程序在后台 */
            Iterator<ActivityManager.RunningTaskInfo> iterator = tasks.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo tastInfo = iterator.next();
                if (tastInfo.topActivity != null && tastInfo.topActivity.getPackageName().equals(packageName))
                    return 2;
            }
        }
        /** 程序没有启动 */
        return 0;
    }
}

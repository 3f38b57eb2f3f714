/*
 * Schedules and cancels a one-shot wake-up broadcast through the system alarm service. Both
 * methods build the same broadcast intent with request code 0, so cancelAlarm matches and clears
 * what scheduleDailyAlarm registered.
 */
package cn.pelderix.meetoftuhao.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.pelderix.meetoftuhao.StringDecoder;

public class AlarmHelper {
    public static final String alarmAction = StringDecoder.decode("");
	
	public static void scheduleDailyAlarm(Context context, long daily) {
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(StringDecoder.decode(""));
        Intent intentToFire = new Intent(alarmAction);
        intentToFire.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // FLAG_CANCEL_CURRENT cancels any earlier pending intent for this action before creating a
        // new one, so a repeated call replaces the previous alarm instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intentToFire, PendingIntent.FLAG_CANCEL_CURRENT);
        // The alarm fires one day after the given time: a daily value of T ms schedules T +
        // 86,400,000. On KitKat and later, setWindow with a zero-length window keeps that exact
        // time instead of letting the system batch it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        	alarmManager.setWindow(AlarmManager.RTC_WAKEUP, daily + AlarmManager.INTERVAL_DAY, 0, pendingIntent);
        else
        	alarmManager.set(AlarmManager.RTC_WAKEUP, daily + AlarmManager.INTERVAL_DAY, pendingIntent);
    }
	
	public static void cancelAlarm(Context context) {
        Intent intent = new Intent(alarmAction);
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager)context.getSystemService(StringDecoder.decode(""));
        alarmManager.cancel(sender);
	}
}

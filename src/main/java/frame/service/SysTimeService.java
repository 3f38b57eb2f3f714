/*
 * Service that, when it is created, schedules two repeating wake-up alarms that broadcast to
 * TimerReceiver. One fires every second and the other every ten minutes, and each Intent carries
 * its own action that TimerReceiver checks. onBind returns null, so the service can be started but
 * not bound.
 */
package frame.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.receiver.TimerReceiver;

/**
 * 定时同步服务器时间
 */
public class SysTimeService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// The timers are scheduled once per service creation.
		startTimers();
		super.onCreate();
	}

	public void startTimers() {
		// 启动本地时间定时累加器
		PendingIntent senderTick = createTickIntent();

		AlarmManager alarmManagerTick = (AlarmManager) this.getSystemService(StringDecoder.decode(""));

		// The first tick fires immediately and then repeats every 1000 ms on wall-clock time,
		// waking the device.
		alarmManagerTick.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000,
				senderTick);

		// 启动服务器校准定时器
		PendingIntent senderSync = createSyncIntent();

		AlarmManager alarmManagerSync = (AlarmManager) this.getSystemService(StringDecoder.decode(""));

		// 1000 * 60 * 10 = 600000 ms, so the sync broadcast repeats every ten minutes, starting
		// now.
		alarmManagerSync.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 1000 * 60 * 10, senderSync);

	}

	private PendingIntent createTickIntent() {
		Intent intent = new Intent(this, TimerReceiver.class);
		intent.setAction(StringDecoder.decode(""));
		// Both PendingIntents use request code 0; the action set on each Intent is what
		// TimerReceiver uses to tell the two broadcasts apart.
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

		return sender;
	}

	private PendingIntent createSyncIntent() {
		Intent intent = new Intent(this, TimerReceiver.class);
		intent.setAction(StringDecoder.decode(""));
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, 0);

		return sender;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

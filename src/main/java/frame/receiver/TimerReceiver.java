/*
 * Keeps a stored millisecond clock value ticking and corrects it from a server. On one broadcast
 * action it advances the stored time by one second, seeding it from the device clock the first
 * time. On another it sends a background request and, for a valid answer received within 5
 * seconds, stores the server time plus half the round trip.
 */
package frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.AsyncTask;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.http.HttpRequester;
import frame.upload.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器时间同步的广播
 */

public class TimerReceiver extends BroadcastReceiver {

	/**
	 * Kept so the background task can still write through this Context after onReceive has
	 * returned.
	 */
	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;

		if (StringDecoder.decode("").equals(intent.getAction()) && !PrefStore.getBoolean2(StringDecoder.decode(""))) {
			// -1 means no time is stored yet. Otherwise each tick adds 1000 ms, so ten ticks move
			// the value ten seconds.
			long currentTime = PrefStore.readLong(context, StringDecoder.decode(""), -1);

			if (currentTime == -1) {
				currentTime = System.currentTimeMillis();
			} else {
				currentTime += 1000;
			}

			// The tick is only written back while this stored flag is false.
			if (!PrefStore.getBoolean3(context, StringDecoder.decode(""))) {
				PrefStore.saveLong(context, StringDecoder.decode(""), currentTime);
			}
		} else if (StringDecoder.decode("").equals(intent.getAction())) {// 间隔时间去取服务器时间
			syncServerTime();
		}
	}

	private void syncServerTime() {

		new AsyncTask() {

			@Override
			public void run() {

				long startTime = System.currentTimeMillis();

				HttpRequester httpRequester = new HttpRequester();
				JSONObject paras = new JSONObject();
				try {
					paras.put(StringDecoder.decode(""), StringDecoder.decode(""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				HttpResponse rsp = httpRequester.postJson(StringDecoder.decode(""), paras);

				// The round trip is measured around the blocking postJson call.
				long endTime = System.currentTimeMillis();
				//小于5s返回有效
				if (rsp.getJson() != null && rsp.getJson().optBoolean(StringDecoder.decode("")) && ((endTime - startTime) < (1000 * 5L))) {

					PrefStore.saveBoolean(TimerReceiver.this.context, StringDecoder.decode(""), true);

					// The server value is in seconds, so it is multiplied by 1000. A 400 ms round
					// trip then adds 200 ms.
					long serverTime = rsp.getJson().optLong(StringDecoder.decode("")) * 1000;
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + serverTime);

					//补偿一半的网络耗时
					serverTime += (endTime - startTime) / 2;

					PrefStore.saveLong(TimerReceiver.this.context, StringDecoder.decode(""), serverTime);
					PrefStore.saveBoolean(TimerReceiver.this.context, StringDecoder.decode(""), false);
				} else if (!retry(3)) {
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + rsp.getJson());
				}
			}

		}.start();
	}
}

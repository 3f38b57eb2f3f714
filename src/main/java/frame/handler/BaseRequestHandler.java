/*
 * Runs one network request on a worker thread and reports the outcome to a ResponseListener twice:
 * first through the background callbacks on the worker, then through a main-looper Handler using
 * codes 819 (failure), 820 (success) and 821 (cancelled). setup must be called before run, because
 * run reads config, listener and requestCode. Subclasses supply the HTTP call in execute. A
 * success whose JSON status is -100 also ends the session and sends the user back to
 * LoadingActivity.
 */
package frame.handler;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.Analytics;
import frame.base.AsyncTask;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.http.ResponseListener;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

import io.rong.imkit.RongIM;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestHandler extends AsyncTask {
	private ResponseListener listener;
	private RequestConfig config;
	private int requestCode;
	private boolean cancelled;
	/**
	 * 子线程上发送消息
	 */
	protected Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Every case checks stopped first, so a message queued before the task was stopped is
			// dropped without reaching the listener.
			switch (msg.what) {
			case 819:// 网络失败
				if (stopped)
					break;
				listener.onFailure(requestCode);
				break;
			case 820:// 网络成功
				if (stopped)
					break;
				HttpResponse response = (HttpResponse) msg.obj;
				JSONObject jsonObject = response.getJson();
				// optInt gives 0 for a missing or non-numeric field, so such responses take the
				// normal success path.
				int mStatus = jsonObject
						.optInt(StringDecoder.decode(""));
				// -100 表示已下线
				if (mStatus == -100) {
					// Replacing requestCode with -100 lets onSuccess recognize the offline case
					// whatever code the caller passed, and the field keeps -100 afterwards.
					requestCode = -100;
					try {
						jsonObject.put(StringDecoder.decode(""), 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				listener.onSuccess(response, requestCode);
				// mStatus still holds the value read before the JSON was rewritten, so the
				// teardown runs; it is skipped when MyApplication.currentUser is null.
				if (mStatus == -100 && MyApplication.currentUser != null
						) {
					Analytics.startBackService(MyApplication.currentUser,
							MyApplication.analyticsFlag);
					// A disconnect failure is only logged, so the preference writes and navigation
					// below still happen.
					try {
						Logger.log(StringDecoder.decode(""),
								StringDecoder.decode(""));
						RongIM.getInstance().disconnect();
						Logger.log(StringDecoder.decode(""),
								StringDecoder.decode(""));
					} catch (Exception e) {
						Logger.log(StringDecoder.decode(""),
								StringDecoder.decode(""));
					}
					PrefStore.saveBoolean(StringDecoder.decode(""),true);
					if(BaseActivity.currentActivity!=null){
						PrefStore.saveBoolean(StringDecoder.decode(""),true);
						Intent intent = new Intent(BaseActivity.currentActivity, LoadingActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						BaseActivity.currentActivity.startActivity(intent);
						PrefStore.saveBoolean(StringDecoder.decode(""),false);
						Toast.makeText(BaseActivity.currentActivity,
								StringDecoder.decode(""), Toast.LENGTH_SHORT)
								.show();
					}
				}

				break;
			case 821:// 网络中断
				if (stopped)
					break;
				listener.onCancelled(requestCode);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 设置请求参数
	 * 
	 * @param config
	 * @param callback
	 * @param requestCode
	 * @param cancelled
	 */
	public void setup(RequestConfig config, ResponseListener callback,
			int requestCode, boolean cancelled) {
		this.config = config;
		this.listener = callback;
		this.requestCode = requestCode;
		this.cancelled = cancelled;
	}

	/**
	 * 在子线程工作
	 */
	@Override
	public void run() {
		// A task set up as cancelled posts 821 without calling execute; with no listener, nothing
		// is reported.
		if (cancelled) {// 中断
			if (listener != null) {
				if (stopped)
					return;
				handler.sendEmptyMessage(821);
			}
		} else {// 未被中断
			if (stopped)
				return;
			HttpResponse response = execute(config, stopped);

			if (response == null || response.getBody() == null) {// 网络未成功链接
				// If retry(2) returns true, this run returns without sending any failure callback.
				if (retry(2))
					return;
				if (listener != null) {
					if (stopped)
						return;
					listener.onFailureInBackground(requestCode);
					handler.sendEmptyMessage(819);
				}
			} else {
				if (listener != null) {
					if (stopped)
						return;
					if (response.getJson() == null) {// 获取数据成功但无数据
						listener.onFailureInBackground(requestCode);
						handler.sendEmptyMessage(819);
					} else {// 数据回调
						listener.onSuccessInBackground(response, requestCode);
						handler.obtainMessage(820, response).sendToTarget();
					}
				}
			}

		}
	}

	/**
	 * 创建handle
	 * 
	 * @param clazz
	 * @return
	 */
	public static BaseRequestHandler newHandler(Class clazz) {
		// Returns null for a null class, a failed reflective creation (newInstance needs an
		// accessible no-argument constructor) or a class that does not extend BaseRequestHandler;
		// dispatch then sends nothing.
		if (clazz == null) {
			return null;
		} else {
			Object handler = null;
			try {
				handler = clazz.newInstance();
			} catch (Exception e) {
				Logger.log(
						StringDecoder.decode(""),
						StringDecoder.decode("") + clazz.toString()
								+ "  " + e.getMessage());
				handler = null;
			}
			if (handler == null) {
				return null;
			} else {
				if (handler instanceof BaseRequestHandler) {
					return (BaseRequestHandler) handler;
				} else {
					Logger.log(StringDecoder.decode(""),
							StringDecoder.decode(""));
					return null;
				}
			}

		}
	}

	/**
	 * 子类复写
	 * 
	 * @param config
	 * @param isCancellable
	 *            是否已停止
	 * @return
	 */
	public abstract HttpResponse execute(RequestConfig config,
			Boolean isCancellable);

}

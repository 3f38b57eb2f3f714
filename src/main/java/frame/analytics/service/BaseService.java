/*
 * A base IntentService that sends requests through RequestConfig with itself as the callback, so
 * success responses arrive through onResponse and reach onRequestSuccess.
 */
package frame.analytics.service;

import android.app.IntentService;

import frame.base.AsyncTask;
import frame.http.FrameCallback;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;

/**
 * 后台服务基类：在服务的工作线程里发请求，应答回到主线程的 onRequestSuccess / onRequestFailed
 */
public abstract class BaseService extends IntentService implements FrameCallback {

	public BaseService(String name) {
		super(name);
	}

	public void sendRequest(RequestConfig config, int requestCode, String text) {
		config.send(this, requestCode, text);
	}

	/** 已在工作线程：请求就地执行，服务结束前结果已发出 */
	@Override
	public void onTaskError(AsyncTask task, String text) {
		// Overriding this bypasses FrameCallback's default chain, so the task is neither
		// registered with FrameUtils nor shown with its text.
		task.run();
	}

	@Override
	public void onResponse(HttpResponse response, int requestCode) {
		onRequestSuccess(response, requestCode);
	}

	public void onRequestSuccess(HttpResponse response, int requestCode) {
	}
}

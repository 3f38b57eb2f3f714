/*
 * The default methods turn each Sink and ResponseListener call into a chain of further defaults,
 * so an implementation can hook whichever step it overrides. Overriding an earlier step cuts off
 * the later ones unless it calls them itself. Task registration ends in FrameUtils.showTaskError
 * with this callback as the owner.
 */
package frame.http;

import frame.base.AsyncTask;
import frame.upload.HttpResponse;

/**
 * 页面、服务和上传任务发请求时交出的回调：既收结果（ResponseListener），也登记任务（Sink）。
 * 各实现类对同一回调用了不同的名字，这里按链依次转交，实现类覆写链上哪一个都会被调到。
 */
public interface FrameCallback extends ResponseListener, Sink {

	// 任务登记：onTaskError -> startTask -> onTaskFailed -> FrameUtils
	@Override
	default void onTaskError(AsyncTask task, String text) {
		startTask(task, text);
	}

	default void startTask(AsyncTask task, String text) {
		onTaskFailed(task, text);
	}

	default void onTaskFailed(AsyncTask task, String text) {
		// Passing this as the owner means a later FrameUtils.unregister(this) stops the task.
		FrameUtils.showTaskError(this, task, text);
	}

	// 主线程应答：onSuccess -> onResult -> onResponse，再 dispatchResponse（覆写 onResponse 不断链）
	@Override
	default void onSuccess(HttpResponse response, int requestCode) {
		onResult(response, requestCode);
	}

	default void onResult(HttpResponse response, int requestCode) {
		onResponse(response, requestCode);
		dispatchResponse(response, requestCode);
	}

	default void onResponse(HttpResponse response, int requestCode) {
	}

	default void dispatchResponse(HttpResponse response, int requestCode) {
	}

	// 后台应答：依次调 onBackgroundResponse、onFinish、onResponseError、onDetailResponse（页面在此解析，主线程再显示）
	@Override
	default void onSuccessInBackground(HttpResponse response, int requestCode) {
		onBackgroundResponse(response, requestCode);
		// This onFinish is the two-argument overload, and the one-argument onFinish runs only on
		// cancellation.
		onFinish(response, requestCode);
		onResponseError(response, requestCode);
		onDetailResponse(response, requestCode);
	}

	default void onBackgroundResponse(HttpResponse response, int requestCode) {
	}

	default void onFinish(HttpResponse response, int requestCode) {
	}

	default void onResponseError(HttpResponse response, int requestCode) {
	}

	default void onDetailResponse(HttpResponse response, int requestCode) {
	}

	// 主线程失败：onFailure -> onRequestError -> onRequestFailed -> onError
	@Override
	default void onFailure(int requestCode) {
		onRequestError(requestCode);
	}

	default void onRequestError(int requestCode) {
		onRequestFailed(requestCode);
	}

	default void onRequestFailed(int requestCode) {
		onError(requestCode);
	}

	default void onError(int requestCode) {
	}

	// 后台失败：无事可做，失败在主线程交给 onFailure 一链
	@Override
	default void onFailureInBackground(int requestCode) {
	}

	// 请求发出：onStart -> onRequestStart（RequestConfig.dispatch 调）
	default void onStart(int requestCode) {
		onRequestStart(requestCode);
	}

	default void onRequestStart(int requestCode) {
	}

	// 取消：依次调 onStop、onFinish、onRequestCancel、onRequestEnd
	@Override
	default void onCancelled(int requestCode) {
		onStop(requestCode);
		onFinish(requestCode);
		onRequestCancel(requestCode);
		onRequestEnd(requestCode);
	}

	default void onStop(int requestCode) {
	}

	default void onFinish(int requestCode) {
	}

	default void onRequestCancel(int requestCode) {
	}

	default void onRequestEnd(int requestCode) {
	}
}

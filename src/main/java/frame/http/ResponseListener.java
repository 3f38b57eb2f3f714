package frame.http;

import frame.upload.HttpResponse;

/**
 * 请求结果的接收者：BaseRequestHandler 在后台线程和主线程各回调一次
 */
public interface ResponseListener {

	/** 主线程：拿到了 json 应答 */
	void onSuccess(HttpResponse response, int requestCode);

	/** 后台线程：拿到了 json 应答 */
	void onSuccessInBackground(HttpResponse response, int requestCode);

	/** 主线程：网络失败或应答不是 json */
	void onFailure(int requestCode);

	/** 后台线程：网络失败或应答不是 json */
	void onFailureInBackground(int requestCode);

	/** 主线程：请求在发出前被取消 */
	void onCancelled(int requestCode);
}

/*
 * Base for the app's screens. Each page registers itself with MyApplication when created and
 * unregisters when destroyed, and the page resumed last is kept in a static field. Request replies
 * arrive through dispatchResponse and failures through onError. Each runs down a chain of one-call
 * public methods, so a subclass can override whichever step it needs, and the success chain ends
 * by reading a status code out of the reply's JSON. The first press of the back key goes to an
 * overridable hook, and a two-press exit is offered for pages that call it.
 */
package cn.pelderix.meetoftuhao.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.FrameActivity;
import frame.http.FrameCallback;
import frame.upload.HttpResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 应用的基础Activity：记下前台页面，登记到应用的页面栈，
 * 把请求的应答和失败按各页面所用的名字依次转交，返回键交给 dispatchKeyDown
 */
public class BaseActivity extends FrameActivity {

	/**
	 * 当前在前台的页面
	 */
	public static BaseActivity currentActivity;

	/**
	 * 上次按返回键的时间（再按一次退出）
	 */
	private long lastBackPressTime;

	/**
	 * Registration comes after super.onCreate, so the framework's setup runs first; onDestroy
	 * undoes it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is set on every resume, so the field names the page most recently brought to the
		// front.
		currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		MyApplication.removeActivity(this);
		// The field is cleared only while this page still holds it, so destroying an older page
		// does not wipe out a newer one that has resumed since.
		if (currentActivity == this) {
			currentActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * getActivity, getThisActivity and getThis all return this same instance.
	 */
	public BaseActivity getActivity() {
		return this;
	}

	public BaseActivity getThisActivity() {
		return this;
	}

	public BaseActivity getThis() {
		return this;
	}

	/**
	 * 发请求时交出的回调
	 */
	public FrameCallback getResponseHandler() {
		// Returning this compiles only because the page itself is a FrameCallback, so replies come
		// back to dispatchResponse and onError below.
		return this;
	}

	public void showMessage(String message) {
		showToast(message);
	}

	/**
	 * 没有网络的提示（居中）
	 */
	public void showNetworkError(String message) {
		showToastCentered(message);
	}

	public void showProgressDialog(String cancelToast) {
		showLoading(cancelToast);
	}

	public void dismissProgressDialog() {
		dismissProgress();
	}

	public void dismissLoading() {
		dismissProgress();
	}

	public void hideLoading() {
		dismissProgress();
	}

	public String getInputText(EditText editText) {
		return getTextValue(editText);
	}

	/**
	 * 打开指定Activity，两个Extra中带上办完后要回到的页面
	 */
	public void openActivityForReturn(Class<?> clazz, String key,
			Serializable value, String key2, Serializable value2) {
		openActivityWithTwoExtras(clazz, key, value, key2, value2);
	}

	// 主线程应答：dispatchResponse -> handleResponse -> onRequestResult -> onRequestSuccess
	// -> onHttpResponse -> onDataResponse -> handleResult -> onDataLoaded
	// -> handleResponse(json, 状态码, requestCode)
	@Override
	public void dispatchResponse(HttpResponse response, int requestCode) {
		// Overriding any step of this chain cuts off every step after it. Only onDataLoaded does
		// real work.
		handleResponse(response, requestCode);
	}

	public void handleResponse(HttpResponse response, int requestCode) {
		onRequestResult(response, requestCode);
	}

	public void onRequestResult(HttpResponse response, int requestCode) {
		onRequestSuccess(response, requestCode);
	}

	public void onRequestSuccess(HttpResponse response, int requestCode) {
		onHttpResponse(response, requestCode);
	}

	public void onHttpResponse(HttpResponse response, int requestCode) {
		onDataResponse(response, requestCode);
	}

	public void onDataResponse(HttpResponse response, int requestCode) {
		handleResult(response, requestCode);
	}

	public void handleResult(HttpResponse response, int requestCode) {
		onDataLoaded(response, requestCode);
	}

	public void onDataLoaded(HttpResponse response, int requestCode) {
		JSONObject json = response.getJson();
		// optInt gives 0 when the key is missing or is not a number, so such a reply reaches
		// handleResponse with status 0.
		handleResponse(json, json.optInt(StringDecoder.decode("")), requestCode);
	}

	/**
	 * 应答的 json 和它的状态码（0 为成功）
	 */
	public void handleResponse(JSONObject json, int status, int requestCode) {
	}

	// 主线程失败：onError -> handleFailure -> onRequestFailure -> onFailed -> onPayStep
	// -> onStatusChanged -> 关掉加载框并提示
	@Override
	public void onError(int requestCode) {
		handleFailure(requestCode);
	}

	public void handleFailure(int requestCode) {
		onRequestFailure(requestCode);
	}

	public void onRequestFailure(int requestCode) {
		onFailed(requestCode);
	}

	public void onFailed(int requestCode) {
		onPayStep(requestCode);
	}

	public void onPayStep(int requestCode) {
		onStatusChanged(requestCode);
	}

	public void onStatusChanged(int requestCode) {
		// This calls the framework's own onError rather than this.onError, which would loop back
		// to the start of the chain.
		super.onError(requestCode);
	}

	/**
	 * 返回键交给 dispatchKeyDown
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event of a press goes to dispatchKeyDown. Repeats while the button
		// is held, and all other keys, take the normal path.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return dispatchKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 按下返回键：默认返回上一页
	 */
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		// The default is the framework's own handling, so a page that does not override this
		// behaves as if the back key were not intercepted.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 首页各栏的返回键：两秒内再按一次退出应用
	 */
	public void handleBackPress() {
		// lastBackPressTime starts at 0, so the first press always shows the hint. For example,
		// presses at 10000 ms and 11500 ms are 1500 apart, so the second exits. A press 2500 ms
		// after the last only shows the hint again and restarts the window. A gap of exactly 2000
		// ms exits, because the test is strictly greater than.
		long now = System.currentTimeMillis();
		if (now - lastBackPressTime > 2000) {
			lastBackPressTime = now;
			showToast2(StringDecoder.decode(""));
		} else {
			MyApplication.exitApp(getApplicationContext());
		}
	}
}

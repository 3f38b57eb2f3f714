/*
 * A base Fragment that ties lazy loading to tab visibility and routes network replies into JSON
 * handlers. setUserVisibleHint records visibility in userVisible and calls loadData when shown or
 * onInvisibleHook when hidden. Tasks run through FrameUtils with this fragment as the callback.
 * onResponse splits replies by an error code read from the JSON into handleServerError or
 * onJsonResponse, while failures and finishes both reach onRequestFinished. A single
 * progressDialog field is reused: showing a new dialog dismisses the previous one, and onDestroy
 * cancels all tasks and dismisses it.
 */
package cn.pelderix.meetoftuhao.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.AsyncTask;
import frame.cache.LoadingDialogs;
import frame.cache.Logger;
import frame.http.FrameCallback;
import frame.http.FrameUtils;
import frame.upload.HttpResponse;

import java.io.Serializable;

import org.json.JSONObject;

/**
* @ClassName BaseFragment
* @Description 基础数据抽象类
*/
public abstract class BaseFragment extends Fragment implements FrameCallback  {

	//	常见了一个加载框
	public Dialog progressDialog;
	/**
	 * Mirrors the latest value passed to setUserVisibleHint, so subclasses can check it before
	 * refreshing.
	 */
	protected boolean userVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		// Reads the hint back after super has stored it; every true call triggers loadData again,
		// so loading can repeat many times.
		if (getUserVisibleHint()) {
			userVisible = true;
			onVisible();
		} else {
			userVisible = false;
			onInvisible();
		}
	}

	protected void onVisible() {
		loadData();
	}

	/**
	 * Subclasses fetch their data here; it runs each time the fragment becomes visible, which can
	 * happen before onCreateView.
	 */
	protected abstract void loadData();//懒加载传递用

	protected void onInvisible() {
		onInvisibleHook();
	}

	protected void onInvisibleHook() {

	}

	public void startActivityWithFlagAndExtra(Class startact, String key, Serializable value) {
		Intent intent = new Intent(getActivity(), startact);
		// REORDER_TO_FRONT brings an existing instance of the target forward instead of creating a
		// new one; that instance then receives the extra through onNewIntent.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(key, value);
		self().startActivity(intent);
	}

	public void startActivityWithTwoExtras(Class startact, String key, Serializable value, String key2, Serializable value2) {
		Intent intent = new Intent(getActivity(), startact);
		intent.putExtra(key, value);
		intent.putExtra(key2, value2);
		self().startActivity(intent);
	}

	public void startActivityWithExtra(Class startact, String key, Serializable value) {
		Intent intent = new Intent(getActivity(), startact);
		intent.putExtra(key, value);
		self().startActivity(intent);
	}

	@Override
	public void startTask(AsyncTask task, String url) {
		FrameUtils.startTask(this, task, url);
	}

	/**
	 * Hands the message to FrameUtils.cancelTask with a null task; the loading dialog's cancel
	 * listener calls this method.
	 */
	public void showMessage(String message) {
		FrameUtils.cancelTask(this, null, message);
	}

	@Override
	public void onDestroy() {
		// Cancels this fragment's tasks through FrameUtils, then dismisses the dialog, before
		// calling super.
		FrameUtils.cancelAll(this);
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onRequestFailed(int taskCount) {
		// On failure, dismisses the dialog, shows a decoded toast, then calls the same
		// onRequestFinished hook used by onFinish, passing taskCount as its argument.
		dismissDialog();
		showToast(StringDecoder.decode(""));
		onRequestFinished(taskCount);
	}

	/**
	 * 请求没有结果地结束了（失败或取消），子类在此收起刷新
	 */
	public void onRequestFinished(int requestCode) {
	}

	public FrameCallback getRequestListener() {
		return this;
	}

	@Override
	public void onResponse(HttpResponse hr, int task) {
		JSONObject json = hr.getJson();
		// optInt yields 0 when the key is missing, so a reply without that field is treated as
		// success; getJson must not return null.
		int error = json.optInt(StringDecoder.decode(""));
		if (error != 0) {
			handleServerError(error, json, task);
		} else {
			onJsonResponse(json, task);
		}
	}

	/**
	 * 处理一般服务错误
	 */
	public void handleServerError(int errorType, JSONObject json, int task) {
		showToast(json.optString(StringDecoder.decode("")));
	}

	/**
	 * 处理返回Json数据
	 */
	public void onJsonResponse(JSONObject json, int task) {

	}

	@Override
	public void onBackgroundResponse(HttpResponse hr, int task) {

	}

	@Override
	public void onStart(int error) {

	}

	@Override
	public void onFinish(int error) {
		// The error value is passed straight to onRequestFinished as its request code.
		onRequestFinished(error);
	}

	//底部toast
	public void showToast(String content) {
		// getActivity returns null once the fragment is detached, and Toast.makeText then throws.
		Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}

	//中间toast
	public void showToastCenter(String content) {
		Toast toast = Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public BaseFragment self() {
		return this;
	}

	public void startActivity2(Class startact) {
		Intent intent = new Intent(getActivity(), startact);
		// Launches through the hosting activity rather than through this fragment's own
		// startActivity, which the extra helpers use.
		getActivity().startActivity(intent);
	}

	//已存在的activity移到前台
	public void startActivityReorderToFront(Class startact) {
		Intent intent = new Intent(getActivity(), startact);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		getActivity().startActivity(intent);
	}

	//activity跳转清空stack
	public void startActivityClearTop(Class startact) {
		Intent intent = new Intent(getActivity(), startact);
		// If the target already runs in the task, CLEAR_TOP finishes the activities above it and
		// brings it to the top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
	}

	//	消除加载框
	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	public void showLoadingDialog(final String message) {
		dismissDialog();
		// The new dialog replaces the field; the old one was dismissed just before, so it is not
		// left showing.
		progressDialog = LoadingDialogs.createLoadingDialog(getActivity());
		// A cancel listener is set only when there is a message: cancelling the dialog then calls
		// showMessage. With null, cancelling just closes the dialog.
		if (message != null) {

			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface arg0) {
					showMessage(message);
				}
			});
		}
		progressDialog.show();
	}



}

/*
 * Base fragment that receives network callbacks through FrameCallback and turns each response into
 * either an error toast or a call to onResponse. dispatchResponse reads a status integer from the
 * response JSON; nonzero goes to handleError and zero goes to onResponse, both left for subclasses
 * to override. One Toast and one progress dialog are held per fragment and reused across calls.
 * onDestroy unregisters from FrameUtils and dismisses any showing dialog before calling
 * super.onDestroy.
 */
package frame.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.http.FrameCallback;
import frame.http.FrameUtils;
import frame.cache.LoadingDialogs;
import frame.upload.HttpResponse;

import org.json.JSONObject;

/**
 * 基础Fragment
 */
public class BaseFragment extends Fragment implements FrameCallback {
	/**
	 * Only one loading dialog is tracked, and showProgress dismisses the previous one before
	 * replacing this reference.
	 */
	public Dialog progressDialog;

	/**
	 * 呼出Toast
	 */
	protected Toast toast = null;

	@Override
	public void onTaskError(AsyncTask task, String error) {
		FrameUtils.showTaskError(this, task, error);
	}

	public void showMessage(final String message) {
		FrameUtils.showError(this, null, message);
	}

	@Override
	public void onDestroy() {
		FrameUtils.unregister(this);
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public void onStart(int actionId) {
	}

	@Override
	public void onFinish(HttpResponse response, int actionId) {
	}

	@Override
	public void onStop(int actionId) {
	}

	@Override
	public void onError(int actionId) {
		// The dialog is dismissed before the toast so that a failed request does not leave the
		// loading indicator on screen.
		dismissProgress();
		showToast(StringDecoder.decode(""));
	}

	@Override
	public void dispatchResponse(HttpResponse response, int actionId) {
		// 网络数据
		JSONObject json = response.getJson();
		// 状态码，非0为错误
		int status;
		// optInt returns 0 when the key is absent or not numeric, so a response without a status
		// field is treated as success.
		status = json.optInt(StringDecoder.decode(""));

		if (status != 0) {
			this.handleError(status, json, actionId);
		} else {
			onResponse(json, actionId);
		}
	}

	public void handleError(int code, JSONObject json, int actionId) {
		// Default handling ignores the code and shows the message string from the response JSON;
		// optString yields an empty toast text when that field is missing.
		showToast(json.optString(StringDecoder.decode("")));
	}

	public void onResponse(JSONObject json, int actionId) {
	}

	/**
	 * 呼出Toast
	 */
	public void showToast(String msg) {
		// Reusing one Toast means a new message replaces the text of a toast still on screen
		// instead of queuing another one.
		if (toast == null) {
			toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * 居中Toast
	 */
	public void showToastCentered(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		// Gravity is set on the shared Toast and is never reset, so later showToast calls are also
		// centered.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 当前Fragment
	 */
	public BaseFragment getSelf() {
		return this;
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showProgress(final String cancelToast) {
		dismissProgress();
		progressDialog = LoadingDialogs.createLoadingDialog(getActivity());
		// With a null cancelToast no cancel listener is attached, so cancelling the dialog shows
		// nothing.
		if (cancelToast != null) {
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							showMessage(cancelToast);
						}
					});
		}
		progressDialog.show();
	}
}

/*
 * Base activity with the same callback, toast and progress-dialog handling as BaseFragment, plus
 * helpers that build an Intent for a target class, attach Serializable extras and optional flags,
 * and start it from this activity. Network callbacks arrive through FrameCallback.
 * dispatchResponse is empty here, so subclasses handle responses themselves, while onError
 * dismisses the dialog and shows a fixed toast. One progressDialog field is shared by every show
 * method, and each of them dismisses the previous dialog first. showToast routes through
 * FrameUtils.showError, while showToast2 and showToastCentered use the reusable Toast field.
 */
package frame.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.http.FrameCallback;
import frame.http.FrameUtils;
import frame.cache.LoadingDialogs;
import frame.upload.HttpResponse;

import java.io.Serializable;

/**
 * 基础Activity
 */
public class FrameActivity extends FragmentActivity implements FrameCallback {
	/**
	 * Shared by showProgressWithCancel and showLoading; either one dismisses whatever dialog is
	 * tracked and then replaces this reference.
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

	public void showToast(final String message) {
		FrameUtils.showError(this, null, message);
	}

	/**
	 * 结束当前Activity
	 */
	public View.OnClickListener finishListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unlike BaseFragment, super.onDestroy runs here before unregistering and dismissing the
		// dialog.
		FrameUtils.unregister(this);
		dismissProgress();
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
	public void dispatchResponse(HttpResponse response, int actionId) {
	}

	@Override
	public void onError(int actionId) {
		dismissProgress();
		// showToast2 is used here rather than showToast, so the error appears as a plain Toast
		// instead of going through FrameUtils.showError.
		showToast2(StringDecoder.decode(""));
	}

	/**
	 * 当前Activity
	 */
	public FrameActivity getActivity2() {
		return this;
	}

	/**
	 * 呼出Toast
	 */
	public void showToast2(String msg) {
		if (toast == null) {
			// The Toast is created once with this activity as its context, and only its text
			// changes afterwards.
			toast = Toast.makeText(getActivity2(), msg, Toast.LENGTH_SHORT);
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
			// This path creates the Toast with the application context; whichever of the two toast
			// methods runs first decides the context of the shared Toast.
			toast = Toast.makeText(getApplicationContext(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		// Gravity persists on the shared Toast, so later showToast2 calls are also centered.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 无Extra打开指定Activity
	 */
	public void openActivity(Class<?> clazz) {
		Intent i = new Intent(getActivity2(), clazz);
		getActivity2().startActivity(i);
	}

	/**
	 * The overloads take one, two or four key/value pairs and forward to the matching
	 * openActivityWith method; three pairs are only available through openActivityWithStringExtra.
	 */
	public void openActivity(Class<?> clazz, String key, Serializable value) {
		openActivityWithExtra(clazz, key, value);
	}

	public void openActivity(Class<?> clazz, String key, Serializable value,
			String key2, Serializable value2) {
		openActivityWithTwoExtras(clazz, key, value, key2, value2);
	}

	public void openActivity(Class<?> clazz, String key1, Serializable value1,
			String key2, Serializable value2, String key3, Serializable value3,
			String key4, Serializable value4) {
		openActivityWithFourExtras(clazz, key1, value1, key2, value2, key3,
				value3, key4, value4);
	}

	/**
	 * 有Extra打开指定Activity
	 */
	public void openActivityWithExtra(Class<?> clazz, String key,
			Serializable value) {
		Intent i = new Intent(getActivity2(), clazz);
		i.putExtra(key, value);
		getActivity2().startActivity(i);
	}

	/**
	 * 打开指定Activity
	 */
	public void openActivityWithTwoExtras(Class<?> clazz, String key,
			Serializable value, String key2, Serializable value2) {
		Intent i = new Intent(getActivity2(), clazz);
		i.putExtra(key, value);
		i.putExtra(key2, value2);
		getActivity2().startActivity(i);
	}

	/**
	 * 打开一个Activity
	 */
	public void openActivityWithFourExtras(Class<?> clazz, String key1,
			Serializable value1, String key2, Serializable value2,
			String key3, Serializable value3, String key4, Serializable value4) {
		Intent i = new Intent(getActivity2(), clazz);
		i.putExtra(key1, value1);
		i.putExtra(key2, value2);
		i.putExtra(key3, value3);
		i.putExtra(key4, value4);
		getActivity2().startActivity(i);
	}

	/**
	 * 打开一个Activity
	 */
	public void openActivityWithStringExtra(Class<?> clazz, String key1,
			Serializable value1, String key2, Serializable value2,
			String key3, String value3) {
		Intent i = new Intent(getActivity2(), clazz);
		i.putExtra(key1, value1);
		i.putExtra(key2, value2);
		// The third value is a String, so Intent stores it as a string extra rather than a
		// Serializable one.
		i.putExtra(key3, value3);
		getActivity2().startActivity(i);
	}

	/**
	 * 打开指定Activity
	 */
	public void openActivityWithClass(Class<?> clazz, String key, Class<?> value) {
		Intent i = new Intent(getActivity2(), clazz);
		// Class implements Serializable, so this call resolves to the Serializable putExtra
		// overload.
		i.putExtra(key, value);
		getActivity2().startActivity(i);
	}

	/**
	 * 通过FLAG_ACTIVITY_CLEAR_TOP凸显或新建指定Activity
	 */
	public void openActivityClearTop(Class<?> clazz) {
		Intent intent = new Intent(getActivity2(), clazz);
		// setFlags replaces any existing flags. With CLEAR_TOP, an existing instance of the target
		// in the task is brought up and the activities above it are finished; otherwise a new
		// instance is started.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Adds a boolean true extra under a decoded key; the with-extra variant below does not add
		// it.
		intent.putExtra(StringDecoder.decode(""), true);
		getActivity2().startActivity(intent);
	}

	/**
	 * 有Extra通过FLAG_ACTIVITY_CLEAR_TOP凸显或新建指定Activity
	 */
	public void openActivityClearTopWithExtra(Class<?> clazz, String key,
			Serializable value) {
		Intent intent = new Intent(getActivity2(), clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(key, value);
		getActivity2().startActivity(intent);
	}

	/**
	 * 通过FLAG_ACTIVITY_REORDER_TO_FRONT凸显或新建指定Activity
	 */
	public void openActivityNewTask(Class<?> clazz) {
		Intent intent = new Intent(getActivity2(), clazz);
		// REORDER_TO_FRONT moves an existing instance of the target to the top of the task without
		// finishing other activities; no FLAG_ACTIVITY_NEW_TASK is set.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		getActivity2().startActivity(intent);
	}

	/**
	 * 有Extra通过FLAG_ACTIVITY_REORDER_TO_FRONT凸显或新建指定Activity
	 */
	public void openActivityNewTaskWithExtra(Class<?> clazz, String key,
			Serializable value) {
		Intent intent = new Intent(getActivity2(), clazz);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtra(key, value);
		getActivity2().startActivity(intent);
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void showProgress(String message, final String cancelToast) {
		// Passes a null title. The variants that take a message use the system ProgressDialog,
		// while the single-argument showProgress uses the LoadingDialogs dialog.
		showProgressWithCancel(null, message, cancelToast);
	}

	public void showProgress(final String cancelToast) {
		showLoading(cancelToast);
	}

	public void showProgressWithoutCancel(final String message) {
		showProgressWithCancel(null, message, null);
	}

	public void showProgressWithCancel(String title, final String message,
			final String cancelToast) {
		dismissProgress();
		// The last two arguments make the dialog indeterminate and cancelable, so a back press can
		// fire the cancel listener set below.
		progressDialog = ProgressDialog.show(getActivity2(), title, message,
				true, true);
		if (cancelToast != null) {
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							showToast(cancelToast);
						}
					});
		}
		progressDialog.show();
	}

	public void showVersionDialog() {
		dismissProgress();
		// Dismisses any progress dialog first, then shows an alert whose message wraps the Android
		// release string between two decoded strings, with one button whose null listener only
		// closes it.
		new AlertDialog.Builder(this)
				.setTitle(null)
				.setMessage(
						StringDecoder.decode("")
								+ Build.VERSION.RELEASE
								+ StringDecoder.decode(""))
				.setPositiveButton(StringDecoder.decode(""), null)
				.show();
    }

	public void showLoading(final String cancelToast) {
		dismissProgress();
		// Follows the same flow as showProgressWithCancel but uses the dialog built by
		// LoadingDialogs, which decides whether it can be cancelled at all.
		progressDialog = LoadingDialogs.createLoadingDialog(getActivity2());
		if (cancelToast != null) {
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							showToast(cancelToast);
						}
					});
		}
		progressDialog.show();
	}

	public String getTextValue(TextView textView) {
		// For a non-null argument the check always passes and the trimmed text is returned; a null
		// argument fails instanceof and returns null.
		if (textView instanceof TextView) {
			return textView.getText().toString().trim();
		} else {
			return null;
		}
	}
}

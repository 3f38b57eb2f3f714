/*
 * Collects height and weight as free text in two EditTexts and passes both strings, unparsed, to
 * an OnHeightWeightConfirmedListener on confirm. Each button first hides the soft keyboard using
 * the height field's window token, then dismisses the dialog.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class HeightWeightDialog extends Dialog {
	/**
	 * These are public, so code outside the class can read or fill the fields directly.
	 */
	public EditText heightEdit, weightEdit;
	private Button cancelButton, sureButton;
	private Context context;
	private OnHeightWeightConfirmedListener listener;

	private Window window = null;
	private View contentView;

	public HeightWeightDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_heightweightdialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		initViews();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Any exception from getting the input service or hiding the keyboard is
				// swallowed, so the dialog still closes.
				try {
					InputMethodManager im = (InputMethodManager) context
							.getSystemService(StringDecoder.decode(""));
					im.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0);
				} catch (Exception e) {
				}
				HeightWeightDialog.this.dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					InputMethodManager im = (InputMethodManager) context
							.getSystemService(StringDecoder.decode(""));
					im.hideSoftInputFromWindow(heightEdit.getWindowToken(), 0);
				} catch (Exception e) {
				}
				// Both texts are passed exactly as typed, empty ones included. The listener must
				// have been set, since it is called without a null check.
				listener.onConfirmed(heightEdit.getText().toString(), weightEdit
						.getText().toString());
				HeightWeightDialog.this.dismiss();

			}
		});
	}

	/**
	 * The views are looked up only after setContentView, and this must run before the constructor
	 * attaches the button listeners.
	 */
	void initViews() {
		heightEdit = (EditText) findViewById(R.id.personaldetail_heightdialog_edt);
		weightEdit = (EditText) findViewById(R.id.personaldetail_weightdialog_edt);
		cancelButton = (Button) findViewById(R.id.personaldetail_heightweightdialog_cancel_btn);
		sureButton = (Button) findViewById(R.id.personaldetail_heightweightdialog_true_btn);
	}

	public void setListener(OnHeightWeightConfirmedListener listener) {
		this.listener = listener;
	}

	public interface OnHeightWeightConfirmedListener {
		void onConfirmed(String height, String weight);
	}
}

/*
 * A two-button dialog that shows a message and, after closing itself, tells a ChoiceListener which
 * button was pressed.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 支付后的二选一对话框: 选择后关闭并告知监听者
 */
public class PayChoiceDialog extends Dialog implements View.OnClickListener {

	private TextView messageText;
	private ChoiceListener listener;

	public PayChoiceDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.yh_pay_choice_dialog);
		// Called after setContentView so the window spans the full width and wraps its content
		// height.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messageText = (TextView) findViewById(R.id.yh_pay_choice_dialog_message_tv);
		((Button) findViewById(R.id.yh_pay_choice_dialog_first_btn)).setOnClickListener(this);
		((Button) findViewById(R.id.yh_pay_choice_dialog_second_btn)).setOnClickListener(this);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setChoiceListener(ChoiceListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, so the dialog closes whether or not a listener is set.
		dismiss();
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.yh_pay_choice_dialog_first_btn) {
			listener.onFirstChoice();
		} else {
			listener.onSecondChoice();
		}
	}

	public interface ChoiceListener {
		void onFirstChoice();

		void onSecondChoice();
	}
}

/*
 * A single-button message dialog using the Dialog style, where the confirm button only dismisses
 * it.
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
 * 支付提示框: 服务器返回的提示信息, 点确定关闭
 */
public class PayDialog extends Dialog {

	private TextView messageText;

	public PayDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_dialog);
		// Full screen width, with the height wrapped to the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		messageText = (TextView) findViewById(R.id.yh_pay_dialog_message_tv);
		Button confirmButton = (Button) findViewById(R.id.yh_pay_dialog_confirm_btn);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Works before or after show, since the text view is bound in the constructor.
	 */
	public void setMessage(String message) {
		messageText.setText(message);
	}
}

/*
 * Message box with one confirm button; show and dismiss keep a static isShowing flag up to date,
 * and a tap on confirm closes the box before notifying the listener.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 只有一个确定按钮的消息框；弹出期间 isShowing 为真（来电、视频邀请等不在它上面拉起页面）
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

	/**
	 * Static, so it is shared by every MessageDialog and holds the state left by the last show or
	 * dismiss of any instance.
	 */
	public static boolean isShowing = false;

	private TextView messageText;
	private MessageDialogListener listener;

	public interface MessageDialogListener {
		public void onConfirm();
	}

	public MessageDialog(Context context) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_base_message_dialog);
		messageText = (TextView) findViewById(R.id.message_dialog_msg_tx);
		findViewById(R.id.message_dialog_confirm_btn).setOnClickListener(this);
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	public void setListener(MessageDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		// Set after super.show, so it becomes true only once the dialog has been shown.
		isShowing = true;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		isShowing = false;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before onConfirm, so isShowing is already false when the listener runs.
		dismiss();
		if (listener != null) {
			listener.onConfirm();
		}
	}
}

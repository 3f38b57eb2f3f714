/*
 * Builds a yes/no dialog from one layout and exposes its two buttons under several public field
 * names. All the names point to the same two widgets, so a listener replaced through any one name
 * affects the others. Touching outside the dialog does not close it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 两个按钮的确认框：左边取消（默认关闭对话框，调用方可换掉），右边确定（关闭并回调 onConfirm）。
 * 调用方用几个名字叫这两个按钮，它们指向同一对按钮。
 */
public class ConfirmDialog extends Dialog {

	private TextView messageText;
	public Button cancelButton;
	public Button confirmButton;
	public Button leftButton;
	public Button rightButton;
	public Button cancelBtn;
	public Button okBtn;
	public Button discardButton;
	public Button saveButton;

	private ConfirmListener listener;

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		// Outside touches no longer close the dialog; the back key still can.
		setCanceledOnTouchOutside(false);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_base_deletevideo, null);
		setContentView(contentView);
		messageText = (TextView) contentView.findViewById(R.id.date_prompt_prompt_tx);
		cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
		confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
		// The chained assignment makes the three left-hand names refer to the cancel button
		// itself, not to copies.
		leftButton = cancelBtn = discardButton = cancelButton;
		rightButton = okBtn = saveButton = confirmButton;
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is the default cancel action; a caller that sets its own listener through
				// any of the names replaces this dismiss.
				dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the callback runs, so onConfirm can open another
				// dialog or finish the activity while this one is already closed.
				dismiss();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
	}

	public void setMessage(String message) {
		messageText.setText(message);
	}

	/**
	 * setContent and setListener are aliases that forward to setMessage and setConfirmListener.
	 */
	public void setContent(String content) {
		setMessage(content);
	}

	public void setConfirmListener(ConfirmListener listener) {
		this.listener = listener;
	}

	public void setListener(ConfirmListener listener) {
		setConfirmListener(listener);
	}

	public interface ConfirmListener {
		void onConfirm();
	}
}

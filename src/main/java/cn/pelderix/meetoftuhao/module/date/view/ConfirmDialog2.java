/*
 * Inflates a prompt layout and exposes its message text and two buttons, each under two public
 * names bound to the same widget. No click listeners are attached here, so the buttons do nothing
 * until the caller sets them.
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
 * 通用提示框：一段文字，取消和确定两个按钮，点击由调用方处理。
 * 调用方用两套名字叫文字和按钮，它们指向同一组控件。
 */
public class ConfirmDialog2 extends Dialog {

	public TextView contentTx;
	public TextView messageText;
	public Button cancelBtn;
	public Button cancelButton;
	public Button confirmBtn;
	public Button confirmButton;

	public ConfirmDialog2(Context context, int theme) {
		super(context, theme);
		View contentView = LayoutInflater.from(context).inflate(R.layout.jm_main_prompt, null);
		setContentView(contentView);
		// The double assignment binds both names to one TextView; the two buttons below follow the
		// same pattern.
		contentTx = messageText = (TextView) contentView.findViewById(R.id.jm_main_prompt_content_tx);
		cancelBtn = cancelButton = (Button) contentView.findViewById(R.id.jm_main_prompt_cancle_btn);
		confirmBtn = confirmButton = (Button) contentView.findViewById(R.id.jm_main_prompt_confirm_btn);
	}
}

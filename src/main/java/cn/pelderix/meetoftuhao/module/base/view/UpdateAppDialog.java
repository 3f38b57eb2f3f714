/*
 * Provides an update prompt dialog whose widgets are public, so the caller sets the texts and
 * button listeners itself. The constructor only inflates the layout, makes the window fill the
 * screen and looks up the four views.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class UpdateAppDialog extends Dialog {

	private View contentView;
	private Window window = null;
	public TextView promptText;
	public Button leftBtn;
	public Button rightBtn;
	public TextView contentText;

	public UpdateAppDialog(Context context, int theme) {
		super(context, theme);
		// Taps outside do not close the dialog.
		this.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(R.layout.yh_base_updateappdialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		initViews();
	}

	/**
	 * No listeners are attached here, so the buttons do nothing until the caller sets them.
	 */
	void initViews() {
		promptText = (TextView) contentView
				.findViewById(R.id.base_updateapp_prompt_tx);
		leftBtn = (Button) contentView.findViewById(R.id.base_updateapp_left_btn);
		rightBtn = (Button) contentView.findViewById(R.id.base_updateapp_right_btn);
		contentText = (TextView) contentView.findViewById(R.id.base_updateapp_cont_tx);
	}
}

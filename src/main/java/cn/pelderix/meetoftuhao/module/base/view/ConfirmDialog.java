/*
 * Shows a full-window yes/no prompt. The constructor inflates the layout, sets full-screen flags
 * and a match-parent window, then wires both buttons to one ConfirmClickListener. Cancel only
 * dismisses. Confirm dismisses and then calls the ConfirmListener that the caller supplied through
 * setConfirmListener.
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

public class ConfirmDialog extends Dialog {

	private View contentView;
	private Window window = null;

	private ConfirmClickListener clickListener;
	private ConfirmListener confirmListener;

	private TextView promptText;
	private Button cancelBtn;
	private Button confirmBtn;

	public ConfirmDialog(Context context, int theme) {
		super(context, theme);
		// Taps outside the content do not close the dialog.
		this.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(R.layout.yh_base_deletevideo, null);
		setContentView(contentView);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window = getWindow();
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

		// The listener is created before initViews, because initViews attaches it to both buttons;
		// doing it later would attach null.
		clickListener = new ConfirmClickListener();
		initViews();
	}

	void initViews() {
		promptText = (TextView) contentView
				.findViewById(R.id.date_prompt_prompt_tx);

		cancelBtn = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
		cancelBtn.setOnClickListener(clickListener);
		confirmBtn = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
		confirmBtn.setOnClickListener(clickListener);
		
	}
	
	public void setConfirmListener(ConfirmListener confirmListener){
		this.confirmListener = confirmListener;
	}

	public class ConfirmClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_prompt_cancel_btn: // 取消
				dismiss();
				break;
			case R.id.date_prompt_confirm_btn: // 确定
				// The dialog is dismissed before onConfirm runs, so the callback sees it already
				// closing.
				dismiss();
				confirmListener.onConfirm();
				break;
			default:
				break;
			}
		}

	}
	
	public interface ConfirmListener{
		public void onConfirm();
	}

}

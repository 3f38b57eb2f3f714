/*
 * Payment prompt dialog that shows a fee and a duration, with exit and stay buttons reported to a
 * PromptListener. The constructor inflates the layout, stretches the window to full width, binds
 * the views and fills the text for the given type. The text uses the fee and duration from
 * MyApplication.userDataConfig; type 1 also shows the current user's balance. Any type other than
 * 1 or 2 keeps the layout's own text. Each button dismisses the dialog and then calls the
 * listener, if one is set.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;

/**
 * 支付提示框
 */
public class FcoinPromptDialog extends Dialog implements View.OnClickListener {

	private TextView contentText, detailText, footerText;
	private Button exitButton, stayButton;

	private PromptListener listener;

	public FcoinPromptDialog(Context context, int type) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_pay_fcoin_prompt_dialog);
		// This is called after setContentView so the window takes match-parent width and
		// wrap-content height.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		initViews();
		updateContent(type);
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		contentText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tv);
		detailText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_content_tips_tv);
		footerText = (TextView) findViewById(R.id.yh_pay_fcoin_prompt_dialog_tips_tv);
		exitButton = (Button) findViewById(R.id.yh_pay_fcoin_prompt_dialog_exit_btn);
		stayButton = (Button) findViewById(R.id.yh_pay_fcoin_prompt_dialog_stay_btn);
		exitButton.setOnClickListener(this);
		stayButton.setOnClickListener(this);
	}

	/**
	 * 设置界面内容
	 * 
	 * @param type 提示类型，1或2
	 */
	private void updateContent(int type) {
		// Type 1 shows the footer with the balance and colors the detail text black. Type 2 hides
		// the footer and keeps the detail text's color from the layout.
		if (type == 1) {
			footerText.setVisibility(View.VISIBLE);
			contentText.setText(StringDecoder.decode(""));
			detailText.setTextColor(getContext().getResources().getColor(
					R.color.font_black));
			detailText.setText(StringDecoder
					.decode("")
					+ new DecimalFormat(StringDecoder.decode("")).format(MyApplication.userDataConfig
							.getFee())
					+ StringDecoder.decode("")
					+ buildDurationText());
			footerText
					.setText(StringDecoder
							.decode("")
							+ new DecimalFormat(StringDecoder.decode("")).format(MyApplication.currentUser
									.getBalance()) + StringDecoder.decode(""));
			exitButton.setText(StringDecoder.decode(""));
			stayButton.setText(StringDecoder.decode(""));
		} else if (type == 2) {
			footerText.setVisibility(View.GONE);
			contentText.setText(StringDecoder.decode(""));
			detailText.setText(StringDecoder
					.decode("")
					+ new DecimalFormat(StringDecoder.decode("")).format(MyApplication.userDataConfig
							.getFee())
					+ StringDecoder.decode("") + buildDurationText());
			exitButton.setText(StringDecoder.decode(""));
			stayButton.setText(StringDecoder.decode(""));
		}
	}

	/**
	 * 生成持续时间文字
	 */
	private String buildDurationText() {
		// Tracing the duration values: 120 gives "2" plus the decoded suffix. Exactly 60 gives the
		// suffix alone, because 60 / 60 = 1 fails the > 1 test. 90 or 150 are not multiples of 60,
		// so the quotient is discarded and the raw number plus a second decoded suffix is used.
		String time = "";
		if (MyApplication.userDataConfig.getDuration() / 60 > 1) {
			time += MyApplication.userDataConfig.getDuration() / 60;
		}
		if (MyApplication.userDataConfig.getDuration() % 60 == 0) {
			time += StringDecoder.decode("");
		} else {
			time = MyApplication.userDataConfig.getDuration() + StringDecoder.decode("");
		}
		return time;
	}

	@Override
	public void onClick(View v) {
		// Each button dismisses the dialog before notifying. With no listener set, the buttons
		// only close the dialog.
		switch (v.getId()) {
		case R.id.yh_pay_fcoin_prompt_dialog_exit_btn:
			dismiss();
			if (listener != null) {
				listener.onExitClick();
			}
			break;
		case R.id.yh_pay_fcoin_prompt_dialog_stay_btn:
			dismiss();
			if (listener != null) {
				listener.onStayClick();
			}
			break;
		}
	}

	/**
	 * 弹窗事件监听接口
	 */
	public interface PromptListener {
		void onExitClick();

		void onStayClick();
	}

	/**
	 * 设置弹窗事件监听
	 */
	public void setListener(PromptListener listener) {
		this.listener = listener;
	}

}

/*
 * Shows a one-button notice about a daily count limit. The constructor sets the layout, full width
 * and wrapped height, and wires the confirm button to this dialog's own onClick, which only
 * dismisses.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

/**
 * 限制条数提示框
 * 
 */
public class LimitPromptDialog extends Dialog implements View.OnClickListener {
	private TextView contentText;
	private Button confirmBtn;

	public LimitPromptDialog(Context context) {
		super(context, R.style.Dialog);
		this.setContentView(R.layout.yh_free_limit_prompt_dialog);
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		// Taps outside do not close the dialog; the confirm button does.
		setCanceledOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		contentText = (TextView) findViewById(R.id.prompt_dialog_content_tv);
		confirmBtn = (Button) findViewById(R.id.prompt_dialog_confirm_btn);
		confirmBtn.setOnClickListener(this);
	}

    public void setLimitText(int docsEveryday, int sendedNum) {
        // The HTML is built from decoded fragments holding docsEveryday, sendedNum, then
        // docsEveryday again, and is rendered through Html.fromHtml. For example, (5, 3) places 5,
        // 3, 5 in that order.
        contentText.setText(Html.fromHtml(StringDecoder.decode("") +
                docsEveryday + StringDecoder.decode("") + sendedNum + StringDecoder.decode("") + docsEveryday + StringDecoder.decode("")));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prompt_dialog_confirm_btn:
			dismiss();
			break;

		default:
			break;
		}
	}

}

/*
 * Shows a two-button payment prompt whose title, body and button texts depend on a mode number
 * given at construction. The constructor inflates the layout, stretches the window to full width,
 * binds the views and fills them for that mode. Later taps on either button close the dialog and
 * then report the choice to an optional PromptListener supplied through setListener. Only mode 3
 * also asks AdHelper for an extra tips line.
 */
package cn.pelderix.meetoftuhao.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;

/**
 * Acts as the click listener for both of its own buttons, so onClick tells them apart by view id.
 */
public class PayPromptDialog extends Dialog implements View.OnClickListener {
    private ImageView titleImage;
    private TextView titleText;
    private TextView contentText;
    private TextView tipsText;
    private Button exitButton;
    private Button stayButton;
    /**
     * Stays null until setListener is called; a tap before then still closes the dialog but
     * reports nothing.
     */
    private PromptListener listener;

    public PayPromptDialog(Context context, int mode) {
        super(context, R.style.Dialog);
        // The content view must be set before initView, because every findViewById there searches
        // this layout.
        this.setContentView(R.layout.yh_pay_prompt_dialog);
        // Makes the dialog span the full screen width while its height follows the content.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
        initData(mode);
    }

    private void initView() {
        titleImage = (ImageView) findViewById(R.id.yh_pay_prompt_dialog_title_iv);
        titleText = (TextView) findViewById(R.id.yh_pay_prompt_dialog_title_tv);
        contentText = (TextView) findViewById(R.id.yh_pay_prompt_dialog_content_tv);
        tipsText = (TextView) findViewById(R.id.yh_pay_prompt_dialog_tips_tv);
        exitButton = (Button) findViewById(R.id.yh_pay_prompt_dialog_exit_btn);
        stayButton = (Button) findViewById(R.id.yh_pay_prompt_dialog_stay_btn);
        exitButton.setOnClickListener(this);
        stayButton.setOnClickListener(this);
    }

    // Sets the texts and visibility for the given prompt mode (1, 2 or 3)
    private void initData(int mode1) {
        // A mode other than 1, 2 or 3 matches no branch, so every view keeps whatever the layout
        // defines.
        if (mode1 == 1) {
            // Mode 1 uses the image as the title and hides both the text title and the tips line.
            titleImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.GONE);
            tipsText.setVisibility(View.GONE);
            contentText.setText(StringDecoder.decode(""));
            exitButton.setText(StringDecoder.decode(""));
            stayButton.setText(StringDecoder.decode(""));

        } else if (mode1 == 2) {
            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            tipsText.setVisibility(View.GONE);
            contentText.setText(StringDecoder.decode(""));
            exitButton.setText(StringDecoder.decode(""));
            stayButton.setText(StringDecoder.decode(""));
        } else if (mode1 == 3) {
            titleImage.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            // Only mode 3 sets the title text here; mode 2 shows the text title with whatever the
            // layout holds.
            titleText.setText(StringDecoder.decode(""));
            contentText.setText(StringDecoder.decode(""));
            String tips = AdHelper.getPayTips(getContext());
            // The tips line is shown only when AdHelper returns a non-empty string; a null or
            // empty result hides it.
            if (!TextUtils.isEmpty(tips)) {
                tipsText.setVisibility(View.VISIBLE);
                tipsText.setText(tips);
            } else
                tipsText.setVisibility(View.GONE);
            exitButton.setText(StringDecoder.decode(""));
            stayButton.setText(StringDecoder.decode(""));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_pay_prompt_dialog_exit_btn:
                // Dismisses first and then notifies, so the listener always runs with the dialog
                // already closed.
                this.dismiss();
                if (listener != null) listener.onExit();
                break;
            case R.id.yh_pay_prompt_dialog_stay_btn:
                this.dismiss();
                if (listener != null) listener.onStay();
                break;
        }
    }

    public void setListener(PromptListener listener) {
        this.listener = listener;
    }

    public interface PromptListener {
        void onExit();

        void onStay();
    }
}

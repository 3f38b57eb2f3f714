/*
 * Password gate in front of ShowAppInfoActivity. The constructor inflates the layout and wires
 * both buttons to onClick. onClick either dismisses the dialog or checks the trimmed input against
 * a stored hash constant. Only a match opens the info screen; empty or wrong input shows a toast
 * and keeps the dialog open for another try.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import frame.cache.HashUtils;

/**
 * 输入密码，校验通过后打开应用信息界面。
 */
public class PassComparisonDialog extends Dialog implements View.OnClickListener {

    private EditText passwordInput;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * Compared with equalsIgnoreCase, so the letter case of the stored digest and of the computed
     * one does not matter.
     */
    private static final String PASSWORD_HASH= StringDecoder.decode("");

    public PassComparisonDialog(Activity context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.yh_setting_pass_comparison_dialog);
        // Runs after setContentView; the dialog spans the full screen width while its height
        // follows the content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Must follow setContentView, because findViewById only finds views of the inflated
        // layout.
        initViews();

    }

    private void initViews() {
        passwordInput = (EditText) this.findViewById(R.id.yh_setting_pass_comparison_edit);
        cancelButton = (Button) findViewById(R.id.yh_setting_pass_comparison_cancel);
        confirmButton = (Button) findViewById(R.id.yh_setting_pass_comparison_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yh_setting_pass_comparison_cancel:
                dismiss();
                break;
            case R.id.yh_setting_pass_comparison_confirm:
                // Surrounding spaces are trimmed, so input made only of spaces counts as empty.
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {// 密码空
                    Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The input goes through HashUtils.encode, then HashUtils.digest, and that result
                // is compared with PASSWORD_HASH.
                if (PASSWORD_HASH.equalsIgnoreCase(HashUtils.digest(HashUtils.encode(password, true)))) {// 密码比较
                    // 启动显示软件信息Activity
                    Intent intent = new Intent(getContext(), ShowAppInfoActivity.class);
                    getContext().startActivity(intent);
                    dismiss();
                    return;
                } else {
                    Toast.makeText(getContext(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
        }
    }
}

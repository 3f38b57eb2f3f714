/*
 * Lets a logged-in user change the password by typing the old and the new one and sending both to
 * the server. onCreate turns away anyone without a current user; otherwise it inflates the layout,
 * and checkDate binds the views to one shared click listener. That listener handles back,
 * forgot-password, a show/hide toggle for the new password and submit, which validates the fields,
 * shows progress and sends request 111. onResult closes the progress and either finishes on
 * success or shows the server's message.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.FindPassActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.HttpResponse;

public class ChangePasswordActivity extends BaseActivity {
    private LinearLayout backLayout;
    private ImageView eyeImageView;
    private EditText newPswdEdit, oldPswdEdit;
    private Button changePswdBtn, backBtn;
    private TextView forgetpwTXT;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // With no current user it hands this class to ActivityNavigator.startActivityIfLoggedIn
        // and finishes at once, returning before setContentView, so none of the views are bound.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getActivity2(), ChangePasswordActivity.class);
            finish();
            return;
        }

        setContentView(R.layout.yh_setting_changepassword);
        checkDate();
    }

    /*
     * 点击事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One listener serves all five clickable views that checkDate registers, and each case
            // matches one of their layout ids.
            switch (v.getId()) {
                case R.id.setting_changepassword_back_ly:
                    finish();
                    break;
                case R.id.change_pass_new_img:// 明暗文
                    // The eye icon's tag holds the state. On the first tap it is null, so the else
                    // branch masks the text and stores true; the next tap sees true, shows plain
                    // text and stores false, and the two alternate from then on.
                    Boolean b = (Boolean) eyeImageView.getTag();
                    if (b != null && b) {
                        eyeImageView.setTag(false);
                        newPswdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        eyeImageView.setTag(true);
                        newPswdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    //设置光标位置为文本末端
                    newPswdEdit.setSelection(newPswdEdit.getText().length());
                    break;
                case R.id.setting_changepassword_forgetpaw_tx:
                    // Opens the password recovery screen and then finishes this one.
                    openActivityClearTop(FindPassActivity.class);

                    finish();
                    break;
                case R.id.setting_changepassword_back_btn:
                    finish();
                    break;
                case R.id.setting_changepassword_change_btn:
                    // The checks run in order and stop at the first failure: empty old password,
                    // then empty new password, then CommonUtils.isMobileNumber on the new one. The
                    // request is sent only when all three pass.
                    String newEdit = newPswdEdit.getText().toString().trim();
                    if (oldPswdEdit.getText().toString().trim().equals("")) {
                        showToast2(StringDecoder.decode(""));
                    } else if (newEdit.equals("")) {
                        showToast2(StringDecoder.decode(""));
                    } else if (CommonUtils.isMobileNumber(newEdit) == false) {
                        showToast2(StringDecoder.decode(""));
                    } else {
                        showProgress(StringDecoder.decode(""), StringDecoder.decode(""));
                        // Both fields are read and trimmed again here; request id 111 is the value
                        // onResult matches to recognise the reply.
                        RequestFactory.stringPairRequest(oldPswdEdit.getText().toString().trim(), newPswdEdit.getText().toString().trim()).send(getActivity2(), 111,
                                StringDecoder.decode(""));
                    }
                    break;
            }
        }
    };

    /**
     * Looks up the views and attaches clickListener; it must run after setContentView, since the
     * lookups only find views in the layout already set.
     */
    void checkDate() {
        backLayout = (LinearLayout) findViewById(R.id.setting_changepassword_back_ly);
        backLayout.setOnClickListener(clickListener);
        eyeImageView = (ImageView) findViewById(R.id.change_pass_new_img);
        newPswdEdit = (EditText) findViewById(R.id.change_pass_new_et);
        oldPswdEdit = (EditText) findViewById(R.id.change_pass_old_et);
        eyeImageView.setOnClickListener(clickListener);
        backBtn = (Button) findViewById(R.id.setting_changepassword_back_btn);
        backBtn.setOnClickListener(clickListener);
        changePswdBtn = (Button) findViewById(R.id.setting_changepassword_change_btn);
        changePswdBtn.setOnClickListener(clickListener);
        forgetpwTXT = (TextView) findViewById(R.id.setting_changepassword_forgetpaw_tx);
        forgetpwTXT.setOnClickListener(clickListener);
    }


    @Override
    public void onResult(HttpResponse response, int requestId) {
        // Progress is dismissed for every reply before the id is checked, so it also closes for
        // other request ids.
        dismissProgress();

        if (requestId == 111) {
            // optInt returns 0 for a missing or non-numeric field, and that value takes the
            // success branch below.
            int ret = response.getJson().optInt(StringDecoder.decode(""));
            if (ret == 0) {// 返回值为0时表示成功
                showToast2(StringDecoder.decode(""));
                finish();
            } else {
                // On failure the message text from the server's reply is shown instead of a fixed
                // one.
                showToast2(response.getJson().optString(StringDecoder.decode("")));
            }
        }
    }
}

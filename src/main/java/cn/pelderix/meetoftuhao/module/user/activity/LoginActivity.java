/*
 * Runs the login screen: it validates the two fields, checks the network and sends a login request
 * with code 22. It also sends a separate no-data request with code 122 at start, whose success
 * only stores a boolean preference. A successful login installs the parsed user as
 * MyApplication.currentUser, persists several preference values and the login date, sends two
 * broadcasts to Receiver, and then opens NearbyActivity with clear-top and finishes. onResume and
 * the name TextWatcher refill the saved login name and show the saved avatar while the typed name
 * matches it. An intent boolean decides whether going back just closes the screen or restarts the
 * app through restartToLoading.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.image.ImageLoadRequest;
import frame.upload.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/*
 * 用户登录、注册类
 */
public class LoginActivity extends BaseActivity {

    private Button loginButton;
    private ImageView headImage;
    private TextView registText, forgetText;
    private EditText loginNameEdit, passwordEdit;
    /**
     * Read from the launching intent, null when absent, and only forwarded to RegistActivity.
     */
    protected Class nextActivity;
    private String savedLoginName;// 保存的登录名
    private String savedHeadUrl;// 保存的头像地址
    private LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_login);
        nextActivity = (Class) getIntent()
                .getSerializableExtra(StringDecoder.decode(""));
        checkDate();
        // Code 122 is handled apart from login results in onResponse.
        RequestFactory.emptyDataRequest().send(
                getActivity2(), 122, StringDecoder.decode("")
        );
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty string stands for "nothing saved"; in that case the name field and avatar are
        // left as they are.
        this.savedLoginName = PrefStore.readString(StringDecoder.decode(""), "");// 再次读取一遍
        this.savedHeadUrl = PrefStore.readString(StringDecoder.decode(""), "");

        if (!"".equals(savedLoginName)) {
            loginNameEdit.setText(savedLoginName);
            if (!"".equals(savedHeadUrl))
                new ImageLoadRequest(savedHeadUrl, StringDecoder.decode(""), 0).load(headImage,
                        R.drawable.login_avatar_default, 200);
            else
                headImage.setImageResource(R.drawable.login_avatar_default);

        }
    }

    /**
     * 初始化数据
     */
    void checkDate() {
        registText = (TextView) findViewById(R.id.login_regist_tx);
        forgetText = (TextView) findViewById(R.id.login_forget_tx);
        loginNameEdit = (EditText) findViewById(R.id.login_loginName_et);
        passwordEdit = (EditText) findViewById(R.id.login_password_et);
        headImage = (ImageView) findViewById(R.id.login_head_img);
        loginButton = (Button) findViewById(R.id.login_login_btn);

        loginNameEdit.addTextChangedListener(nameWatcher);
        loginButton.setOnClickListener(loginClickListener);

        // 注册
        registText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityWithClass(RegistActivity.class, StringDecoder.decode(""), nextActivity);
            }
        });

        // 忘记密码
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityClearTop(FindPassActivity.class);
            }
        });
        // 返回
        backLayout = (LinearLayout) findViewById(R.id.user_login_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag is false the screen just closes; when true the app restarts
                // through restartToLoading, the same choice onKeyDown makes for the Back key.
                if (!getIntent().getBooleanExtra(StringDecoder.decode(""), false))

                    finish();
                else {
                    MyApplication.restartToLoading(getActivity2());
                }
            }
        });

    }

    View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        // 点击“登录”按钮之后的动作
        public void onClick(View v) {
            if (v.getId() == loginButton.getId()) {
                // Both values are trimmed, so whitespace-only input counts as empty; the name is
                // checked before the password, and one toast is shown per attempt.
                String loginName = loginNameEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (loginName.equals("")) {
                    showToast2(StringDecoder.decode(""));
                } else if (password.equals("")) {
                    showToast2(StringDecoder.decode(""));
                } else {
                    // 检查是否有网，如果没有网，就不执行登录命令。
                    if (NetworkUtils.isNetworkAvailable(getActivity2())) {
                        showProgressWithoutCancel(StringDecoder.decode("")); // 执行登录
                        RequestFactory.loginRequest(
                                loginName, password).send(getActivity2(), 22, StringDecoder.decode("")
                        );
                    } else {
                        // 先取消进度条
                        dismissProgress();
                        showToast2(StringDecoder.decode(""));
                    }
                }
            }
        }
    };

    @Override
    public void onResponse(HttpResponse respEntity, int requestCode) {
        JSONObject json = respEntity.getJsonObject();
        dismissProgress();
        // A failed 122 request is ignored silently; for any other code a nonzero result shows the
        // server message and stops.
        int rst = json.optInt(StringDecoder.decode(""));

        if (requestCode == 122) {
            if (rst == 0) {
                PrefStore.saveBoolean(StringDecoder.decode(""), json.optBoolean(StringDecoder.decode("")));
            }
        } else {
            if (rst != 0) {
                String serverMsg = json.optString(StringDecoder.decode(""));
                showToast2(serverMsg + "");// 提示服务器返回的错误信息
                return;
            }
            // Any code other than 122 is treated as a login result; this class only sends 22.
            handleLoginResult(requestCode, json);
        }
    }

    /**
     * 检查用户登录结果，并进入相应的页面。
     */
    void handleLoginResult(int requestCode, JSONObject json) {
        // The accessKey value is stored through setProvince on the user and is also the value
        // saved as the session key for a first login.
        String accessKey = json.optString(StringDecoder.decode(""));
        String city = json.optString(StringDecoder.decode(""));
        User user = JsonParser.parseUser2(json);
        user.setProvince(accessKey);
        user.setCity(city);
        // 更新用户数据
        MyApplication.currentUser = user;

        MyApplication.saveUserData();

        MyApplication.initRongListeners();


        AdHelper.clear();

        // 保存的登录名
        String loginName = getTextValue(loginNameEdit);
        // The name is stored here only if it passes the email check, while the later save stores
        // the field text again without that check.
        if (!TextUtils.isEmpty(loginName) && CommonUtils.isEmailAddress(loginName)) {
            PrefStore.saveString(StringDecoder.decode(""), loginName);// 保存到配置文件
        }
        // 保存登录日期
        saveLoginDate(json.optString(StringDecoder.decode("")));
        PrefStore.saveString(StringDecoder.decode(""), getTextValue(loginNameEdit));
        PrefStore.saveString(StringDecoder.decode(""), user.getJob());

        // 发送两个广播
        Intent it = new Intent(this, Receiver.class);
        it.setAction(StringDecoder.decode(""));
        sendBroadcast(it);

        Intent it2 = new Intent(this, Receiver.class);
        it2.setAction(StringDecoder.decode(""));
        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
        sendBroadcast(it2);

        // Stores 2 only when MyApplication reports a positive balance; otherwise the stored value
        // is left unchanged.
        if (MyApplication.hasPositiveBalance()) {
            PrefStore.saveInt(StringDecoder.decode(""), 2);
        }

        // 标记是否是第一次登录
        boolean isFirstLoginSucceeded = PrefStore
                .getBoolean2(StringDecoder.decode(""));
        if (!isFirstLoginSucceeded) {
            MyApplication.saveUserId(user.getUserId());
            MyApplication.saveSessionKey(accessKey);

            openActivityClearTop(NearbyActivity.class);
            PrefStore.saveBoolean(StringDecoder.decode(""), true);
            finish();
        } else {
            openActivityClearTop(NearbyActivity.class);
            finish();
        }

    }

    // 保存登录日期
    private void saveLoginDate(String curTimeStr) {
        String loginTime = DateUtils.reformatDate(curTimeStr,
                StringDecoder.decode(""));// 重组日期数据
        SimpleDateFormat sdf2 = new SimpleDateFormat(StringDecoder.decode(""),
                Locale.getDefault());
        String curTime = sdf2.format(new Date());// 获取当前日期
        PrefStore.saveString(StringDecoder.decode(""), loginTime);// 保存到配置文件中
        PrefStore.saveString(StringDecoder.decode(""), curTime);

        MyApplication.analyticsFlag = curTime.equals(loginTime);
    }

    // 登录名输入框监听
    TextWatcher nameWatcher = new TextWatcher() {
        // Holds the latest text from onTextChanged, which the TextWatcher contract calls before
        // afterTextChanged reads it.
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            temp = s;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 如果与保存登录名一样的话就显示头像，否则显示默认头像
            if (temp.toString().equals(savedLoginName) && !"".equals(savedLoginName)) {
                if (!"".equals(savedHeadUrl))
                    new ImageLoadRequest(savedHeadUrl, StringDecoder.decode(""), 0).load(headImage,
                            R.drawable.login_avatar_default, 100);

            } else {
                headImage.setImageResource(R.drawable.login_avatar_default);
            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.log(StringDecoder.decode(""), getIntent().getBooleanExtra(StringDecoder.decode(""), false) + "");
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Restarts only when the intent flag is set; super.onKeyDown still handles Back
                // afterwards.
                if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
                    MyApplication.restartToLoading(getActivity2());
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}

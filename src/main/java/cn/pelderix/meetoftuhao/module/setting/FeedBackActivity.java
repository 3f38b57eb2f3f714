/*
 * Collects a free-text suggestion from a logged-in user and submits it, and also fetches a tips
 * line from the server. onCreate turns away users without a current user; otherwise it binds
 * views, sets a default tips text, and loadTips sends request 110. Tapping submit sends the
 * trimmed text as request 111. handleResponse routes both replies by request code: 110 may replace
 * the tips text, while 111 closes the indicator and either finishes on success or shows the
 * server's message.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AccountInfo;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout backLayout;
    private LinearLayout submitLayout;
    private EditText suggestionEt;
    private TextView tipsText;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // Without a current user it hands off to ActivityNavigator and finishes before any layout
        // is set.
        if (MyApplication.currentUser == null) {
            ActivityNavigator.startActivityIfLoggedIn(getActivity2(), FeedBackActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.yh_setting_feedback);
        checkDate();
        loadTips();
    }

    private void checkDate() {
        backLayout = (LinearLayout) findViewById(R.id.setting_feedback_back_ly);
        submitLayout = (LinearLayout) findViewById(R.id.setting_feedback_submit_ly);
        suggestionEt = (EditText) findViewById(R.id.setting_feedback_suggestion_et);
        tipsText = (TextView) findViewById(R.id.setting_feedback_tips_tv);
        backLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
        // Builds the default tips from three parts, and the middle one depends on
        // MyApplication.hasPositiveBalance(). This text stays unless request 110 returns a
        // non-empty tip.
        tipsText.setText(StringDecoder.decode("") + (MyApplication.hasPositiveBalance() ? StringDecoder.decode("") : StringDecoder
                .decode("")) + StringDecoder.decode(""));
    }

    private void loadTips() {
        // Sends 10 and a flag that is 1 when the balance is positive and 2 otherwise; the reply
        // reaches handleResponse under code 110.
        RequestFactory.intPairCRequest(10, MyApplication.hasPositiveBalance() ? 1 : 2).send(getActivity2(), 110,
                StringDecoder.decode(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_feedback_back_ly:
                finish();
                break;
            case R.id.setting_feedback_submit_ly:
                // Empty input stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(suggestionEt.getText())) {
                    showToast2(StringDecoder.decode(""));
                    return;
                }
                showLoading(StringDecoder.decode(""));
                RequestFactory.stringRequest(suggestionEt.getText().toString().trim()).send(getActivity2(), 111, StringDecoder.decode(""));
                break;
        }
    }

    @Override
    public void handleResponse(JSONObject response, int statusCode, int requestCode) {
        switch (requestCode) {
            case 110:
                // A failed tips request changes nothing, and a successful one replaces the default
                // text only when the parsed tip is non-empty.
                if (statusCode == 0) {
                    AccountInfo accountInfo = JsonParser.parseUserStats(response);
                    if (!TextUtils.isEmpty(accountInfo.getTips())) {
                        tipsText.setText(accountInfo.getTips());
                    }
                }
                break;
            case 111:
                // The indicator is closed for both outcomes before the status is checked.
                dismissProgress();
                if (statusCode == 0) {
                    showToast2(StringDecoder.decode(""));
                    finish();
                } else
                    showToast2(response.optString(StringDecoder.decode("")));
                break;
        }
    }
}

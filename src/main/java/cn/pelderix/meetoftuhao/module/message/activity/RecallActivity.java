/*
 * Shows a recall notice built from the intent that launched it. A boolean extra says whether the
 * app is already running, and a string extra supplies the text. The view button opens the messages
 * page when the app is running and the loading page otherwise; both buttons then finish this
 * screen.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;

import frame.cache.Logger;

/**
 * 召回弹窗：显示召回消息的内容；“查看”打开消息页，应用未在运行时从启动页进入。
 */
public class RecallActivity extends BaseActivity implements View.OnClickListener {
    private boolean appRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_message_recall);
        Intent intent = getIntent();
        // Defaults to false when the extra is missing, which sends the view button to the loading
        // page.
        appRunning = intent.getBooleanExtra(StringDecoder.decode(""), false);
        Logger.log(StringDecoder.decode(""), intent.getStringExtra(StringDecoder.decode("")));
        ((TextView) findViewById(R.id.yh_message_recall_content_tv)).setText(intent.getStringExtra(StringDecoder.decode("")));
        findViewById(R.id.yh_message_recall_view_btn).setOnClickListener(this);
        findViewById(R.id.yh_message_recall_close_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.yh_message_recall_view_btn) {
            startActivity(new Intent(this, appRunning ? NewsActivity.class : LoadingActivity.class));
        }
        // Runs for both buttons: the close icon only finishes, and the view button finishes after
        // starting the next page.
        finish();
    }
}

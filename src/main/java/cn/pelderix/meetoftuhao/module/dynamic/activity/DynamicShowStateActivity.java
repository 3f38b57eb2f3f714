/*
 * Base class for pages that react to publish results. While the page is resumed it listens for a
 * broadcast carrying an int result code and stores the code in publishResult. On success (1) it
 * also copies MyApplication.selectedDynamic into publishedDynamic, and on failure (2)
 * refreshShowState opens DynamicUploadStateActivity. Subclasses call initPublishState before a new
 * publish and refreshPublishState when the page comes back.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

/**
 * 显示动态发布状态的页面基类：收到 PublishTask 的发布结果广播后刷新页面
 */
public class DynamicShowStateActivity extends BaseActivity {

    /** 最近一次发布结果：0-未知 1-成功 2-失败 */
    protected int publishResult;

    private BroadcastReceiver publishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra yields 0, the unknown state.
            publishResult = intent.getIntExtra(StringDecoder.decode(""), 0);
            if (publishResult == 1) {
                MyApplication.publishedDynamic = MyApplication.selectedDynamic;
            }
            refreshShowState();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(StringDecoder.decode(""));
        // Registration in onResume is paired with unregisterReceiver in onPause, so results
        // broadcast while the page is paused are not received.
        registerReceiver(publishReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(publishReceiver);
    }

    /** 开始一次新的发布 */
    protected void initPublishState() {
        publishResult = 0;
    }

    /** 回到页面时按发布结果刷新 */
    protected void refreshPublishState() {
        // 0 means nothing to report; of the other codes, only 2 makes refreshShowState act.
        if (publishResult != 0) {
            refreshShowState();
        }
    }

    /** 显示发布结果：失败时打开上传状态页，可重新编辑或删除 */
    protected void refreshShowState() {
        if (publishResult == 2) {
            openActivity(DynamicUploadStateActivity.class);
        }
    }

    protected void showVideoUnsupported() {
        showToast2(StringDecoder.decode(""));
    }
}

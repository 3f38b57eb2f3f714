/*
 * Shows a static layout whose back area closes the page.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

/**
 * 活动详情页(充值与话费活动的说明), 返回即关闭
 */
public class EventDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details_main);
		// The back area reuses BaseActivity's shared finishListener.
		findViewById(R.id.event_details_back_ly).setOnClickListener(finishListener);
	}
}

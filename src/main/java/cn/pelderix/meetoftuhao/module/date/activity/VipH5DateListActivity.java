/*
 * Hosts a CityDateWebFragment made with newInstance(0); the top back layout closes at once, while
 * the system back key needs two presses within two seconds.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.list.CityDateWebFragment;

/**
 * VIP约会列表
 */
public class VipH5DateListActivity extends BaseActivity
{
	private LinearLayout backLayout;//返回按钮
	private CityDateWebFragment dateListFragment;
	/**
	 * Starts at 0, so the first press is always more than 2000 ms after it and only shows the
	 * toast.
	 */
	private long lastBackPressTime2 = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_activity_viph5_date_list);
		checkDate();

		initFragment();
	}

	private void checkDate()
	{
		backLayout = (LinearLayout) findViewById(R.id.vip_h5_date_list_back_ly);
		backLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// This button bypasses the double-press rule in onBackPressed.
				finish();
			}
		});
	}

	private void initFragment()
	{
		dateListFragment = CityDateWebFragment.newInstance(0);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.vip_h5_date_list_content_rl, dateListFragment);
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed()
	{//两秒内连续按两次返回键才关闭页面，第一次只提示
		// A press at 10000 ms stores 10000 and shows the toast; one at 11500 (1500 apart) closes
		// the page, while one at 12500 (2500 apart) shows the toast again and resets the time.
		if ((System.currentTimeMillis() - lastBackPressTime2) > 2000)
		{
			lastBackPressTime2 = System.currentTimeMillis();
			showToast2(StringDecoder.decode(""));
		}
		else
			super.onBackPressed();
	}
}

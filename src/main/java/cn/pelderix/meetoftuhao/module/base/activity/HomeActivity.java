/*
 * Home screen for a logged-in user. Without a current user, onCreate hands off to
 * ActivityNavigator and finishes. Otherwise it binds the top and bottom bars, sends update request
 * 112 and initialises AdHelper. On each resume it logs an analytics event and selects the home
 * tab. registerMessageReceiver then fills the fragment container with either AdHelper's content or
 * a HomeFragment, using tabState so a layout already in place is not rebuilt. Response 112
 * compares the server version with the app's version code and may show UpdateAppDialog. switchTab,
 * the HomeFragment.TabSwitcher callback, logs analytics events for negative codes and hides
 * progress for code 1.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SearchActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.umeng.analytics.MobclickAgent;

import frame.upload.HttpResponse;
import frame.cache.Logger;
import frame.cache.PrefStore;

import org.json.JSONObject;

public class HomeActivity extends BaseWithRedActivity implements HomeFragment.TabSwitcher {
	/** 0: nothing shown yet, 1: HomeFragment shown, 2: AdHelper content shown */
	private int tabState = 0;
	
	private RelativeLayout topBar;
	private LinearLayout searchLayout;
	private RelativeLayout publishButton;
	
	/**
	 * Filled by response 112 and read later by the update dialog's click and key handlers.
	 */
	private UpdateInfo updateInfo;
	private UpdateAppDialog updateDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no current user, the layout, views and request are all skipped.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivity2(), HomeActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_base_home_yk);
			// showRateDialog only binds the top bar, its two buttons and the bottom bar. It must
			// run before onResume, which uses headerViews and topBar.
			showRateDialog();
			RequestFactory.singleStringRequest(StringDecoder.decode("")).send(getActivity2(), 112, StringDecoder.decode(""));
			AdHelper.init(getActivity2());
		}
	}

	/**
	 * Swaps content only when the mode changes. For example, with ads enabled the first resume
	 * moves tabState from 0 to 2, hides the top bar and attaches AdHelper's content, and a later
	 * resume with ads still enabled leaves tabState at 2 and changes nothing. If ads become
	 * disabled, state 2 shows the top bar, commits a fresh HomeFragment and becomes 1.
	 */
	public void registerMessageReceiver() {

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		if (AdHelper.isEnabled()) {
			if (tabState == 0||tabState ==1) {
				topBar.setVisibility(View.GONE);
				AdHelper.attach(transaction);
			}
			tabState = 2;
		} else {
			if (tabState == 0 ||tabState ==2) {
				topBar.setVisibility(View.VISIBLE);
				transaction.replace(R.id.yh_base_home_fragment, HomeFragment.newInstance(0)).commit();
			}
			tabState = 1;
		}
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
		// headerViews is the bottom bar assigned in showRateDialog.
		headerViews.selectTab(headerViews.homeTab);
		checkDate();
		registerMessageReceiver();
	}

	private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int index) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	};
	/**
	 * With only a default branch, messages sent here, such as 7 from checkDate, have no effect.
	 * setHandler can replace this handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			default:
				break;
			}
		};
	};

	private void showRateDialog() {

		topBar = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_rl);
		searchLayout = (LinearLayout) findViewById(R.id.yh_dynamic_main_top_left_search_ly);
		publishButton = (RelativeLayout) findViewById(R.id.yh_dynamic_main_top_right_public_btn);
		searchLayout.setOnClickListener(clickListener);
		publishButton.setOnClickListener(clickListener);
		this.headerViews = new MainBottomBar(getActivity2(), findViewById(R.id.yh_bottom));
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Dispatches on the clicked view's id. The publish button opens PublishDynamicActivity
			// with one extra, and the search area opens SearchActivity with clear-top.
			switch (v.getId()) {
			case R.id.yh_dynamic_main_top_right_public_btn:
				openActivityWithExtra(PublishDynamicActivity.class, StringDecoder.decode(""), StringDecoder.decode(""));
				break;
			case R.id.yh_dynamic_main_top_left_search_ly:
				openActivityClearTop(SearchActivity.class);
				break;
			}
		}
	};

	@Override
	public void onHttpResponse(HttpResponse call, int request) {
		super.onHttpResponse(call, request);
		// Every response passes through super first. The JSON is taken before the request code is
		// checked.
		JSONObject obj = call.getJson();
		switch (request) {
		case 112:
			// Only a zero status field is handled. The version is parsed with Integer.valueOf, so
			// a non-numeric version throws. For example, server version "35" against version code
			// 34 stores one preference value and shows the dialog, while 34 or lower stores the
			// other value.
			if (obj.optInt(StringDecoder.decode("")) == 0) {
				updateInfo = JsonParser.parseUpdateInfo(call.getJson());
				if (Integer.valueOf(updateInfo.getVersion()) > MyApplication.getInstance2().getVersionCode()) {
					PrefStore.saveString(StringDecoder.decode(""), StringDecoder.decode(""));
					showCreateDateDialog();
				} else {
					PrefStore.saveString(StringDecoder.decode(""), StringDecoder.decode(""));
				}
			}
			break;
		}
	}

	/**
	 * 显示升级提示
	 */
	void showCreateDateDialog() {
		// Depends on updateInfo already being set by response 112.
		updateDialog = new UpdateAppDialog(getActivity2(), R.style.Dialog);
		updateDialog.contentText.setText(updateInfo.getContent());
		updateDialog.promptText.setText(StringDecoder.decode(""));
		updateDialog.leftBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// For a forced update, the left button restarts the app to its loading screen
				// before dismissing. Otherwise it only dismisses the dialog.
				if (updateInfo.isForce()) {// 强制更新
					MyApplication.restartToLoading(getActivity2());
					updateDialog.dismiss();
				} else {
					updateDialog.dismiss();
				}
			}
		});
		updateDialog.rightBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// Any exception from parsing the URL or starting the activity is swallowed, and
				// the dialog is still dismissed.
				try {
					Uri uri = Uri.parse(updateInfo.getUrl());
					Intent intent = new Intent(StringDecoder.decode(""), uri);
					startActivity(intent);
				} catch (Exception e) {
				}
				updateDialog.dismiss();
			}
		});
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 强制更新（true）：屏蔽返回键，false：返回键响应
				return updateInfo.isForce();
			}
		});
		updateDialog.show();
	}

	@Override
	public void loadData() {
	}

	@Override
	public void checkDate() {
		Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
		handler.obtainMessage(7).sendToTarget();
	}

    @Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {

		// Every key, whatever its code, is consumed and treated as a back press.
		handleBackPress();
		return true;
	}

	public void setHandler(Handler handler) {
		// After the swap, checkDate sends message 7 to the new handler at once.
		this.handler = handler;
		checkDate();
	}

	@Override
	public void switchTab(int t) {

		// Codes -3, -2 and -1 each log their own analytics event, code 1 hides the progress
		// indicator, and any other code does nothing.
		switch (t) {

		case -3:
			MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
			break;
		case -2:
			MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
			break;
		case -1:
			MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
			break;
		case 1:
			dismissProgress();
			break;
		default:
			break;
		}
	}
}

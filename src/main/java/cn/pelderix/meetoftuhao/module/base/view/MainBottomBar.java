/*
 * Drives the five-tab bottom navigation found inside a given root view. Each tab click either
 * repeats the current tab, which only notifies the OnReselectListener, or takes a new tab. A new
 * tab has its id recorded in selectedId, is logged and opens its activity through openPage.
 * selectTab marks the current tab from code, so a later click on it counts as a reselect; it also
 * resets the home tab label according to AdHelper.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.helper.AdHelper;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.EventTracker;

import frame.analytics.AnalyticsEvents;
import frame.base.FrameView;
import frame.cache.Logger;
import frame.cache.PrefStore;

/**
 * 底部导航栏
 * 
 */
public class MainBottomBar extends FrameView {

	public View rootView;

	OnReselectListener reselectListener;

	public RadioGroup tabGroup;
	public RadioButton cityTab;
	public RadioButton dateTab;
	public RadioButton newsTab;
	public RadioButton homeTab;
	public RadioButton mineTab;
	/**
	 * Holds the id of the last selected tab; it stays -1 until selectTab or a tab click sets it.
	 */
	public int selectedId = -1;
	public TextView messageNewsText;
	public TextView findNewsText;
	public TextView miniNewsText;

	public MainBottomBar(Context context, View rootView) {
		super(context);
		this.rootView = rootView;
		initViews();
	}

	void initViews() {
		// Views are looked up in the passed rootView, not in this FrameView.
		tabGroup = (RadioGroup) rootView
				.findViewById(R.id.main_bottom_radioGroup);
		cityTab = (RadioButton) rootView.findViewById(R.id.main_bottom_city_btn);
		dateTab = (RadioButton) rootView.findViewById(R.id.main_bottom_btn1);
		newsTab = (RadioButton) rootView.findViewById(R.id.main_bottom_btn2);
		homeTab = (RadioButton) rootView.findViewById(R.id.main_bottom_btn3);
        mineTab = (RadioButton) rootView.findViewById(R.id.main_bottom_btn4);
		messageNewsText = (TextView) rootView
				.findViewById(R.id.main_bottom_message_news_tx);
		findNewsText = (TextView) rootView
				.findViewById(R.id.main_bottom_find_news_tx);
        miniNewsText = (TextView) rootView.findViewById(R.id.main_bottom_mini_news_tx);

		// Every tab routes to onClick below, which tells them apart by view id.
		cityTab.setOnClickListener(this);
		dateTab.setOnClickListener(this);
		newsTab.setOnClickListener(this);
		homeTab.setOnClickListener(this);
		mineTab.setOnClickListener(this);
	}

	public void selectTab(RadioButton radioButton) {
		// check changes the visible state without going through onClick, so no page is opened or
		// logged here.
		tabGroup.check(radioButton.getId());
		selectedId = radioButton.getId();
        // The home tab shows one of two decoded labels, chosen by AdHelper.isEnabled().
        homeTab.setText(AdHelper.isEnabled() ? StringDecoder.decode("") : StringDecoder.decode(""));
	}

	@Override
	public void onClick(View v) {
		// The reselect test comes first, so clicking the current tab opens no page and logs
		// nothing, even with no listener set.
		if(selectedId == v.getId()){
			if(reselectListener !=null){
				reselectListener.onReselect();
			}
		}else if (v.getId() == R.id.main_bottom_btn1) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			// Each branch stores the new id before opening its page, so the next click on the same
			// tab becomes a reselect.
			selectedId = v.getId();
			AnalyticsEvents.logDateTab();
			openPage(DateListActivity.class);
		} else if (v.getId() == R.id.main_bottom_btn2) {
			selectedId = v.getId();
			 // The news tab also fires an upgrade tracking event besides its analytics log.
			 EventTracker.trackUpgradeEvent();
			 AnalyticsEvents.logNewsTab();
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			// A stored flag chooses openFreshPage over openPage. The flag is cleared first, so
			// only the first visit after it is set gets the fresh open.
			boolean isNewNewsNeedRead = PrefStore
					.getBoolean2(StringDecoder.decode(""));
			if (isNewNewsNeedRead) {
				PrefStore.saveBoolean(StringDecoder.decode(""), false);
				openFreshPage(NewsActivity.class);
			} else {
				openPage(NewsActivity.class);
			}
		} else if (v.getId() == R.id.main_bottom_btn3) {
			selectedId = v.getId();
			 AnalyticsEvents.logHomeTab();
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			openPage(HomeActivity.class);
		} else if (v.getId() == R.id.main_bottom_btn4) {
			// The mine tab logs no analytics event, unlike the date, news, home and city tabs.
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			selectedId = v.getId();
			openPage(MineActivity.class);
		} else if (v.getId() == R.id.main_bottom_city_btn) {
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			selectedId = v.getId();
			AnalyticsEvents.logCityTab();
			openPage(NearbyActivity.class);
		} 
	}
	
	public void setReselectListener(OnReselectListener reselectListener) {
		this.reselectListener = reselectListener;
	}
	
	public interface OnReselectListener {
		public void onReselect();
	}

}

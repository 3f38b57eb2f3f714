/*
 * Adds bottom-bar dots to BaseActivity: each resume refreshes the message dot and the mine dot
 * from a stored count and from the app config.
 */
package cn.pelderix.meetoftuhao.activity;

import android.view.View;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefStore;

/**
 * 底部栏各页（首页、约会、附近、消息、我的）的基础Activity：底部栏和它上面的红点
 */
public class BaseWithRedActivity extends BaseActivity {

	/**
	 * 底部栏
	 */
	public MainBottomBar headerViews;

	@Override
	protected void onResume() {
		// super.onResume runs first, so currentActivity already points at this page when the dots
		// refresh.
		super.onResume();
		updateRedDot();
	}

	/**
	 * 底部栏的红点：消息栏显示未读消息数（IM 未读数变化时存入），我的栏显示有新粉丝、礼物或收益
	 */
	public void updateRedDot() {
		// A page that never assigns headerViews skips the refresh.
		if (headerViews == null) {
			return;
		}
		// A missing stored count reads as 0 and hides the dot. The text is set even while the dot
		// is hidden.
		int unread = PrefStore.getInt(StringDecoder.decode(""), 0);
		if (headerViews.messageNewsText != null) {
			headerViews.messageNewsText.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
			headerViews.messageNewsText.setText(unread + "");
		}
		if (headerViews.miniNewsText != null) {
			boolean mineNews = MyApplication.appConfig.getNewsCount() > 0
					|| MyApplication.appConfig.hasGiftNews() || MyApplication.appConfig.hasGainNews();
			headerViews.miniNewsText.setVisibility(mineNews ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * 页面自己的提示（红点、角标）刷新
	 */
	public void checkDate() {
	}

	/**
	 * 配置到齐后页面要加载的内容
	 */
	public void loadData() {
	}
}

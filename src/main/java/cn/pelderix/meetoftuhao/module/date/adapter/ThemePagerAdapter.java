/*
 * Feeds date themes into the shared image pager, taking each page's picture from the theme's image
 * URL and passing 34 as the message code for page clicks.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;

import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.base.adapter.ImagePagerAdapter;

import java.util.List;

/**
 * 约会列表中推送主题的翻页图，点击一页发 34（obj 为主题）
 */
public class ThemePagerAdapter extends ImagePagerAdapter<DateTheme> {

	public ThemePagerAdapter(Context context, Handler handler, List<DateTheme> themes) {
		super(context, handler, themes, 34);
	}

	@Override
	protected String getImageUrl(DateTheme theme) {
		return theme.getImageUrl();
	}
}

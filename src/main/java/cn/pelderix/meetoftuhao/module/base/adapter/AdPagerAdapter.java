/*
 * Pager of ad images: each page shows an Ad's image, and a tap sends message 33 to the handler
 * with the Ad as obj.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.os.Handler;

import cn.pelderix.meetoftuhao.bean.Ad;

import java.util.List;

/**
 * 首页顶部的广告翻页图，点击一页发 33（obj 为广告）
 */
public class AdPagerAdapter extends ImagePagerAdapter<Ad> {

	public AdPagerAdapter(Context context, Handler handler, List<Ad> ads) {
		super(context, handler, ads, 33);
	}

	@Override
	protected String getImageUrl(Ad ad) {
		return ad.getImageUrl();
	}
}

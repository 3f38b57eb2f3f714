/*
 * Pages through a list of dynamics passed in the Intent, starting at a given index, and returns
 * the possibly changed list as the activity result. Whatever is playing in the shared
 * VideoPreloader.currentVideoView is paused when the page changes or the activity pauses.
 * replaceDynamic swaps one entry, and each key press calls checkDate, which rewrites the result
 * Intent with the current list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.DynamicDetailPagerAdapter;
import cn.pelderix.meetoftuhao.utils.VideoPreloader;

import java.util.ArrayList;

/**
 * 视频&图片详细动态页面
 */
public class DynamicVideoPicDetailActivity extends BaseActivity{
	
	ViewPager viewPager;
	DynamicDetailPagerAdapter adapter;
	ArrayList<Dynamic> dynamics;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_dynamic_detail);
		
		//viewPager
		viewPager = (ViewPager)findViewById(R.id.dynamic_detail_viewpage);
		dynamics = (ArrayList<Dynamic>)getIntent().getSerializableExtra(StringDecoder.decode(""));
		// The start page defaults to 0 when the extra is absent.
		int currentPosition = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		adapter = new DynamicDetailPagerAdapter(this,dynamics);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// This pauses the shared static video view whichever page was selected, so
				// playback does not continue off screen.
				if (VideoPreloader.currentVideoView != null
						&& VideoPreloader.currentVideoView.isPlaying()) {
					VideoPreloader.currentVideoView.pause();
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (VideoPreloader.currentVideoView != null
				&& VideoPreloader.currentVideoView.isPlaying()) {
			VideoPreloader.currentVideoView.pause();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// checkDate runs before super, so the result is already set when the default key handling
		// runs, for example when Back finishes the activity.
		checkDate();
    	return super.onKeyDown(keyCode, event);
    }
	
	/** 更新 */
	public void replaceDynamic(int position, Dynamic dynamic) {
		// The change reaches the caller only after the next checkDate call puts the list in the
		// result.
		dynamics.set(position, dynamic);
	}

	/** 返回更新后的动态列表 */
	public void checkDate(){
		Intent intent = new Intent();
		intent.putExtra(StringDecoder.decode(""), dynamics);
		setResult(Activity.RESULT_OK, intent);
	}

}

/*
 * Exposes two inherited parts of the horizontal list view to callers: its scrollable field,
 * switched through setIsNeedScroll, and its setOffset method, reached through scrollToOffset.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;

/**
 * 动态条目里的缩略图横排列表：图多于一屏时才可拖动，可直接滚到某个位置
 */
public class HVListView extends HorizontalListView {

	public HVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIsNeedScroll(boolean needScroll) {
		scrollable = needScroll;
	}

	public void scrollToOffset(int x) {
		setOffset(x);
	}
}

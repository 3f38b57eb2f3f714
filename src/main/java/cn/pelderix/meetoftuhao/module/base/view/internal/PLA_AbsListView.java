/*
 * Relays the framework list's scroll callbacks to one optional listener that is typed on this
 * class. The framework handles each callback first, for its own refresh and load logic.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import frame.view.RefreshListView;

/**
 * 首页信息流列表的基类：框架的下拉刷新、上拉加载列表，滚动报告给 onScrollListener（参数是本列表）
 */
public class PLA_AbsListView extends RefreshListView {

	public OnScrollListener onScrollListener;

	public interface OnScrollListener {
		/**
		 * The empty default means a listener only has to implement onScroll.
		 */
		default void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
		}

		public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public PLA_AbsListView(Context context) {
		super(context);
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Super runs first so the framework's own scroll handling is never skipped. The listener
		// then receives this list rather than the raw AbsListView argument.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (onScrollListener != null) {
			onScrollListener.onScroll(this, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(this, scrollState);
		}
	}
}

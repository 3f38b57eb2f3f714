/*
 * A single-column feed list that gives the framework's refresh and load-more calls the names its
 * pages use. Every method here forwards to an inherited framework or list method.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页、约会列表的信息流：下拉刷新（OnRefreshListener）、滚到底加载更多（OnLoadListener）、头部视图
 */
public class HomeListView extends PLA_ListView {

	/** 横竖屏的列数：这个列表只排一列 */
	public int columnCountLandscape = 1;
	public int columnCountPortrait = 1;

	public interface OnRefreshListener extends RefreshListener {
	}

	public interface OnLoadListener extends LoadListener {
		public void onLoad();

		@Override
		default void onLoadMore() {
			onLoad();
		}
	}

	public HomeListView(Context context) {
		super(context);
	}

	public HomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 回到未刷新的初始状态 */
	public void init() {
		finishRefresh();
	}

	/**
	 * Stores the one scroll listener that PLA_AbsListView forwards to, and a later call replaces
	 * the earlier one.
	 */
	public void setOnMyScroll(OnScrollListener listener) {
		onScrollListener = listener;
	}

	public void addHeader(View header) {
		addHeaderView(header);
	}

	public void onRefreshComplete() {
		finishRefresh();
	}

	public void onLoadMoreComplete() {
		finishLoadMore();
	}

	public void autoRefresh() {
		startRefresh();
	}

	public void selectFromTop(int position, int y) {
		setSelectionFromTop(position, y);
	}
}

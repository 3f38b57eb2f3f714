/*
 * Extends the framework's refreshable list with two optional scroll observers, notified after the
 * framework's own handling. It also adds shorter names for finishing a load-more and for
 * positioning an item.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import frame.view.RefreshListView;

/**
 * 详情页的评论列表：框架的下拉刷新、上拉加载列表，滚动另报告给 scrollListener、onScrollListener
 */
public class DetailListView extends RefreshListView {

	/**
	 * Both public fields are called in this order on every scroll event, and either may be null.
	 */
	public AbsListView.OnScrollListener scrollListener;
	public AbsListView.OnScrollListener onScrollListener;

	/** 滚到底加载更多：onLoadMore 交给 onLoad */
	public interface OnLoadListener extends LoadListener {
		/**
		 * Implementers can override onLoad alone, since onLoadMore forwards to it; neither default
		 * does anything else.
		 */
		default void onLoad() {
		}

		@Override
		default void onLoadMore() {
			onLoad();
		}
	}

	public DetailListView(Context context) {
		super(context);
	}

	public DetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * finishLoad and onLoadMoreComplete make the same call to finishLoadMore.
	 */
	public void finishLoad() {
		finishLoadMore();
	}

	public void onLoadMoreComplete() {
		finishLoadMore();
	}

	public void scrollToPosition(int position, int y) {
		// Places the item at position with its top y pixels below the list's top edge.
		setSelectionFromTop(position, y);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// super runs first, so the framework's own scroll handling happens before the observers
		// see the event.
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		if (onScrollListener != null) {
			onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(view, scrollState);
		}
	}
}

/*
 * Extends ListView with a pull-down header and a load-more footer, each driven by its own small
 * state machine. In onTouchEvent the drag distance, divided by RATIO, becomes header padding and
 * moves headerState between DONE, PULL_To_REFRESH and RELEASE_To_REFRESH. Releasing in the last
 * state enters REFRESHING and calls the RefreshListener; the state stays there until
 * finishRefresh. onScroll records the list position, and onScrollStateChanged or a footer click
 * then starts a load through the LoadListener, which lasts until finishLoadMore. Scroll events go
 * first to up to three optional outside listeners.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;

import com.goldmelt.morse.R;

import frame.cache.Logger;

/**
 * 自定义下拉刷新上拉加载更多的ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	private static final String TAG = StringDecoder.decode("");
	private static final String LABEL = StringDecoder.decode("");

	/**
	 * Picks between two footer texts in initFooter and updateFooterState.
	 */
	private boolean hasData = false;
	/**
	 * canLoadMore gates all footer handling and canRefresh gates pull handling. Registering the
	 * matching listener also turns each one on.
	 */
	private boolean canLoadMore = false;
	private boolean canRefresh = false;

	/**
	 * When true, resting at the list end starts a load. When false, the footer waits for a click
	 * in state DONE2.
	 */
	private boolean autoLoadMore = true;
	private boolean moveToFirstAfterRefresh = false;

	/**
	 * Header states. ACTION_MOVE checks them in sequence, so one move can pass through more than
	 * one state.
	 */
	private final static int RELEASE_To_REFRESH = 0;
	private final static int PULL_To_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	private final static int LOADING = 4;

	// footer状态
	private final static int FOOTER_LOADING = 1;
	/**
	 * Idle footer state for click-to-load. In auto-load mode the footer reuses the header's DONE
	 * value as its idle state.
	 */
	private final static int DONE2 = 2;

	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	private LayoutInflater inflater;
	private View footerView;
	private LinearLayout headerView;

	private RotateAnimation rotateDownAnimation;

	private TextView footerText;
	private ProgressBar footerProgress;

	private ProgressBar headerProgress;

	private ImageView arrowImage;
	private TextView headerText;

	private RotateAnimation rotateUpAnimation;

	private int headerWidth;
	private int headerHeight;

	/**
	 * Snapshot from the latest onScroll. firstVisibleItem == 0 means the header row is at the top,
	 * which is the only time a pull can begin.
	 */
	private int firstVisibleItem;
	private int lastVisibleItem;
	private int lastItemIndex;

	/**
	 * Each side checks the other's state so that, when both features are on, a refresh and a load
	 * do not start together.
	 */
	private int headerState;
	private int footerState;

	private boolean scrolledUp;

	/**
	 * pendingRefresh records that the arrow was turned up, so a return to PULL_To_REFRESH plays
	 * the turn-down animation. pulling and startY belong to the current gesture and are reset on
	 * ACTION_UP.
	 */
	private boolean pendingRefresh;
	private boolean pulling;
	private int startY;

	/**
	 * Every constructor ends in init, so the header and scroll listener exist whichever way the
	 * view is created.
	 */
	public RefreshListView(Context context) {

		super(context);

		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {

		super(context, attrs);

		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {

		super(context, attrs, defStyle);

		init(context);
	}

	public void setData(boolean hasData) {
		this.hasData = hasData;
	}

	/**
	 * Adds the footer the first time loading is enabled; the footer count check prevents a second
	 * copy. Turning loading off leaves removal to onScrollStateChanged.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		if (this.canLoadMore && getFooterViewsCount() == 0) {
			initFooter();
		}
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirstAfterRefresh) {
		this.moveToFirstAfterRefresh = moveToFirstAfterRefresh;
	}

	/**
	 * The header is added here, before any adapter is set. The view registers itself as its own
	 * scroll listener, so outside code must use the setOnMy... methods instead.
	 */
	private void init(Context context) {
		inflater = LayoutInflater.from(context);

		initHeader();

		setOnScrollListener(this);

		// 初始化动画
		initAnimations(0);
	}

	private void initHeader() {
		headerView = (LinearLayout) inflater.inflate(R.layout.a3, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.f_);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.fa);
		headerText = (TextView) headerView.findViewById(R.id.fb);

		// Measured up front because there is no layout pass yet, and headerHeight is needed for
		// the hiding padding and the pull threshold.
		measureView(headerView);

		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();

		// Negative top padding equal to the height hides the header exactly; a height of 60 gives
		// padding -60. The DONE state restores this value.
		headerView.setPadding(0, headerHeight * -1, 0, 0);
		headerView.invalidate();

		Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + headerWidth + StringDecoder.decode("") + headerHeight);

		// Added as not selectable with no data, so it does not act like a clickable list row.
		addHeaderView(headerView, null, false);

		// 设置header状态
		headerState = DONE;
	}

	private void initFooter() {
		footerView = inflater.inflate(R.layout.a2, null);
		footerView.setVisibility(View.VISIBLE);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.f7);
		footerText = (TextView) footerView.findViewById(R.id.f8);

		if (hasData) {
			footerText.setText(R.string.bu);
		} else {
			footerText.setText(R.string.bv);
		}

		// A click starts a load unless one is already running; when refresh is on, a running
		// refresh also blocks it.
		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

					if (canLoadMore) {
						if (canRefresh) {
							if (footerState != FOOTER_LOADING && headerState != REFRESHING) {
								footerState = FOOTER_LOADING;
								notifyLoadMore();
							}
						} else if (footerState != FOOTER_LOADING) {
							footerState = FOOTER_LOADING;
							notifyLoadMore();
						}
					}
			}
		});

		addFooterView(footerView);

		// finishLoadMore restores the same idle state.
		if (autoLoadMore) {
			// 自动加载状态
			footerState = DONE;
		} else {
			// 点击加载状态
			footerState = DONE2;// (onClick)
		}
	}

	/**
	 * A duration of zero or less falls back to 250 ms, and init passes 0. Both rotations pivot on
	 * the arrow's centre and keep their end angle, so the arrow stays up until it is turned back.
	 */
	private void initAnimations(int animationDuration) {
		if (animationDuration <= 0) {
			animationDuration = 250;
		}

		LinearInterpolator interpolator = new LinearInterpolator();
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(interpolator);
		rotateUpAnimation.setDuration(animationDuration);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(interpolator);
		rotateDownAnimation.setDuration(animationDuration);
		rotateDownAnimation.setFillAfter(true);
	}

	/**
	 * Measures a view that has no parent. Missing layout params default to MATCH_PARENT by
	 * WRAP_CONTENT. A positive fixed height is measured exactly, and any other height is
	 * unbounded, so the view takes its content height.
	 */
	private void measureView(View v) {
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int height;

		if (lpHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		v.measure(width, height);
	}

	ScrollListener scrollListener;
	AbsListView.OnScrollListener externalScrollListener;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {// 列表视图滚动事件

		// Outside listeners see each event before this view updates its own position fields.
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		if (scrollListener != null) {
			scrollListener.onScroll2(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}

		this.firstVisibleItem = firstVisibleItem;

		// Subtracting 2 on both sides keeps the two values comparable: they are equal exactly when
		// firstVisibleItem + visibleItemCount == totalItemCount. For example, first 5, visible 10
		// and total 15 give 13 and 13.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 2;

		lastItemIndex = totalItemCount - 2;

		// True when the list holds more rows than fit on screen.
		if (totalItemCount > visibleItemCount) {
			scrolledUp = true;
		} else {
			scrolledUp = false;
		}
	}

	ScrollStateListener scrollStateListener;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {// 列表视图滚动事件

		if (scrollStateListener != null) {
			scrollStateListener.onScrollStateChanged2(view, scrollState);
		}

		if (canLoadMore) {
			// A load starts only after scrolling has come to rest with the last row showing and no
			// load running.
			if ((lastVisibleItem == lastItemIndex) && (scrollState == OnScrollListener.SCROLL_STATE_IDLE) && (footerState != FOOTER_LOADING)) {
				if (autoLoadMore) {
					// With refresh on, a running refresh holds the load back; with it off, nothing
					// else is checked.
					if (canRefresh) {
						if (headerState != REFRESHING) {
							footerState = FOOTER_LOADING;
							notifyLoadMore();
							updateFooterState();
						}
					} else {
						footerState = FOOTER_LOADING;
						notifyLoadMore();
						updateFooterState();
					}
				} else {
					// In click mode only the footer text changes here; the load itself waits for
					// onClick.
					footerState = DONE2;// (onClick)
					updateFooterState();
				}
			}
		} else {
			// The visibility check makes the removal happen once, not on every later scroll
			// change.
			if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
				footerView.setVisibility(View.GONE);
				removeFooterView(footerView);
			}
		}

	}

	/**
	 * Redraws the footer from footerState and hasData. Both idle states hide the progress bar and
	 * differ only in text, while FOOTER_LOADING shows it. Nothing happens while canLoadMore is
	 * false.
	 */
	private void updateFooterState() {
		if (canLoadMore) {
			switch (footerState) {
			case DONE2:
				if (hasData) {
					footerText.setText(R.string.bu);
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
					footerView.setVisibility(View.VISIBLE);
				} else {
					footerText.setText(R.string.bv);
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
					footerView.setVisibility(View.VISIBLE);
				}
				break;
			case DONE:
				if (hasData) {
					footerText.setText(R.string.bw);
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
					footerView.setVisibility(View.VISIBLE);
				} else {
					footerText.setText(R.string.bv);
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.GONE);
					footerView.setVisibility(View.VISIBLE);
				}
				break;
			case FOOTER_LOADING:
				if (!footerText.getText().equals(R.string.bs)) {
					footerText.setText(R.string.bs);
					footerText.setVisibility(View.VISIBLE);
					footerProgress.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event still reaches ListView at the end, so scrolling works as usual and pull
		// handling only adds header changes. While a load is running, pull handling is skipped
		// entirely.
		if (canRefresh) {
			if (canLoadMore) {
				if (footerState == FOOTER_LOADING) {
					// 如果正在加载，分发给父类处理
					return super.onTouchEvent(event);
				}
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// ACTION_MOVE repeats this check because the list can reach the top in the middle
				// of a gesture; startY is then taken from that move.
				if (firstVisibleItem == 0 && !pulling) {
					pulling = true;
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				int nowY = (int) event.getY();

				if ((!pulling) && (firstVisibleItem == 0)) {
					pulling = true;
					startY = nowY;
				}

				if (headerState == REFRESHING) {
					// 正在刷新不处理

				} else if (pulling && (headerState != LOADING)) {

					// The blocks run in order on purpose: a state changed by one block is handled
					// by the next in the same move, so the padding set below matches the new
					// state.
					if (headerState == RELEASE_To_REFRESH) {
						// Keeps the list pinned to the top while the header is being pulled.
						setSelection(0);

						// With RATIO 3 and headerHeight 60, a drag of 150 px gives 50 < 60, so the
						// header drops back to PULL_To_REFRESH. A drag at or above the start point
						// gives DONE.
						if (((nowY - startY) / RATIO < headerHeight) && (nowY - startY) > 0) {
							headerState = PULL_To_REFRESH;
							updateHeaderState();
						} else if (nowY - startY <= 0) {
							headerState = DONE;
							updateHeaderState();
						}
					}

					if (headerState == PULL_To_REFRESH) {
						setSelection(0);

						// A drag of 180 px or more (180 / 3 = 60) reaches the header height and
						// arms the refresh.
						if (((nowY - startY) / RATIO) >= headerHeight) {
							headerState = RELEASE_To_REFRESH;
							pendingRefresh = true;
							updateHeaderState();
						} else if (nowY - startY <= 0) {
							headerState = DONE;
							updateHeaderState();
						}
					}

					if (headerState == DONE) {
						if (nowY - startY > 0) {
							headerState = PULL_To_REFRESH;
							updateHeaderState();
						}
					}

					if (headerState == PULL_To_REFRESH) {
						// The header follows the finger at a third of its speed. A drag of 90 with
						// height 60 gives padding -30, so half the header shows.
						headerView.setPadding(0, headerHeight * -1 + ((nowY - startY) / RATIO), 0, 0);
					}

					if (headerState == RELEASE_To_REFRESH) {
						// Same formula past the threshold, so the padding turns positive and
						// leaves a gap above the header; a drag of 240 gives 20.
						headerView.setPadding(0, ((nowY - startY) / RATIO) - headerHeight, 0, 0);
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				// The release decides the outcome: a short pull snaps back to DONE, and a full one
				// enters REFRESHING and calls the listener once.
				if ((headerState != REFRESHING) && (headerState != LOADING)) {
					if (headerState == DONE) {
						// 没拉动
					}

					if (headerState == PULL_To_REFRESH) {
						// 拉动了但没拉长够，不刷新
						headerState = DONE;
						updateHeaderState();
					}

					if (headerState == RELEASE_To_REFRESH) {
						headerState = REFRESHING;
						updateHeaderState();

						notifyRefresh();
					}

				}
				// Cleared on every release, whatever state the header is in.
				pulling = false;
				pendingRefresh = false;
				break;
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Changes only the views. startRefresh sets headerState before calling this.
	 */
	public void showRefreshing() {
		headerView.setPadding(0, 0, 0, 0);
		// 更新顶部状态：正在刷新状态（显示刷新动画）
		headerProgress.setVisibility(View.VISIBLE);
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.GONE);
		headerText.setText(R.string.bt);
	}

	/**
	 * Only updates views, so callers must set headerState first. REFRESHING holds the header fully
	 * open with zero padding, and DONE hides it again with minus its height.
	 */
	private void updateHeaderState() {
		// 根据状态更新顶部动画
		switch (headerState) {

		case RELEASE_To_REFRESH:// 松开即可刷新状态
			arrowImage.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateUpAnimation);
			headerText.setText(R.string.c0);
			break;

		case PULL_To_REFRESH:// 下拉中，未达到刷新距离

			headerProgress.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);

			if (pendingRefresh) {// 从松开刷新状态退回时，箭头转回
				pendingRefresh = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateDownAnimation);
				headerText.setText(R.string.by);
			} else {
				headerText.setText(R.string.by);
			}

			break;

		case REFRESHING:// 正在刷新状态

			headerView.setPadding(0, 0, 0, 0);
			headerProgress.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headerText.setText(R.string.bt);
			break;

		case DONE:// 不允许刷新状态
			headerView.setPadding(0, headerHeight * -1, 0, 0);
			headerProgress.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			// Resets the arrow drawable and clears its rotation after a pull or a refresh.
			arrowImage.setImageResource(R.drawable.e8);
			headerText.setText(R.string.by);
			break;
		}
	}

	/* 监听类和接口几个 */
	public interface RefreshListener {
		public void onRefresh();
	}

	public interface LoadListener {
		public void onLoadMore();
	}

	public interface ScrollListener {
		public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	public interface ScrollStateListener {
		public void onScrollStateChanged2(AbsListView view, int scrollState);
	}

	private RefreshListener refreshListener;
	private LoadListener loadListener;

	/**
	 * Null is ignored, so this method cannot clear the listener. Setting a listener also enables
	 * pulling.
	 */
	public void setOnRefreshListener(RefreshListener refreshListener) {
		if (refreshListener != null) {
			this.refreshListener = refreshListener;
			this.canRefresh = true;
		}
	}

	/**
	 * Works like setOnRefreshListener and also adds the footer on first use.
	 */
	public void setOnLoadListener(LoadListener loadlistener) {
		if (loadlistener != null) {
			this.loadListener = loadlistener;
			this.canLoadMore = true;

			if (canLoadMore && getFooterViewsCount() == 0) {
				initFooter();
			}
		}
	}

	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * Must be called once the refresh work is done. Until then the state stays REFRESHING, which
	 * blocks new pulls and, with refresh on, loads too.
	 */
	public void finishRefresh() {
		if (moveToFirstAfterRefresh) {
			setSelection(0);
		}

		headerState = DONE;
		updateHeaderState();
	}

	/**
	 * Shows the loading text and progress before the callback runs. Without a listener the views
	 * stay unchanged, while footerState keeps the FOOTER_LOADING value set by the caller.
	 */
	private void notifyLoadMore() {
		if (loadListener != null) {
			footerText.setText(R.string.bs);
			footerText.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.VISIBLE);
			loadListener.onLoadMore();
		}
	}

	/**
	 * Must be called after each load; until then footerState stays FOOTER_LOADING and no further
	 * load can start.
	 */
	public void finishLoadMore() {
		if (autoLoadMore) {
			// 自动加载状态
			footerState = DONE;
		} else {
			// 点击加载状态
			footerState = DONE2;// (onClick)
		}

		updateFooterState();
	}

	public void setAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	public ScrollStateListener getOnMyScrollStateChanged() {
		return scrollStateListener;
	}

	public void setOnMyScrollStateChanged(ScrollStateListener scrollStateListener) {
		this.scrollStateListener = scrollStateListener;
	}

	public ScrollListener getOnMyScroll() {
		return scrollListener;
	}

	public void setOnMyScroll(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * Use this instead of setOnScrollListener, which would replace this view as the list's
	 * listener and stop load-more detection.
	 */
	public void setOnMyScrollListener(AbsListView.OnScrollListener scrollListener) {
		this.externalScrollListener = scrollListener;
	}

	/**
	 * Starts a refresh from code without any touch or canRefresh check; finishRefresh is still
	 * needed to end it.
	 */
	public void startRefresh() {
		headerState = REFRESHING;
		showRefreshing();
		notifyRefresh();
	}

	/**
	 * refresh and autoRefresh are plain aliases of startRefresh.
	 */
	public void refresh() {
		startRefresh();
	}

	public void autoRefresh() {
		startRefresh();
	}
}

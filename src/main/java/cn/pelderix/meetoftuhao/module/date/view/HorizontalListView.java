/*
 * Lays out every adapter item side by side in one row and scrolls the row by a single pixel
 * offset. A gesture detector, fed from dispatchTouchEvent, turns drags into offset changes, flings
 * into Scroller animation stepped by flingStep, and taps into item clicks found by hit-testing
 * children. onLayout works out how far the row can scroll and clamps the offset, so every offset
 * change goes through requestLayout. All items are built at once on each adapter change, without
 * view recycling, so a child's index equals its adapter position.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：适配器的各项从左到右排开，项间隔 dividerWidth，手指左右拖动、甩动，点一项报告 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int dividerWidth;
	/** 滚动位置（像素） */
	private int offset;
	/**
	 * The largest allowed offset, recomputed in each layout as the total content width minus the
	 * view width.
	 */
	private int maxOffset;
	/**
	 * When false, drags and flings are ignored, but taps still select items.
	 */
	protected boolean scrollable = true;
	private final Scroller scroller;
	private final GestureDetector gestures;
	private final Rect hitRect = new Rect();

	/**
	 * Any data change rebuilds all child views from scratch.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops a running fling, so the row stays under the finger.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Only mostly-horizontal drags move the row; vertical ones are left to a scrolling
				// parent.
				if (scrollable && Math.abs(distanceX) > Math.abs(distanceY)) {
					// Stops the parent from taking over the gesture once a horizontal drag has
					// begun.
					getParent().requestDisallowInterceptTouchEvent(true);
					// distanceX is positive when the finger moves left, so the offset grows and
					// the content moves left; for example, offset 40 with distanceX 15 gives 55.
					setOffset(offset + (int) distanceX);
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (scrollable) {
					// The velocity is negated because a rightward fling (positive velocityX) must
					// lower the offset; the fling is bounded to 0 through maxOffset.
					scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset, 0, 0);
					postOnAnimation(flingStep);
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(hitRect);
					if (hitRect.contains((int) e.getX(), (int) e.getY())) {
						// The child index is used as the adapter position, which holds because
						// reset adds one child per item, in order.
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			// Reschedules itself on each animation frame until the scroller reports that the fling
			// is over.
			if (scroller.computeScrollOffset()) {
				setOffset(scroller.getCurrX());
				postOnAnimation(this);
			}
		}
	};

	public void setDividerWidth(int width) {
		dividerWidth = width;
		requestLayout();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// Detaching from the old adapter stops its data changes from rebuilding this view.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter starts scrolled to the left edge.
		offset = 0;
		reset();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount()) {
			// getLeft is measured from the current scroll, so adding offset gives the child's
			// position in the content; for example, offset 50 and left 150 scroll to 200.
			setOffset(getChildAt(position).getLeft() + offset);
		}
	}

	/** 滚到第 x 像素（排版时夹在两端之间） */
	protected void setOffset(int x) {
		// Only the lower bound is enforced here; onLayout clamps the upper bound to maxOffset.
		offset = Math.max(0, x);
		requestLayout();
	}

	private void reset() {
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				// Passing null as convertView makes the adapter create a fresh view for each item.
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					// Items without layout params get wrap-content width and full height.
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxHeight = 0;
		// An exact height is passed down unchanged; otherwise children measure freely, with the
		// parent's size only as a hint.
		int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// Fixed pixel widths are enforced, while match_parent and wrap_content widths are
			// measured without a limit.
			child.measure(params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
							: childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// The width follows the parent's spec; the height is the tallest child plus vertical
		// padding, limited by the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int contentWidth = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			// Dividers sit only between items. For example, three 100px items with a 10px divider
			// and no padding give 320px, so a 250px-wide view gets maxOffset 70.
			contentWidth += getChildAt(i).getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
		}
		maxOffset = Math.max(0, contentWidth - (right - left));
		// Clamps offsets that were set earlier, for example before items were removed or the view
		// grew wider.
		offset = Math.min(offset, maxOffset);
		int x = getPaddingLeft() - offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			x += w + dividerWidth;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event reaches the gesture detector before the children, including events a child
		// consumes.
		gestures.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		// Returning true keeps the rest of the gesture coming here after the down event.
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children always receive touches; scrolling is driven from dispatchTouchEvent instead.
		return false;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}
}

/*
 * Snaps a ScrollView between two resting positions, top and fully scrolled, animating scrollY with
 * ObjectAnimator. expand and collapse set the expanded flag and animate. When sliding is enabled,
 * the touch handlers let the finger drag the content and pick a resting position on release from
 * the drag distance. Touches are intercepted only once the finger moves farther than the touch
 * slop, so taps still reach child buttons.
 */
package cn.pelderix.meetoftuhao.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 详情页底部的两层面板（上层操作按钮，下层评论输入），一次露出一层：展开即滚到下层，收起回到上层；
 * 允许滑动（setSlide）时手指上下滑过 slideOffset dp 也会切换
 */
public class DetailButtomScrollView extends ScrollView {

	/** 切换所需的滑动距离（dp） */
	public static int slideOffset = 36;
	/** 手指按下的位置 */
	public static int lastY = 0;
	/** 本次滑动的距离（像素，向上为正） */
	public static int scrollOffset = 0;

	private boolean slide = true;
	private boolean expanded = false;
	private final int touchSlop;
	private ObjectAnimator animator;

	public DetailButtomScrollView(Context context) {
		this(context, null);
	}

	public DetailButtomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setVerticalScrollBarEnabled(false);
	}

	public void setSlide(boolean slide) {
		this.slide = slide;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void expand() {
		expanded = true;
		scrollSmoothly(maxScroll());
	}

	public void collapse() {
		expanded = false;
		scrollSmoothly(0);
	}

	/**
	 * isOpen, open, close, isScrolledDown, scrollDown and scrollUp are aliases that delegate to
	 * isExpanded, expand and collapse.
	 */
	public boolean isOpen() {
		return isExpanded();
	}

	public void open() {
		expand();
	}

	public void close() {
		collapse();
	}

	public boolean isScrolledDown() {
		return isExpanded();
	}

	public void scrollDown() {
		expand();
	}

	public void scrollUp() {
		collapse();
	}

	private void scrollSmoothly(int y) {
		if (animator != null) {
			animator.cancel();
		}
		// Cancels any running animation first, so two animators never drive scrollY at once; the
		// "scrollY" property maps to setScrollY over 200 ms.
		animator = ObjectAnimator.ofInt(this, "scrollY", y).setDuration(200);
		animator.start();
	}

	private int maxScroll() {
		View child = getChildAt(0);
		if (child == null) {
			return 0;
		}
		// The scroll range is the child's height minus the padded inner height; a 400 px child in
		// a 200 px view without padding gives 200, and a child shorter than the view gives 0.
		return Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slide) {
			return false;
		}
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = (int) ev.getY();
			scrollOffset = 0;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Takes over the gesture once the vertical distance from lastY exceeds the system
			// touch slop; shorter moves stay with the child.
			return Math.abs(ev.getY() - lastY) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slide) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = (int) ev.getY();
			scrollOffset = 0;
			// A new touch stops a snap animation in progress, so the drag starts from where the
			// content currently is.
			if (animator != null) {
				animator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset = lastY - (int) ev.getY();
			int base = expanded ? maxScroll() : 0;
			// The drag is applied relative to the current resting position and clamped to the
			// range 0 to maxScroll.
			scrollTo(0, Math.max(0, Math.min(maxScroll(), base + scrollOffset)));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float threshold = slideOffset * getResources().getDisplayMetrics().density;
			// threshold is slideOffset dp in pixels, 108 at density 3. When collapsed, the view
			// expands only after an upward drag beyond the threshold; when expanded, it stays
			// expanded unless dragged down beyond it. So a 50 px drag either way snaps back to
			// where it started.
			if (scrollOffset > threshold || (expanded && scrollOffset >= -threshold)) {
				expand();
			} else {
				collapse();
			}
			scrollOffset = 0;
			break;
		default:
			break;
		}
		// Consumes every event while sliding is on, so ScrollView's own scroll and fling handling
		// never runs.
		return true;
	}
}

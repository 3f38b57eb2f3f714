/*
 * Lets a horizontal list inside this ScrollView keep horizontal drags, by declining to intercept
 * moves that are more horizontal than vertical, measured from the down position.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 里面放横向列表的 ScrollView：横向拖动不拦截，交给横向列表
 */
public class SolveHLvScrollView extends ScrollView {

	private float downX;
	private float downY;

	public SolveHLvScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, a move of 30px across and 10px down counts as horizontal, so the child
			// keeps the event.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		default:
			break;
		}
		// Down events and vertical moves still go to ScrollView, so it can track and take vertical
		// scrolls.
		return super.onInterceptTouchEvent(ev);
	}
}

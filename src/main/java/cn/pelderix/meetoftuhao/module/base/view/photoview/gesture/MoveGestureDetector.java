/*
 * Turns one-finger touch events into drag and fling callbacks on a GestureCallback. ACTION_DOWN
 * records the start point and obtains a VelocityTracker. Each ACTION_MOVE measures how far the
 * finger is from the last reported point; once that first reaches touchSlop, every later move is
 * passed to onDrag and becomes the new reference point. ACTION_UP turns the tracked movement into
 * a velocity and reports a fling if it is fast enough, and UP and CANCEL both release the tracker.
 * A listener must be set before a gesture moves past the slop, because onDrag and onFling are
 * called on it directly.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.view.photoview.log.LogManager;

public class MoveGestureDetector implements OnGestureListener {

	private static final String TAG = StringDecoder.decode("");

	protected GestureCallback listener;// 移动缩放的接口
	/**
	 * lastX and lastY are the reference point for the next delta. They are set on down and move
	 * only when a drag step is reported, so before the slop is crossed the delta keeps growing
	 * from the down point.
	 */
	float lastX;// 最后触发位置的X坐标
	float lastY;// 最后触发位置的Y坐标

	private boolean isDragging;// 是否正在拖动：按下时为false，移动距离达到touchSlop后为true

	private VelocityTracker velocityTracker;// 速度追踪器

	final float minFlingVelocity;// 最小的滑动的速度，因为触屏的时候只要移动了一点就会滑动，所以设置个该值，当速度大到一定程度时才触发
	final float touchSlop;// 移动的距离，若果大于此值，才会调用onDrag事件。此值在ViewConfiguration中

	@Override
	public boolean isScaling() {
		// This detector handles moves only, so it never reports scaling.
		return false;
	}

	@Override
	public boolean isDragging() {
		return isDragging;
	}

	@Override
	public void setListener(GestureCallback listener) {
		this.listener = listener;
	}

	public MoveGestureDetector(Context context) {
		// 获取系统的滑动配置
		final ViewConfiguration configuration = ViewConfiguration.get(context);

		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		touchSlop = configuration.getScaledTouchSlop();
	}

	/**
	 * Every position read in onTouchEvent goes through these two overridable methods, so a
	 * subclass can change which coordinate is used.
	 */
	float getEventX(MotionEvent event) {
		return event.getX();
	}

	float getEventY(MotionEvent event) {
		return event.getY();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 获取事件的类型，按下、抬起和移动
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:// 按下时触发
				// A new tracker is obtained for each gesture, and UP or CANCEL recycles it.
				velocityTracker = VelocityTracker.obtain();// 初始化速度追踪器
				if (velocityTracker != null) {
					velocityTracker.addMovement(event);
				} else {
					LogManager.getLogger().log(TAG, StringDecoder.decode(""));
				}
				lastX = getEventX(event);
				lastY = getEventY(event);
				isDragging = false;
				break;

			case MotionEvent.ACTION_MOVE:// 移动的时候触发
				float x = getEventX(event);
				float y = getEventY(event);
				float dx = x - lastX;// x坐标的移动距离
				float dy = y - lastY;// y坐标的移动距离
				// Worked example with touchSlop 8: the finger moves 6 and 6 from the down point,
				// and sqrt(72) ≈ 8.49 ≥ 8, so dragging starts and the whole (6, 6) goes to onDrag
				// in the same event.
				if (!isDragging) {
					// 看移动的的距离，若果大于此值，才会调用onDrag事件。
					isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
				}
				// 开始调用拖动事件
				if (isDragging) {
					listener.onDrag(dx, dy);
					lastX = x;
					lastY = y;

					// Movement is added to the tracker only while dragging, so the velocity comes
					// from the down sample plus the drag steps.
					if (velocityTracker != null) {
						velocityTracker.addMovement(event);
					}
				}
				break;
				// 表示松开手
			case MotionEvent.ACTION_UP:
				if (isDragging) {
					if (velocityTracker != null) {
						lastX = getEventX(event);
						lastY = getEventY(event);
						// 计算速度，单位为每1000毫秒
						velocityTracker.addMovement(event);
						// With 1000 as the unit, the velocities are in pixels per second.
						velocityTracker.computeCurrentVelocity(1000);
						// 获取x轴和Y轴的速度
						float vX = velocityTracker.getXVelocity();
						float vY = velocityTracker.getYVelocity();
						// 当其中一个方向的速度大于最小的滑动速度时，才调用滑动事件
						if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
							// The fling is reported at the release point with both velocities
							// negated. For example, vX = -1200 is passed as 1200.
							listener.onFling(lastX, lastY, -vX, -vY);
						}
					}
				}
				// 回收velocityTracker
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}

				break;
			case MotionEvent.ACTION_CANCEL:// 取消
				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
		}

		// Every event is consumed, including ACTION_DOWN, so this detector keeps receiving the
		// rest of the gesture.
		return true;
	}
}

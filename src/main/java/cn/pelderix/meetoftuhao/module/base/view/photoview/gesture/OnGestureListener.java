/*
 * The contract for a touch gesture detector that takes motion events, reports its state, and sends
 * drags and flings to a GestureCallback.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

import android.view.MotionEvent;

/**
 * 手势检测器：吃进触摸事件，把拖动、甩动报告给 GestureCallback
 */
public interface OnGestureListener {

	public boolean onTouchEvent(MotionEvent event);

	public boolean isScaling();

	public boolean isDragging();

	public void setListener(GestureCallback listener);
}

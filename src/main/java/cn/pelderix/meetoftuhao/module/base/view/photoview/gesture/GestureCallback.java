/*
 * The callback through which the drag detector reports pans as deltas and flings with their
 * velocities.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview.gesture;

/**
 * 手势检测器报告拖动和甩动
 */
public interface GestureCallback {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX, float velocityY);
}

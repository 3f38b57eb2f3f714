/*
 * Callbacks a wheel view makes as its current item changes.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 滚轮当前项的变化：滚动中每换一项 onChanging，停下后 onChanged
 */
public interface WheelChangedListener {

	public void onChanging(WheelView wheel);

	public void onChanged(WheelView wheel);
}

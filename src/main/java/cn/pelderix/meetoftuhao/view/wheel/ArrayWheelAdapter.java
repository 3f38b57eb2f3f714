/*
 * Behaves the same as WheelArrayAdapter under a second class name.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * WheelArrayAdapter 的另一个名字（HometownDialog 用）
 */
public class ArrayWheelAdapter extends WheelArrayAdapter {

	public ArrayWheelAdapter(String[] items) {
		super(items);
	}
}

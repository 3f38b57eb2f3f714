/*
 * The contract a wheel uses to read its items by index and count.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 滚轮的数据源
 */
public interface WheelAdapter {

	public int getItemCount();

	public String getItem(int index);

	/** 最长一项的长度 */
	public int getMaxLength();
}

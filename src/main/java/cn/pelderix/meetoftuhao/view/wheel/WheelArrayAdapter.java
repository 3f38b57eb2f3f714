/*
 * Serves a String array to a wheel by index. getMaxLength scans every item for the longest length
 * and returns 0 for an empty array.
 */
package cn.pelderix.meetoftuhao.view.wheel;

/**
 * 字符串数组做数据源的滚轮适配器
 */
public class WheelArrayAdapter implements WheelAdapter {

	private String[] items;

	public WheelArrayAdapter(String[] items) {
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index];
	}

	@Override
	public int getMaxLength() {
		int max = 0;
		for (String item : items) {
			max = Math.max(max, item.length());
		}
		return max;
	}
}

/*
 * Mutable album entry: name and cover are fixed at construction, the count can be raised one at a
 * time with increaseCount, and the selected flag can be changed.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

/**
 * 相册：名称、照片数、封面路径、是否被选中
 */
public class Album {

	private String name;
	private int count;
	private String coverPath;
	private boolean selected;

	/**
	 * New albums start unselected.
	 */
	public Album(String name, int count, String coverPath) {
		this(name, count, coverPath, false);
	}

	public Album(String name, int count, String coverPath, boolean selected) {
		this.name = name;
		this.count = count;
		this.coverPath = coverPath;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	/**
	 * The only way to change the count after construction.
	 */
	public void increaseCount() {
		count++;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

/*
 * A gift item with a count, name, price, type and selected flag. One imageUrl field is read under
 * three getter names.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Present implements Serializable {
	private static final long serialVersionUID = 1L;
	private int count;
	/**
	 * imageUrl is returned by getIcon, getIconUrl and getImageUrl alike; setImageUrl is its only
	 * writer.
	 */
	private String imageUrl;
	private int id;
	private String name;
	private int price;
	private int type;
	/**
	 * A primitive flag, false for a new Present until setSelected(true) is called.
	 */
	private boolean selected;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getIcon() {
		return imageUrl;
	}

	public String getIconUrl() {
		return imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getType() {
		return type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

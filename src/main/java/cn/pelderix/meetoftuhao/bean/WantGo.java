/*
 * Holds one place a user wants to go as a serializable bean; setters fill every field, while
 * getters expose only id, address, image and the name, which display code reads as theme text.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class WantGo implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String address;
	private String image;
	private String name;
	private String description;
	/**
	 * createTime is a long with no unit fixed by this class and reads as 0 when never set.
	 */
	private long createTime;
	private String city;
	private String tag;
	private int type;
	private int status;

	public long getId() {
		return id;
	}

	public String getAddress() {
		return address;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Returns name, so setName("Park") makes this return "Park".
	 */
	public String getThemeText() {
		return name;
	}

	// the parser's setters

	public void setId(long v) {
		this.id = v;
	}

	public void setName(String v) {
		this.name = v;
	}

	public void setImage(String v) {
		this.image = v;
	}

	public void setAddress(String v) {
		this.address = v;
	}

	public void setDescription(String v) {
		this.description = v;
	}

	public void setCreateTime(long v) {
		this.createTime = v;
	}

	public void setCity(String v) {
		this.city = v;
	}

	public void setTag(String v) {
		this.tag = v;
	}

	public void setType(int v) {
		this.type = v;
	}

	public void setStatus(int v) {
		this.status = v;
	}
}

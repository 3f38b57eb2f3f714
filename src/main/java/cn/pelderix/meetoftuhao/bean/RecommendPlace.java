/*
 * A suggested place with an address, image, coordinates, city, description, creation time and a
 * selected flag. Each field is written by its own setter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private long id;
	private String imageUrl;
	/**
	 * Latitude and longitude are boxed Doubles, so null marks a missing coordinate and stays
	 * distinct from a real 0.0.
	 */
	private Double latitude;
	private Double longitude;
	private String name;
	private boolean selected;
	private long createTime;
	private String city;
	private String description;

	public String getAddress() {
		return address;
	}

	public long getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	/**
	 * A primitive flag, false for a new place; only setSelected changes it.
	 */
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	// the parser's setters

	public void setId(long v) {
		this.id = v;
	}

	public void setName(String v) {
		this.name = v;
	}

	public void setAddress(String v) {
		this.address = v;
	}

	public void setImageUrl(String v) {
		this.imageUrl = v;
	}

	public void setLatitude(Double v) {
		this.latitude = v;
	}

	public void setLongitude(Double v) {
		this.longitude = v;
	}

	public void setCreateTime(long v) {
		this.createTime = v;
	}

	public void setCity(String v) {
		this.city = v;
	}

	public void setDescription(String v) {
		this.description = v;
	}
}

package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class RecommendPlace implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	private long id;
	private String imageUrl;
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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	// the parser's short setter names

	public void a(long v) {
		this.id = v;
	}

	public void a(String v) {
		this.name = v;
	}

	public void b(String v) {
		this.address = v;
	}

	public void c(String v) {
		this.imageUrl = v;
	}

	public void a(Double v) {
		this.latitude = v;
	}

	public void b(Double v) {
		this.longitude = v;
	}

	public void b(long v) {
		this.createTime = v;
	}

	public void d(String v) {
		this.city = v;
	}

	public void e(String v) {
		this.description = v;
	}
}

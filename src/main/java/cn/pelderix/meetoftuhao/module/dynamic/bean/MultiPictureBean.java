/*
 * Serializable data for one picture of a dynamic: a thumbnail url, a main url, width, height, an
 * id and a selected flag. Several accessor names share one field. Every main-url getter and setter
 * uses url, getBlurUrl and both thumbnail setters use thumbUrl, and isChecked, isSelected and
 * their setters all use selected.
 */
package cn.pelderix.meetoftuhao.module.dynamic.bean;

import java.io.Serializable;

public class MultiPictureBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String thumbUrl;
	private double height;
	private Long id;
	private String url;
	private double width;
	/**
	 * Because both accessor pairs use this field, PictureAdapter's setChecked is visible through
	 * isSelected as well.
	 */
	private boolean selected;
	private int index;
	private int type;
	private String picInfo;

	public String getBlurUrl() {
		return thumbUrl;
	}

	public void setPreviewUrl(String previewUrl) {
		this.url = previewUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public double getHeight() {
		return height;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public Long getId() {
		return id;
	}

	public int getPictureId() {
		// Narrows the Long to an int, so an id of 2147483648 becomes -2147483648, and a null id
		// throws NullPointerException.
		return id.intValue();
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getImageUrl() {
		return url;
	}

	public String getLargeUrl() {
		return url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLosslessPath() {
		return url;
	}

	public String getPath() {
		return url;
	}

	public void setPath(String path) {
		this.url = path;
	}

	public double getWidth() {
		return width;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	public boolean isChecked() {
		return selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setChecked(boolean selected) {
		this.selected = selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setImageUrl(String imageUrl) {
		this.url = imageUrl;
	}

	public void setPicInfo(String picInfo) {
		this.picInfo = picInfo;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbUrl = thumbnailUrl;
	}
}

/*
 * Serializable advert record filled through setters. Several getter and setter names are aliases
 * over a single field.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Ad implements Serializable {
	private static final long serialVersionUID = 1L;
	private String downloadUrl;
	private String endTime;
	private String imageUrl;
	/**
	 * This is a primitive int, so an unset type reads 0.
	 */
	private int type;
	private String title;
	private int openType;
	private String packageName;
	private int showType;
	private String startTime;
	private String linkUrl;
	private int id;
	private int position;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * getJumpType, setJumpType and setType all use this same type field.
	 */
	public int getJumpType() {
		return type;
	}

	public void setJumpType(int type) {
		this.type = type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * getName and getTitle both return title, which setName and setTitle both write.
	 */
	public String getName() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public void setName(String title) {
		this.title = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
	}

	public String getStartTime() {
		return startTime;
	}

	/**
	 * Returns linkUrl, the field written by both setTarget and setLinkUrl.
	 */
	public String getTarget() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setTarget(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}

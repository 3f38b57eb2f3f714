/*
 * A media item with a full URL, a thumbnail URL, counts, a type, a size and a selection flag.
 * Several accessors alias one field, so the last writer of a shared field wins.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Pic implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * url is read by getUrl, getBigUrl and getImageUrl and written by setUrl and setBigUrl.
	 * thumbUrl is read by getSmallUrl and getThumbnailUrl and written only by setSmallUrl.
	 */
	private String url;
	private int commentNum;
	/**
	 * dynamicId and id are boxed Longs and read null for a new Pic.
	 */
	private Long dynamicId;
	private Long id;
	/**
	 * type is returned by both getMediaType and getVideoFlag; setType is its only writer.
	 */
	private int type;
	private String picInfo;
	private int praiseNum;
	private String thumbUrl;
	/**
	 * Starts as Boolean.FALSE, so isSelected returns false for a new Pic. A later
	 * setSelected(null) would make it return null.
	 */
	private Boolean selected = false;
	/**
	 * verified is written by both setVerified and setShowState.
	 */
	private int verified;
	private String content;
	private double height;
	private double width;

	public String getBigUrl() {
		return url;
	}

	public String getImageUrl() {
		return url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public Long getDynamicId() {
		return dynamicId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public int getMediaType() {
		return type;
	}

	public int getVideoFlag() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getPicInfo() {
		return picInfo;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getSmallUrl() {
		return thumbUrl;
	}

	public String getThumbnailUrl() {
		return thumbUrl;
	}

	public Boolean isSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

	public void setVerified(int verified) {
		this.verified = verified;
	}

	public void setShowState(int verified) {
		this.verified = verified;
	}

	public void setBigUrl(String bigUrl) {
		this.url = bigUrl;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setSmallUrl(String smallUrl) {
		this.thumbUrl = smallUrl;
	}

	public void setWidth(double width) {
		this.width = width;
	}

	// the parser's setters

	public void setDynamicId(Long v) {
		this.dynamicId = v;
	}
}

/*
 * Serializable detail record for one date theme, populated by setters and partly exposed through
 * getters. The coordinates and creatorId are boxed, so they stay null until set, while zoom,
 * personCount and the flags default to zero or false. address, content, phone, type, hot, id,
 * free, recommended and createTime have setters but no getter here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DateThemeDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	private String coverUrl;
	private Long creatorId;
	private List<User> creators;
	private Double latitude;
	private Double longitude;
	private int personCount;
	private List<LongContentSection> sections;
	private String summary;
	private String title;
	private double zoom;
	private boolean collected;
	private String address;
	private String content;
	private String phone;
	private int type;
	private boolean hot;
	private long id;
	private boolean free;
	private boolean recommended;
	private long createTime;

	public String getCoverUrl() {
		return coverUrl;
	}

	public Long getCreatorId() {
		return creatorId;
	}

	public List<User> getCreators() {
		return creators;
	}

	/**
	 * Boxed return that is null when no latitude was set, so a caller that unboxes it must check
	 * for null first; getLongitude works the same way.
	 */
	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public int getPersonCount() {
		return personCount;
	}

	public List<LongContentSection> getSections() {
		return sections;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public double getZoom() {
		return zoom;
	}

	public boolean isCollected() {
		return collected;
	}

	/**
	 * Only collected has both a primitive getter and a setter, so its state can be toggled and
	 * read back on an existing instance.
	 */
	public void setCollected(boolean collected) {
		this.collected = collected;
	}

	// the parser's setters

	public void setTitle(String v) {
		this.title = v;
	}

	public void setSummary(String v) {
		this.summary = v;
	}

	public void setLatitude(Double v) {
		this.latitude = v;
	}

	public void setLongitude(Double v) {
		this.longitude = v;
	}

	public void setCoverUrl(String v) {
		this.coverUrl = v;
	}

	public void setAddress(String v) {
		this.address = v;
	}

	public void setCreatorId(Long v) {
		this.creatorId = v;
	}

	public void setContent(String v) {
		this.content = v;
	}

	public void setPhone(String v) {
		this.phone = v;
	}

	public void setPersonCount(int v) {
		this.personCount = v;
	}

	public void setType(int v) {
		this.type = v;
	}

	public void setHot(boolean v) {
		this.hot = v;
	}

	public void setId(long v) {
		this.id = v;
	}

	public void setZoom(double v) {
		this.zoom = v;
	}

	public void setFree(boolean v) {
		this.free = v;
	}

	public void setRecommended(boolean v) {
		this.recommended = v;
	}

	public void setCreateTime(long v) {
		this.createTime = v;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getCreators.
	 */
	public void setCreators(List<User> v) {
		this.creators = v;
	}

	/**
	 * Accepts only an ArrayList but stores it in the List field by reference, so later changes
	 * made by the caller show through getSections.
	 */
	public void setSections(ArrayList<LongContentSection> v) {
		this.sections = v;
	}
}

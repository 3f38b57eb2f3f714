/*
 * Holds one video item as a serializable bean, with cover, description, URL, verification state
 * and a dynamic id filled through setters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Video implements Serializable {
	private static final long serialVersionUID = 1L;
	private String cover;
	private String description;
	private Long id;
	private String url;
	/**
	 * Starts as false, but setSelected accepts null, so isSelected can return null and must be
	 * checked before unboxing.
	 */
	private Boolean selected = false;
	private int verified;
	private Long dynamicId;

	public String getCover() {
		return cover;
	}

	public String getDescription() {
		return description;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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

	/**
	 * Writes the same verified field as setVerified, so whichever of the two runs last wins.
	 */
	public void setShowState(int verified) {
		this.verified = verified;
	}

	/**
	 * Fills description, which getDescription returns.
	 */
	public void setContent(String content) {
		this.description = content;
	}

	// the parser's setters

	public void setCover(String v) {
		this.cover = v;
	}

	public void setDynamicId(Long v) {
		this.dynamicId = v;
	}
}

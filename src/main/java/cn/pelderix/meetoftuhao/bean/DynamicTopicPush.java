/*
 * Read-only serializable holder for a pushed topic that exposes six getters. No method here
 * assigns its fields, so a plainly constructed instance returns null from each getter.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicTopicPush implements Serializable {
	private static final long serialVersionUID = 1L;
	private String buttonType;
	private String content;
	private String description;
	private Long id;
	private String picUrl;
	private String tip;

	public String getButtonType() {
		return buttonType;
	}

	public String getContent() {
		return content;
	}

	public String getDescription() {
		return description;
	}

	public Long getId() {
		return id;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getTip() {
		return tip;
	}
}

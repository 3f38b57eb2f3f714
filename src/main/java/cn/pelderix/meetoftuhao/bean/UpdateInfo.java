/*
 * Update details: a description read as getContent, a download URL read as getDownloadUrl or
 * getUrl, a version string read as getVersion or getVersionCode, and a force flag.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String description;
	private String downloadUrl;
	private String version;
	private Boolean forceUpdate;

	public String getContent() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionCode() {
		return version;
	}

	/**
	 * isForce and isForceUpdate both return the boxed forceUpdate, so they give null rather than
	 * false before setForceUpdate runs. Unboxing that null into a boolean throws
	 * NullPointerException.
	 */
	public Boolean isForce() {
		return forceUpdate;
	}

	public Boolean isForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(Boolean forceUpdate) {
		this.forceUpdate = forceUpdate;
	}
}

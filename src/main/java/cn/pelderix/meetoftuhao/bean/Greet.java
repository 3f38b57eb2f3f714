/*
 * Serializable greeting entry with paired alias getters. getContent and getMessage return content,
 * getGreetId and getTypeId return the boxed id, and getGreetType and getType return the boxed
 * type. count, extra, heartId, improveFlag and status have getters but no setters here, so on a
 * constructed instance they stay 0 or null.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Greet implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private int count;
	private String extra;
	private Integer id;
	private Integer type;
	private Long heartId;
	private int improveFlag;
	private int status;
	private String title;

	public String getContent() {
		return content;
	}

	public String getMessage() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCount() {
		return count;
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * Boxed Integer, so it returns null until setId is called.
	 */
	public Integer getGreetId() {
		return id;
	}

	public Integer getTypeId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getGreetType() {
		return type;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getHeartId() {
		return heartId;
	}

	public int getImproveFlag() {
		return improveFlag;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

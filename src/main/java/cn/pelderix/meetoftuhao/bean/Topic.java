/*
 * A topic entry whose icon is read through getCoverUrl and whose name is read through both
 * getTitle and getName. It also carries an id, a count, a targetId and a type.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topic implements Serializable {
	private static final long serialVersionUID = 1L;
	private String icon;
	private Long id;
	private String name;
	private int count;
	/**
	 * targetId is a boxed Long and reads null for a new Topic, while type is an int and reads 0.
	 */
	private Long targetId;
	private int type;

	public String getCoverUrl() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Long getTargetId() {
		return targetId;
	}

	public int getType() {
		return type;
	}
}

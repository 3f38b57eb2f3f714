/*
 * A Serializable title-and-content pair. Each accessor touches only its own field, and both
 * strings are null until set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class MessageItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String content;
	private String title;

	public String getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

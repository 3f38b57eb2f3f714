/*
 * A topic with a long id, a name, a boxed followed flag and an icon. The name is read through both
 * getName and getTopicName.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Topics implements Serializable {
	private static final long serialVersionUID = 1L;
	private long id;
	private String name;
	private Boolean followed;
	private String icon;

	public String getId() {
		// Converts the long id to text: 42 becomes "42", and a new Topics yields "0".
		return String.valueOf(id);
	}

	public long getTopicId() {
		// The same id as a long, without conversion.
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getTopicName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setFollowed(Boolean followed) {
		this.followed = followed;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}

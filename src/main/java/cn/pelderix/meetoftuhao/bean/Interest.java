/*
 * A Serializable holder that pairs a User with a numeric id and a time value. Setters fill all
 * three fields, and only the user can be read back, through getUser.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Interest implements Serializable {
	private static final long serialVersionUID = 1L;
	private User user;
	private long id;
	private long time;

	public User getUser() {
		return user;
	}

	// the parser's setters

	public void setId(long v) {
		this.id = v;
	}

	public void setUser(User v) {
		this.user = v;
	}

	public void setTime(long v) {
		this.time = v;
	}
}

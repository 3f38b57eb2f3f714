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

	// the parser's short setter names

	public void a(long v) {
		this.id = v;
	}

	public void a(User v) {
		this.user = v;
	}

	public void b(long v) {
		this.time = v;
	}
}

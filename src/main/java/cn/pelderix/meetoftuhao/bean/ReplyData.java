/*
 * Pairs one ReplyMessage, read through getReply, with a list of User objects. Both start null and
 * are stored by reference as set.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ReplyData implements Serializable {
	private static final long serialVersionUID = 1L;
	private ReplyMessage message;
	private List<User> users;

	public ReplyMessage getReply() {
		return message;
	}

	public void setMessage(ReplyMessage message) {
		this.message = message;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}
}

/*
 * Serializable summary that pairs an appointment with its user and a few counters, all filled
 * through setters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentSummary implements Serializable {
	private static final long serialVersionUID = 1L;
	private AppointmentMessage message;
	private int count;
	private int status;
	private int total;
	private User user;
	private int unreadCount;
	private int level;

	public AppointmentMessage getAppointment() {
		return message;
	}

	/**
	 * setAppointment and setMessage both write the message field that getAppointment reads.
	 */
	public void setAppointment(AppointmentMessage message) {
		this.message = message;
	}

	public void setMessage(AppointmentMessage message) {
		this.message = message;
	}

	/**
	 * Boxes the primitive count, so the result is never null; it is 0 until setCount runs.
	 */
	public Integer getCount() {
		return Integer.valueOf(count);
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}

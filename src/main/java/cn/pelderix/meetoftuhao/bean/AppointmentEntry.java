/*
 * Serializable wrapper that pairs an appointment message with a status, an amount, a count and
 * labels.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AppointmentEntry implements Serializable {
	private static final long serialVersionUID = 1L;
	private AppointmentMessage message;
	private int status;
	private Integer count;
	private String label;
	private String text;
	private double amount;

	public AppointmentMessage getDateInfo() {
		return message;
	}

	public void setMessage(AppointmentMessage message) {
		this.message = message;
	}

	public String getId() {
		// Returns null when there is no message or the message has no id. Otherwise it returns the
		// id as decimal text, so 123L gives "123".
		return message == null || message.getMessageId() == null ? null : String.valueOf(message.getMessageId());
	}

	public int getStatus() {
		return status;
	}

	public void setState(int status) {
		this.status = status;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Writes the same status field as setState, so whichever of the two runs last wins.
	 */
	public void setType(int type) {
		this.status = type;
	}
}

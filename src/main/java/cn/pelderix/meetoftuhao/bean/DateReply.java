package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DateReply implements Serializable {
	private static final long serialVersionUID = 1L;
	private double amount;
	private AppointmentMessage date;
	private String id;
	private int count;
	private int state;

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public AppointmentMessage getDate() {
		return date;
	}

	public String getId() {
		return id;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setState(int state) {
		this.state = state;
	}
}

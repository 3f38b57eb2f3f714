/*
 * A sign-in reward record. One amount value is read through getCoin, getCount and getDayCount, and
 * days through getReward and getDays. getImageUrl returns content, which setContent writes.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Sign implements Serializable {
	private static final long serialVersionUID = 1L;
	private double amount;
	private int days;
	private String content;
	private int status;
	private String title;

	public double getCoin() {
		return amount;
	}

	public double getCount() {
		return amount;
	}

	public double getDayCount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public int getReward() {
		return days;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public String getImageUrl() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStatus() {
		return status;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

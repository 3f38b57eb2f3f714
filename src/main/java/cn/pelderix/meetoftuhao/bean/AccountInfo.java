/*
 * Serializable holder of two texts and two counts, filled through setters.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class AccountInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String description;
	private String title;
	private int balance;
	private int points;

	/**
	 * Returns the value stored by setDescription.
	 */
	public String getNote() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the value stored by setTitle.
	 */
	public String getTips() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setPoints(int points) {
		this.points = points;
	}
}

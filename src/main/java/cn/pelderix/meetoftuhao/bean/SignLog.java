/*
 * One day's sign-in entry: a signed flag plus coins, day and points. getState returns the day
 * value, so setDay(3) makes getState() return 3.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class SignLog implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean signed;
	private int coins;
	private int day;
	private int points;

	public int getState() {
		return day;
	}

	public boolean isSigned() {
		return signed;
	}

	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	public void setCoins(int coins) {
		this.coins = coins;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setPoints(int points) {
		this.points = points;
	}
}

/*
 * Holds one cash coupon as a serializable bean: amount, id, description, expiry, minimum amount,
 * name, status and type are filled through setters, and only amount and id can be read back here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserCashCoupon implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * amount and minAmount are primitive ints, so an unset value reads as 0, never null.
	 */
	private int amount;
	private long id;
	private String description;
	private long expireTime;
	private int minAmount;
	private String name;
	private int status;
	private int type;

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setMinAmount(int minAmount) {
		this.minAmount = minAmount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}
}

/*
 * Describes one purchasable package for the pay page, filled by whichever setters a caller uses
 * and read through getters under several names. Many setters share one field, so the last setter
 * called decides the value. Two setters turn a number into text before storing it.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * title is returned alike by getActivityDesc, getCoinCount and getFcoinAmount, and setTitle is
	 * its only writer.
	 */
	private String title;
	/**
	 * amount is kept as text. setMonths stores its argument as given, and setQuantity stores the
	 * decimal form of an int.
	 */
	private String amount;
	/**
	 * id is written by setId and setVipId and read by getItemId and getProductId.
	 */
	private long id;
	/**
	 * price is written by both setPrice and setMoney and read by getPrice.
	 */
	private String price;
	private String subtitle;
	private Boolean renewable;
	/**
	 * payType is written by setType, setLabel and setPayType. For example, setLabel("x") followed
	 * by setType(2) leaves "2".
	 */
	private String payType;
	private String source;
	private String description;
	private String name;

	public String getActivityDesc() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAmount() {
		return amount;
	}

	/** A coin package's coins: the title that the package lists give it (JsonParser.parsePayTags). */
	public String getCoinCount() {
		return title;
	}

	public String getFcoinAmount() {
		return title;
	}

	public long getItemId() {
		return id;
	}

	public long getProductId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setMoney(String price) {
		this.price = price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPromotion() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/** The kind of purchase, as the screens that open the pay page set it (setPayType, setLabel, setType). */
	public String getType() {
		return payType;
	}

	public void setType(Integer type) {
		// Converts with String.valueOf: 3 becomes "3", and a null Integer becomes the four-letter
		// string "null", not a null reference.
		this.payType = String.valueOf(type);
	}

	public Boolean isPrepaid() {
		// Returns the boxed renewable value, which is null until setRenewable is called.
		return renewable;
	}

	public void setRenewable(Boolean renewable) {
		this.renewable = renewable;
	}

	public void setLabel(String label) {
		this.payType = label;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMonths(String months) {
		this.amount = months;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuantity(int quantity) {
		// For example, setQuantity(5) stores "5"; a later setMonths call replaces it.
		this.amount = String.valueOf(quantity);
	}

	public void setVipId(long vipId) {
		this.id = vipId;
	}
}

/*
 * Describes one purchasable VIP package as a serializable bean. Display code reads it through
 * alias getters that rename stored fields: buttonText as buy text, tag as label text, level as
 * label type, months as quantity, type as renew type and subtitle as type description. Setters
 * only store values, with no checks on prices or counts.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class VipTag implements Serializable {
	private static final long serialVersionUID = 1L;
	private String buttonText;
	private String description;
	private long id;
	/**
	 * labelState and unitPrice have getters but no setters here, so they stay 0 and null unless
	 * restored by deserialization.
	 */
	private int labelState;
	private String tag;
	private int level;
	private int months;
	private String name;
	private double price;
	private int type;
	private String subtitle;
	private String unitPrice;
	private int days;
	private int discount;
	private String extra;
	private String iconUrl;
	private double originalPrice;
	private String remark;
	private String title;

	public String getBuyText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	/**
	 * getDesc and getDescription both return description.
	 */
	public String getDesc() {
		return description;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getId() {
		return id;
	}

	/**
	 * Same id as getId; setId(7) makes both return 7.
	 */
	public long getVipId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getLabelState() {
		return labelState;
	}

	public String getLabelText() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Returns level, the field set by setLevel.
	 */
	public int getLabelType() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getMonths() {
		return months;
	}

	/**
	 * Reads months, so a package set with setMonths(12) reports a quantity of 12.
	 */
	public int getQuantity() {
		return months;
	}

	public void setMonths(int months) {
		this.months = months;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	/**
	 * Returns the field set by setType, not a separate renewal setting.
	 */
	public int getRenewType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTypeDesc() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getUnitPrice() {
		return unitPrice;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

/*
 * Serializable shop item whose many accessor names map onto a smaller set of fields. price backs
 * getPrice, getCoinPrice and getPrimaryPrice, while originalPrice backs getCashPrice,
 * getFcoinPrice, getGold, getGoldPrice and getSecondaryPrice. state is written by setEquipped,
 * setState, setStatus and setWearState and is read by getEquipped. The two setDiscount overloads
 * write different fields, chosen by the argument's static type.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Goods implements Serializable {
	private static final long serialVersionUID = 1L;
	private int category;
	private double price;
	private int amount;
	private String description;
	private int state;
	private int femaleFlag;
	private String imageUrl;
	private long id;
	private int type;
	private int maleFlag;
	private String name;
	private int priceType;
	private double originalPrice;
	/**
	 * Boxed so it can be null; only setDiscount(Integer) writes it, and getTagType returns it
	 * unchanged.
	 */
	private Integer tagType;
	private double discount;
	private int duration;
	private long heartCount;
	private int stock;
	private int sales;
	private int sort;
	/**
	 * Written only by setGoodsStatus, since setStatus writes state instead; no getter here returns
	 * this field.
	 */
	private int status;
	private User user;
	/**
	 * Public mutable flag that callers access directly rather than through accessors; it is
	 * serialized along with the item.
	 */
	public boolean selected;

	public double getCashPrice() {
		return originalPrice;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public double getCoinPrice() {
		return price;
	}

	public double getFcoinPrice() {
		return originalPrice;
	}

	public double getPrice() {
		return price;
	}

	public double getPrimaryPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getCount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setCount(int amount) {
		this.amount = amount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getEquipped() {
		return state;
	}

	public void setEquipped(int state) {
		this.state = state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getFemaleFlag() {
		return femaleFlag;
	}

	public double getGold() {
		return originalPrice;
	}

	public double getGoldPrice() {
		return originalPrice;
	}

	public int getGoodsType() {
		return type;
	}

	public String getIconUrl() {
		return imageUrl;
	}

	public String getImage() {
		return imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setIcon(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Autoboxes the int type, so it never returns null and always equals getType and getGoodsType.
	 */
	public Integer getKey() {
		return type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getMaleFlag() {
		return maleFlag;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPriceType() {
		return priceType;
	}

	public double getSecondaryPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public Integer getTagType() {
		return tagType;
	}

	/**
	 * This double overload writes discount. A call with an int such as setDiscount(5) picks it
	 * through widening, because Java prefers widening over boxing, so only an argument typed
	 * Integer reaches setDiscount(Integer).
	 */
	public void setDiscount(double discount) {
		this.discount = discount;
	}

	/** The mall page's boxed value (JsonParser.parseGoodsPage), present or null as the grid's tag is. */
	public void setDiscount(Integer tagType) {
		// Stores the reference as given, including null, into tagType rather than discount.
		this.tagType = tagType;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public void setHeartCount(long heartCount) {
		this.heartCount = heartCount;
	}

	/**
	 * setLimit, setLimitCount and setStock all write stock, and no getter here reads it.
	 */
	public void setLimit(int stock) {
		this.stock = stock;
	}

	public void setLimitCount(int stock) {
		this.stock = stock;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	/**
	 * setSales and setSoldCount both write sales.
	 */
	public void setSales(int sales) {
		this.sales = sales;
	}

	public void setSoldCount(int sales) {
		this.sales = sales;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	/**
	 * Writes the same field as setSort.
	 */
	public void setSortOrder(int sort) {
		this.sort = sort;
	}

	public void setStatus(int status) {
		this.state = status;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setWearState(int wearState) {
		this.state = wearState;
	}

	// the parser's setters

	public void setGoodsStatus(int v) {
		this.status = v;
	}
}

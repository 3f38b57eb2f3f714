package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class PayTag implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String amount;
	private int coinCount;
	private String fcoinAmount;
	private long id;
	private String price;
	private String subtitle;
	private Integer type;
	private Boolean renewable;
	private String payType;
	private String source;
	private String description;
	private String months;
	private String name;
	private int quantity;
	private long vipId;

	public String getActivityDesc() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAmount() {
		return amount;
	}

	public int getCoinCount() {
		return coinCount;
	}

	public String getFcoinAmount() {
		return fcoinAmount;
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

	/** The kind of purchase, as the screens that open the pay page set it (setPayType, setLabel). */
	public String getType() {
		return payType;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Boolean isPrepaid() {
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
		this.months = months;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setVipId(long vipId) {
		this.vipId = vipId;
	}

	// the parser's short setter names

	public void a(long v) {
		this.id = v;
	}

	public void b(String v) {
		this.title = v;
	}

	public void c(String v) {
		this.price = v;
	}

	public void d(String v) {
		this.subtitle = v;
	}
}

/*
 * A reply message with its author User, text, creation time, and optional appointment, goods,
 * price, distance, image and counters. getId and getReplyId both read the string id set by setId.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ReplyMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private AppointmentMessage appointment;
	private Goods goods;
	/**
	 * level is a primitive int and reads 0 for a new instance, while boxed fields such as price,
	 * status and replyCount read null.
	 */
	private int level;
	private Double price;
	private String id;
	private User user;
	private String content;
	/**
	 * Stored as a String exactly as passed to setCreateTime; this class does no date parsing.
	 */
	private String createTime;
	private Double distance;
	/**
	 * A raw string; this class does not decode any structure inside it.
	 */
	private String extra;
	private String imageUrl;
	private Integer messageType;
	private int readState;
	private Integer replyCount;
	private int source;
	private Integer status;
	private String title;

	public AppointmentMessage getAppointment() {
		return appointment;
	}

	public Goods getGoods() {
		return goods;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public int getLevel() {
		return level;
	}

	public Double getPrice() {
		return price;
	}

	public String getReplyId() {
		return id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMessageType(Integer messageType) {
		this.messageType = messageType;
	}

	public void setReadState(int readState) {
		this.readState = readState;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public void setSource(int source) {
		this.source = source;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}

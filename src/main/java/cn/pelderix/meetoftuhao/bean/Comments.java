/*
 * Serializable comment record. Several accessor names map onto other fields, so a setter can
 * change what a differently named getter returns.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Comments implements Serializable {
	private static final long serialVersionUID = 1L;
	private String avatar;
	private String content;
	private long createTime;
	private Long id;
	private Integer likeCount;
	private String nickname;
	private int status;
	private int type;
	private User user;
	private String timeText;
	private long updateTime;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * getFloor and setFloor use the type field, which getType and setType share. setFloor unboxes
	 * its argument, so null throws NullPointerException.
	 */
	public Integer getFloor() {
		return Integer.valueOf(type);
	}

	public void setFloor(Integer floor) {
		this.type = floor.intValue();
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * getReplyUserId and setReplyUserId read and write createTime, so setReplyUserId changes
	 * getCreateTime and setCreateTime changes getReplyUserId. A null argument to setReplyUserId
	 * throws on unboxing.
	 */
	public Long getReplyUserId() {
		return Long.valueOf(createTime);
	}

	public void setReplyUserId(Long replyUserId) {
		this.createTime = replyUserId.longValue();
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/**
	 * Writes likeCount, so getLikeCount returns whatever setLikeState stored last.
	 */
	public void setLikeState(Integer likeState) {
		this.likeCount = likeState;
	}

	/**
	 * Writes avatar, the field that getAvatar returns.
	 */
	public void setReplyUserName(String replyUserName) {
		this.avatar = replyUserName;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public Comments() {
	}

	/**
	 * replyUserId and floor are unboxed, so either one being null throws NullPointerException.
	 * replyUserName goes into avatar and replyUserId into createTime.
	 */
	public Comments(User user, String content, String replyUserName, Long replyUserId, Long id, Integer floor) {
		this.user = user;
		this.content = content;
		this.avatar = replyUserName;
		this.createTime = replyUserId.longValue();
		this.id = id;
		this.type = floor.intValue();
	}
}

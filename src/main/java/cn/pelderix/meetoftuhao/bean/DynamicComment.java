/*
 * Serializable record for one comment whose accessors are many names over a few fields. Several
 * getters return the same field and several setters write it, so the last write among them decides
 * what all of those getters see. createTime, floorType, longContent, thumbnail, time and image
 * have setters but no getter here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

import cn.pelderix.meetoftuhao.StringDecoder;

public class DynamicComment implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String content;
	private Long dynamicId;
	private String nickname;
	private String image;
	private String replyNickname;
	/**
	 * Set at construction through StringDecoder. setKind, setLevel, setReplyContent and setRemark
	 * each overwrite it, so whichever of them is called last decides what getToUserId and
	 * getReplyUserId return.
	 */
	private String toUserId = StringDecoder.decode("");
	private String userIds;
	private String createTime;
	private String floorType;
	private LongContentSection longContent;
	private String thumbnail;
	private String time;

	/**
	 * Reads the boxed id written by setId; it is null until then.
	 */
	public Long getCommentId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Shares userIds with getFromUserId and getUserId, so both setText and setUserIds change it.
	 */
	public String getText() {
		return userIds;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setText(String text) {
		this.userIds = text;
	}

	public Long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(Long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getFromUserId() {
		return userIds;
	}

	/**
	 * getFromUserName and getUserName return nickname, which setNickname, setUserName and setNames
	 * write, among other setters.
	 */
	public String getFromUserName() {
		return nickname;
	}

	public String getUserName() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setUserName(String nickname) {
		this.nickname = nickname;
	}

	public String getImageUrl() {
		return nickname;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageUrl(String imageUrl) {
		this.nickname = imageUrl;
	}

	/**
	 * getReplyUserId and getToUserId both return toUserId.
	 */
	public String getReplyUserId() {
		return toUserId;
	}

	/**
	 * getReplyUserName and getToUserName both read replyNickname, as last written by
	 * setReplyNickname or another setter that stores into it.
	 */
	public String getReplyUserName() {
		return replyNickname;
	}

	public String getToUserName() {
		return replyNickname;
	}

	public void setReplyNickname(String replyNickname) {
		this.replyNickname = replyNickname;
	}

	public String getToUserId() {
		return toUserId;
	}

	public String getUserId() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFloorType(String floorType) {
		this.floorType = floorType;
	}

	public void setKind(String kind) {
		this.toUserId = kind;
	}

	public void setLevel(String level) {
		this.toUserId = level;
	}

	public void setLikeCount(String likeCount) {
		this.replyNickname = likeCount;
	}

	public void setLongContent(LongContentSection longContent) {
		this.longContent = longContent;
	}

	public void setNames(String names) {
		this.nickname = names;
	}

	public void setReplyContent(String replyContent) {
		this.toUserId = replyContent;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setVideoUrl(String videoUrl) {
		this.content = videoUrl;
	}

	public void setLocation(String location) {
		this.replyNickname = location;
	}

	public void setRemark(String remark) {
		this.toUserId = remark;
	}
}

package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class DynamicComment implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String content;
	private Long dynamicId;
	private String fromUserId;
	private String nickname;
	private String image;
	private String replyUserId;
	private String replyNickname;
	private String toUserId;
	private String userIds;
	private String createTime;
	private String floorType;
	private String kind;
	private String level;
	private String likeCount;
	private LongContentSection longContent;
	private String names;
	private String replyContent;
	private String thumbnail;
	private String time;
	private String videoUrl;
	private String location;
	private String remark;

	public Long getCommentId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public String getText() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setText(String content) {
		this.content = content;
	}

	public Long getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(Long dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getFromUserId() {
		return fromUserId;
	}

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
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImageUrl(String image) {
		this.image = image;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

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
		this.kind = kind;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setLikeCount(String likeCount) {
		this.likeCount = likeCount;
	}

	public void setLongContent(LongContentSection longContent) {
		this.longContent = longContent;
	}

	public void setNames(String names) {
		this.names = names;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}

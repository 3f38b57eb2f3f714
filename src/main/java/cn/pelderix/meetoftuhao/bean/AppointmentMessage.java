/*
 * Serializable appointment record, filled by parser setters and read through getters. Many values
 * sit in a single field reached under several names. Getter pairs such as getViewCount and
 * getBrowseCount, or getUser and getOwner, return the same field, and setter pairs such as setCity
 * and setCityName write the same one. Boxed fields stay null until set, so callers must check them
 * before unboxing, while primitive fields read 0 or false instead. Some accessors convert values:
 * the rating is truncated to a Long, and the finished flag is stored inverted as hasMore.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class AppointmentMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private Ad ad;
	private String address;
	private int applied;
	private int auditState;
	private Integer viewCount;
	/**
	 * byCar is the only boxed field given a default, so getByCar returns 0 rather than null before
	 * anything is set.
	 */
	private Integer byCar = Integer.valueOf(0);
	private Integer category;
	private int closedFlag;
	private Integer commentCount;
	private List<Comments> comments;
	private long createTime;
	private String dateTime;
	private String dateTypeText;
	private String description;
	private Integer education;
	private Double cost;
	private Integer genderLimit;
	private int giftCount;
	private int height;
	private int hiddenState;
	private List<Comments> replies;
	/**
	 * id is boxed, so a missing id stays null. getId and getDateId both read it.
	 */
	private Long id;
	private Double latitude;
	private int likeCount;
	private Double longitude;
	private int matchStatus;
	/**
	 * AppointmentEntry.getId reads this value and turns it into decimal text, or null when it is
	 * unset.
	 */
	private Long messageId;
	private String note;
	private User user;
	private Integer payMode;
	private double pictureHeight;
	private String image;
	private double pictureWidth;
	private Double price;
	private int priority;
	private Double rating;
	private String remark;
	private Long repliedUserId;
	private Integer replyCount;
	private Long replyId;
	private ReplyData reply;
	private Integer replyMode;
	private Integer replyState;
	private int sequence;
	private String signature;
	private Integer state;
	private String summary;
	private String theme;
	private String themeDetail;
	private Integer themeId;
	private List<DateTheme> dateTheme;
	private Integer timePeriod;
	private String token;
	private int version;
	private String videoCover;
	private String videoUrl;
	private int weight;
	private boolean hasMore;
	private Integer applyCount;
	private String cityName;
	private String content;
	private double distance;
	private long expireAt;
	private Integer flag;
	private Long giftId;
	private Integer hot;
	private int index;
	private int joinCount;
	private int level;
	private int minAge;
	private Integer myReplyState;
	private int pageNum;
	private Integer payType;
	private int peopleCount;
	private String place;
	private String region;
	private double score;
	private Integer targetGender;
	private String title;
	/**
	 * type is held as text. setType(int) converts its argument, so 2 is stored as "2".
	 */
	private String type;
	private long updatedAt;
	private long placeId;
	private String time;
	private Integer timeOption;
	private String typeName;
	private long categoryId;

	public Ad getAd() {
		return ad;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns applied, the value written by setApplied.
	 */
	public int getApplyState() {
		return applied;
	}

	public void setApplied(int applied) {
		this.applied = applied;
	}

	public int getAuditState() {
		return auditState;
	}

	/**
	 * getBrowseCount and getViewCount both return viewCount, the value written by setViewCount.
	 */
	public Integer getBrowseCount() {
		return viewCount;
	}

	public Integer getViewCount() {
		return viewCount;
	}

	public void setViewCount(Integer viewCount) {
		this.viewCount = viewCount;
	}

	public Integer getByCar() {
		return byCar;
	}

	public Integer getCategory() {
		return category;
	}

	public int getClosedFlag() {
		return closedFlag;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public List<Comments> getComments() {
		return comments;
	}

	public void setComments(List<Comments> comments) {
		this.comments = comments;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * Alias of getCreateTime, reading the same createTime field.
	 */
	public long getPublishTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getDateTypeText() {
		return dateTypeText;
	}

	/**
	 * Alias of getDateTypeText.
	 */
	public String getDateTypeName() {
		return dateTypeText;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getEducation() {
		return education;
	}

	public void setEducation(Integer education) {
		this.education = education;
	}

	/**
	 * Returns cost, the value set by setCost.
	 */
	public Double getFee() {
		return cost;
	}

	public void setCost(Double cost) {
		this.cost = cost;
	}

	public Integer getGenderLimit() {
		return genderLimit;
	}

	public void setGenderLimit(Integer genderLimit) {
		this.genderLimit = genderLimit;
	}

	public int getGiftCount() {
		return giftCount;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHiddenState() {
		return hiddenState;
	}

	/**
	 * Returns replies, the list set by setReplies, and not the comments list.
	 */
	public List<Comments> getHotComments() {
		return replies;
	}

	public void setReplies(List<Comments> replies) {
		this.replies = replies;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public int getMatchStatus() {
		return matchStatus;
	}

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * getOwner and getUser read, and setOwner and setUser write, the same user field.
	 */
	public User getOwner() {
		return user;
	}

	public User getUser() {
		return user;
	}

	public void setOwner(User user) {
		this.user = user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Integer getPayMode() {
		return payMode;
	}

	public double getPictureHeight() {
		return pictureHeight;
	}

	/**
	 * Returns image, the value set by setImage.
	 */
	public String getPictureUrl() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public double getPictureWidth() {
		return pictureWidth;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	/**
	 * Truncates toward zero, so 4.7 gives 4 and -1.5 gives -1. A null rating stays null instead of
	 * throwing.
	 */
	public Long getRating() {
		return rating == null ? null : Long.valueOf(rating.longValue());
	}

	public void setRating(Double rating) {
		this.rating = rating;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Long getRepliedUserId() {
		return repliedUserId;
	}

	public Integer getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(Integer replyCount) {
		this.replyCount = replyCount;
	}

	public Long getReplyId() {
		return replyId;
	}

	public void setReplyId(Long replyId) {
		this.replyId = replyId;
	}

	public ReplyData getReplyInfo() {
		return reply;
	}

	public void setReply(ReplyData reply) {
		this.reply = reply;
	}

	public Integer getReplyMode() {
		return replyMode;
	}

	public Integer getReplyState() {
		return replyState;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Returns state, the value written by setState.
	 */
	public Integer getStatus() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTheme() {
		return theme;
	}

	public String getThemeDetail() {
		return themeDetail;
	}

	public Integer getThemeId() {
		return themeId;
	}

	public void setThemeId(Integer themeId) {
		this.themeId = themeId;
	}

	/**
	 * Returns dateTheme, the list set by setDateTheme.
	 */
	public List<DateTheme> getThemes() {
		return dateTheme;
	}

	public void setDateTheme(List<DateTheme> dateTheme) {
		this.dateTheme = dateTheme;
	}

	public Integer getTimePeriod() {
		return timePeriod;
	}

	/**
	 * Alias of getTimePeriod.
	 */
	public Integer getTimeSlot() {
		return timePeriod;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getVersion() {
		return version;
	}

	public String getVideoCover() {
		return videoCover;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * hasMore defaults to false, so this returns false until setFinished(false) is called.
	 */
	public boolean hasMore() {
		return hasMore;
	}

	public void setApplyCount(Integer applyCount) {
		this.applyCount = applyCount;
	}

	/**
	 * setCity and setCityName both write cityName.
	 */
	public void setCity(String cityName) {
		this.cityName = cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public void setExpireAt(long expireAt) {
		this.expireAt = expireAt;
	}

	/**
	 * Stores the negation, so setFinished(true) makes hasMore() return false and
	 * setFinished(false) makes it return true.
	 */
	public void setFinished(boolean finished) {
		this.hasMore = !finished;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public void setGiftId(Long giftId) {
		this.giftId = giftId;
	}

	public void setHot(Integer hot) {
		this.hot = hot;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setJoinCount(int joinCount) {
		this.joinCount = joinCount;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public void setMyReplyState(Integer myReplyState) {
		this.myReplyState = myReplyState;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public Integer getPayType() {
		return payType;
	}

	public void setPayType(Integer payType) {
		this.payType = payType;
	}

	public void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setTargetGender(Integer targetGender) {
		this.targetGender = targetGender;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public long getPlaceId() {
		return placeId;
	}

	public String getTime() {
		return time;
	}

	public Integer getTimeOption() {
		return timeOption;
	}

	/**
	 * Alias of getTimeOption.
	 */
	public Integer getTimeType() {
		return timeOption;
	}

	public String getTypeName() {
		return typeName;
	}

	public long getCategoryId() {
		return categoryId;
	}

	/** 约会的 id (解析时存在 id 里) */
	public Long getDateId() {
		return id;
	}

	// the parser's setters

	public void setPayMode(Integer v) {
		this.payMode = v;
	}

	public void setReplyMode(Integer v) {
		this.replyMode = v;
	}

	public void setReplyState(Integer v) {
		this.replyState = v;
	}

	public void setCategory(Integer v) {
		this.category = v;
	}

	public void setVideoUrl(String v) {
		this.videoUrl = v;
	}

	/**
	 * Overloads setType(String) and writes the same text field, so 2 is stored as "2" and the
	 * later of the two calls wins.
	 */
	public void setType(int type) {
		this.type = String.valueOf(type);
	}
}

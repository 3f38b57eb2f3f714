/*
 * Serializable model of one feed entry, filled by many setters and read by many getters. Many
 * methods are alternative names for one field. Comment counts, like counts, ids, cover URLs, time
 * text and titles each have several readers or writers sharing storage, so a value written under
 * one name shows under all its aliases. Boxed fields such as type, reviewState and likeCount may
 * be null, and some getters turn that null into zero. The two overloads of setCreateTime,
 * setComments and setLiked differ in which field they write or how they convert the argument.
 */
package cn.pelderix.meetoftuhao.bean;

import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dynamic implements Serializable {
	private static final long serialVersionUID = 1L;
	private String atNames;
	private String blurImage;
	private String commentContent;
	private int commentCount;
	private String commentText;
	private ArrayList<DynamicComment> comments;
	private String content;
	private String coverUrl;
	private Long id;
	private String from;
	private int fromIndex;
	private String highlight;
	private int pictureCount;
	private int imageHeight;
	private String url;
	private int imageWidth;
	private long lastId;
	/**
	 * Boxed; getLikeCount, getPraiseNum and getZanCount return it unchanged, so they yield null
	 * when nothing was set.
	 */
	private Integer likeCount;
	private ArrayList<User> likeUsers;
	private ArrayList<LongContentSection> sections;
	private int mark;
	private String pageCursor;
	private Long photoId;
	private ArrayList<MultiPictureBean> pictures;
	private String placeholderValue;
	private long resId;
	private int showMode;
	private String targetId;
	private int thumbHeight;
	private int thumbWidth;
	private String timeText;
	private String title;
	private DynamicTopicPush topicPush;
	private ArrayList<Topics> topics;
	/**
	 * Nullable type code; getDynamicType and getResType turn null into 0, while getType returns it
	 * as is.
	 */
	private Integer type;
	private User user;
	private String videoUrl;
	private int viewCount;
	/**
	 * Starts as false rather than null, so isLiked and getZanState return a non-null value unless
	 * setLiked(Boolean) is passed null.
	 */
	private Boolean liked = false;
	private boolean hasMore;
	private String address;
	private ArrayList<User> atUsers;
	private String city;
	private Long createTime;
	private Long detailId;
	private Double distance;
	private Boolean hasPraised;
	private String label;
	private double latitude;
	private double longitude;
	private int mediaType;
	private Boolean mine;
	private Boolean paid;
	private String place;
	private long position;
	/**
	 * Written by both setReviewState and setStatus(int); setStatus leaves the status field
	 * untouched.
	 */
	private Integer reviewState;
	private Double score;
	private int status;
	private String thumbPath;
	private List<Topic> topicList;
	/**
	 * Public, non-transient flag that callers read and write directly, so it is included when the
	 * object is serialized.
	 */
	public boolean playClicked;

	public String getAtNames() {
		return atNames;
	}

	/**
	 * A null reviewState reads as 0, for example on an entry that never had it set. After
	 * setStatus(3) this method returns 3.
	 */
	public int getAuditState() {
		return reviewState == null ? 0 : reviewState.intValue();
	}

	/**
	 * Delegates to getAuditState, so the two always agree.
	 */
	public int getShowState() {
		return getAuditState();
	}

	/**
	 * Returns videoUrl, the same value getVideoUrl returns; setVideoUrl controls both.
	 */
	public String getBackgroundImage() {
		return videoUrl;
	}

	public String getBlurImage() {
		return blurImage;
	}

	public void setBlurImage(String blurImage) {
		this.blurImage = blurImage;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public int getCommentCount() {
		return commentCount;
	}

	/**
	 * Alias of getCommentCount; setCommentCount and setCommentNum both write the same field.
	 */
	public int getCommentNum() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setCommentNum(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getCommentText() {
		return commentText;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public ArrayList<DynamicComment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<DynamicComment> comments) {
		this.comments = comments;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	/**
	 * setCover, setCoverUrl and setThumbUrl all write coverUrl, which getCoverUrl, getPicUrl,
	 * getThumbUrl and getThumbnailUrl return.
	 */
	public void setCover(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/**
	 * getDynamicId and getId read the same boxed id, and setDynamicId and setId both write it; it
	 * is null until one of them is called.
	 */
	public Long getDynamicId() {
		return id;
	}

	public Long getId() {
		return id;
	}

	public void setDynamicId(Long id) {
		this.id = id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns 0 when type is null, for example after setType(null); getResType repeats this same
	 * mapping.
	 */
	public int getDynamicType() {
		return type == null ? 0 : type.intValue();
	}

	public String getFrom() {
		return from;
	}

	public int getFromIndex() {
		return fromIndex;
	}

	public String getHighlight() {
		return highlight;
	}

	/**
	 * Returns pictureCount, which either setPicCount or setPictureCount writes.
	 */
	public int getImageCount() {
		return pictureCount;
	}

	public void setPicCount(int pictureCount) {
		this.pictureCount = pictureCount;
	}

	public void setPictureCount(int pictureCount) {
		this.pictureCount = pictureCount;
	}

	public int getImageHeight() {
		return imageHeight;
	}

	/**
	 * Returns url, the field setUrl writes, not coverUrl.
	 */
	public String getImageUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public long getLastId() {
		return lastId;
	}

	public void setLastId(long lastId) {
		this.lastId = lastId;
	}

	public Integer getLikeCount() {
		return likeCount;
	}

	public Integer getPraiseNum() {
		return likeCount;
	}

	public Integer getZanCount() {
		return likeCount;
	}

	public void setLikeCount(Integer likeCount) {
		this.likeCount = likeCount;
	}

	public void setPraiseNum(Integer likeCount) {
		this.likeCount = likeCount;
	}

	public ArrayList<User> getLikeUsers() {
		return likeUsers;
	}

	public ArrayList<User> getLikedUsers() {
		return likeUsers;
	}

	public void setLikeUsers(ArrayList<User> likeUsers) {
		this.likeUsers = likeUsers;
	}

	public void setLikedUsers(ArrayList<User> likeUsers) {
		this.likeUsers = likeUsers;
	}

	/**
	 * Returns the sections list exactly as setSections stored it, by reference.
	 */
	public ArrayList<LongContentSection> getLongContent() {
		return sections;
	}

	public void setSections(ArrayList<LongContentSection> sections) {
		this.sections = sections;
	}

	public int getMark() {
		return mark;
	}

	public String getPageCursor() {
		return pageCursor;
	}

	public Long getPhotoId() {
		return photoId;
	}

	public void setPhotoId(Long photoId) {
		this.photoId = photoId;
	}

	public String getPicUrl() {
		return coverUrl;
	}

	public ArrayList<MultiPictureBean> getPictures() {
		return pictures;
	}

	public void setPictures(ArrayList<MultiPictureBean> pictures) {
		this.pictures = pictures;
	}

	public String getPlaceholderValue() {
		return placeholderValue;
	}

	public long getResId() {
		return resId;
	}

	public int getResType() {
		return type == null ? 0 : type.intValue();
	}

	public int getShowMode() {
		return showMode;
	}

	public String getTargetId() {
		return targetId;
	}

	public int getThumbHeight() {
		return thumbHeight;
	}

	public String getThumbUrl() {
		return coverUrl;
	}

	public String getThumbnailUrl() {
		return coverUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.coverUrl = thumbUrl;
	}

	public int getThumbWidth() {
		return thumbWidth;
	}

	/**
	 * getTime, getPostTime and getTimeText share timeText, which both setTimeText and
	 * setCreateTime(String) write.
	 */
	public String getTime() {
		return timeText;
	}

	public String getPostTime() {
		return timeText;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * getReplaceText and getReplacement both return title, so setTitle changes them as well.
	 */
	public String getReplaceText() {
		return title;
	}

	public String getReplacement() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public DynamicTopicPush getTopicPush() {
		return topicPush;
	}

	public ArrayList<Topics> getTopics() {
		return topics;
	}

	public void setTopics(ArrayList<Topics> topics) {
		this.topics = topics;
	}

	/**
	 * Same effect as setTopics; each replaces the stored topics reference.
	 */
	public void setTopicsList(ArrayList<Topics> topics) {
		this.topics = topics;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public Boolean getZanState() {
		return liked;
	}

	public Boolean isLiked() {
		return liked;
	}

	public void setLiked(Boolean liked) {
		this.liked = liked;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAtUsers(ArrayList<User> atUsers) {
		this.atUsers = atUsers;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	/**
	 * Writes content, so it overwrites whatever setContent stored and becomes what getContent
	 * returns.
	 */
	public void setDescription(String description) {
		this.content = description;
	}

	public void setDetailId(Long detailId) {
		this.detailId = detailId;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	/**
	 * Stores into pageCursor, which getPageCursor returns.
	 */
	public void setDistrictId(String districtId) {
		this.pageCursor = districtId;
	}

	public void setHasPraised(Boolean hasPraised) {
		this.hasPraised = hasPraised;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	public void setMine(Boolean mine) {
		this.mine = mine;
	}

	public void setPaid(Boolean paid) {
		this.paid = paid;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public void setPosition(long position) {
		this.position = position;
	}

	public void setReviewState(Integer reviewState) {
		this.reviewState = reviewState;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public void setState(int status) {
		this.status = status;
	}

	/**
	 * Boxes status into reviewState rather than the status field, so the value shows through
	 * getAuditState and getShowState; setState above is the one that writes status.
	 */
	public void setStatus(int status) {
		this.reviewState = status;
	}

	public void setThumbPath(String thumbPath) {
		this.thumbPath = thumbPath;
	}

	public void setTopicList(List<Topic> topicList) {
		this.topicList = topicList;
	}

	/**
	 * Copies the given list into a new ArrayList, so later changes to the caller's list do not
	 * affect this object. A null argument throws NullPointerException from the ArrayList
	 * constructor. An argument whose static type is ArrayList selects the more specific overload
	 * above, which keeps the reference instead of copying.
	 */
	public void setComments(List<DynamicComment> comments) {
		this.comments = new ArrayList<DynamicComment>(comments);
	}

	/**
	 * This String overload fills timeText, while the Long overload above fills createTime. The
	 * static type of the argument decides which one runs, and a bare null argument does not
	 * compile because both overloads match it.
	 */
	public void setCreateTime(String createTime) {
		this.timeText = createTime;
	}

	/**
	 * Converts an int flag: 1 becomes true and any other value, such as 0 or 2, becomes false.
	 */
	public void setLiked(int liked) {
		this.liked = liked == 1;
	}
}

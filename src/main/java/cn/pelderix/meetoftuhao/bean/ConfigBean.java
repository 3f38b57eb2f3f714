/*
 * Holds a serializable snapshot of configuration and counter values, made of plain int, double,
 * boolean and boxed Boolean fields, each with its own setter. Several readers have names that
 * differ from the field they return. getDateUnlockLimit reads dailyLimit, getVoiceCallPrice reads
 * priceRate, hasGiftNews reads hasNewGoods and unreadCount reads newDateCount, so changing one of
 * those setters changes the matching reader. Many fields, such as chatOpen, currentTab, reviewMode
 * and versionCode, have a setter but no getter in this class.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class ConfigBean implements Serializable {
	/**
	 * Fixed serialization version; if it changes, Java serialization rejects instances that were
	 * serialized under the old value.
	 */
	private static final long serialVersionUID = 1L;
	private int dateCount;
	private int dateUnlockCount;
	private int friendCount;
	/**
	 * Boxed, so it is null until setGuideVisible runs, and unboxing the getter's result into a
	 * boolean would then throw NullPointerException. The other Boolean fields (chatOpen,
	 * imageServerUpdated, paymentOpen, reviewMode, videoOpen) start null the same way.
	 */
	private Boolean guideVisible;
	private int newsCount;
	/**
	 * No method here writes this field, so hasGainNews returns false on a freshly constructed
	 * instance.
	 */
	private boolean hasGainNews;
	private boolean signShown;
	private boolean signedIn;
	private Boolean chatOpen;
	private int currentTab;
	private int dailyLimit;
	private double discountRate;
	private int freeChatCount;
	private boolean hasNewGoods;
	private Boolean imageServerUpdated;
	private int minLevel;
	private int newDateCount;
	private Boolean paymentOpen;
	private double priceRate;
	private int refreshInterval;
	private Boolean reviewMode;
	private boolean themeRedDot;
	private int uploadLimit;
	private int versionCode;
	private Boolean videoOpen;

	public int getDateCount() {
		return dateCount;
	}

	public void setDateCount(int dateCount) {
		this.dateCount = dateCount;
	}

	public int getDateUnlockCount() {
		return dateUnlockCount;
	}

	public void setDateUnlockCount(int dateUnlockCount) {
		this.dateUnlockCount = dateUnlockCount;
	}

	/**
	 * Reads dailyLimit, the field setDailyLimit writes; the class has no separate unlock-limit
	 * field.
	 */
	public int getDateUnlockLimit() {
		return dailyLimit;
	}

	public int getFriendCount() {
		return friendCount;
	}

	public void setFriendCount(int friendCount) {
		this.friendCount = friendCount;
	}

	public Boolean getGuideVisible() {
		return guideVisible;
	}

	public void setGuideVisible(Boolean guideVisible) {
		this.guideVisible = guideVisible;
	}

	public int getNewsCount() {
		return newsCount;
	}

	public void setNewsCount(int newsCount) {
		this.newsCount = newsCount;
	}

	/**
	 * Returns priceRate as stored by setPriceRate.
	 */
	public double getVoiceCallPrice() {
		return priceRate;
	}

	public boolean hasGainNews() {
		return hasGainNews;
	}

	/**
	 * Backed by hasNewGoods, which setHasNewGoods writes.
	 */
	public boolean hasGiftNews() {
		return hasNewGoods;
	}

	public boolean hasThemeRedDot() {
		return themeRedDot;
	}

	public boolean isSignShown() {
		return signShown;
	}

	public void setSignShown(boolean signShown) {
		this.signShown = signShown;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	public void setSignedIn(boolean signedIn) {
		this.signedIn = signedIn;
	}

	public void setChatOpen(Boolean chatOpen) {
		this.chatOpen = chatOpen;
	}

	public void setCurrentTab(int currentTab) {
		this.currentTab = currentTab;
	}

	public void setDailyLimit(int dailyLimit) {
		this.dailyLimit = dailyLimit;
	}

	public void setDiscountRate(double discountRate) {
		this.discountRate = discountRate;
	}

	public void setFreeChatCount(int freeChatCount) {
		this.freeChatCount = freeChatCount;
	}

	public void setHasNewGoods(boolean hasNewGoods) {
		this.hasNewGoods = hasNewGoods;
	}

	public void setImageServerUpdated(Boolean imageServerUpdated) {
		this.imageServerUpdated = imageServerUpdated;
	}

	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}

	public void setNewDateCount(int newDateCount) {
		this.newDateCount = newDateCount;
	}

	public void setPaymentOpen(Boolean paymentOpen) {
		this.paymentOpen = paymentOpen;
	}

	public void setPriceRate(double priceRate) {
		this.priceRate = priceRate;
	}

	public void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	public void setReviewMode(Boolean reviewMode) {
		this.reviewMode = reviewMode;
	}

	public void setThemeRedDot(boolean themeRedDot) {
		this.themeRedDot = themeRedDot;
	}

	public void setUploadLimit(int uploadLimit) {
		this.uploadLimit = uploadLimit;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVideoOpen(Boolean videoOpen) {
		this.videoOpen = videoOpen;
	}

	/**
	 * Returns newDateCount as stored by setNewDateCount; it is not computed from newsCount,
	 * friendCount or the other counters.
	 */
	public int unreadCount() {
		return newDateCount;
	}
}

/*
 * Holds a user's settings as one serializable bean: counters and quotas, feature flags, location
 * and matching parameters, notice and share texts, prices and hint strings. Several getters read a
 * stored field under another name, so one value answers several questions. matchRatio backs six
 * price and balance getters, matchPeriod backs two duration getters, matchLimit is read as the
 * daily limit, and versionCode is read as the exchange status. Setters only store what they are
 * given, with no range checks, and the two list setters keep the caller's list rather than a copy.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class UserDataConfig implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Counters such as applyCount, dateCount, loginCount and replyCount are primitive ints, so a
	 * value never set reads as 0 rather than null.
	 */
	private int applyCount;
	private int applyDateCount;
	private int chargeLimit;
	/**
	 * matchLimit is what getDailyLimit returns; it is unrelated to dailyMatchLimit and
	 * freeMatchLimit further down.
	 */
	private int matchLimit;
	private int dateCount;
	/**
	 * versionCode has no getVersionCode here; it is read back through getExchangeStatus, so
	 * setVersionCode also changes what that method reports.
	 */
	private int versionCode;
	private int loginCount;
	/**
	 * maxRetry, nearbyHeaderFlag, payMode, rechargeState, the screen sizes, summary, userId and
	 * vipMode have getters but no setters in this class, so their values come only from how the
	 * object is built or deserialized.
	 */
	private int maxRetry;
	private int nearbyHeaderFlag;
	private int payMode;
	private int rechargeState;
	private int replyCount;
	private int screenHeight;
	private int screenWidth;
	private String summary;
	private long userId;
	private int vipMode;
	/**
	 * The flags from certified to vip are read through isX getters with no setters here; any flag
	 * never filled reads as false.
	 */
	private boolean certified;
	private boolean dateWebEnabled;
	private boolean enableShare;
	private boolean enabled;
	private boolean featureEnabled;
	private boolean payEnabled;
	private boolean reviewRequired;
	private boolean reviewing;
	private boolean showHeadWarning;
	private boolean showTips;
	private boolean specialAccount;
	private boolean vip;
	private int activeLevel;
	private boolean autoLocate;
	private int bonusMatchLimit;
	private int bonusMatchPeriod;
	private double bonusMatchRatio;
	private double bonusMatchRatioCap;
	private String channel;
	/**
	 * dailyMatchLimit is stored apart from matchLimit; changing it does not change what
	 * getDailyLimit returns.
	 */
	private int dailyMatchLimit;
	private int freeMatchLimit;
	private boolean gpsEnabled;
	private int gpsInterval;
	private int gpsMode;
	private boolean hideLocation;
	private int locateDelay;
	private int locateRetries;
	private int locateRetryInterval;
	private int locateTimeout;
	private int locationLevel;
	private int locationTipCount;
	private double locationTipDistance;
	private boolean locationTipEnabled;
	private String locationTipText;
	/**
	 * matchPeriod is read by both getBillingUnit and getDuration, so a single setMatchPeriod call
	 * moves both.
	 */
	private int matchPeriod;
	/**
	 * matchRatio is the one stored value behind getCallRate, getFee, getPrice, getMinCallBalance,
	 * getGoldThreshold and getCallPrice: after setMatchRatio(2.5) all six return 2.5.
	 */
	private double matchRatio;
	private int matchRetries;
	private int matchTimeout;
	private String noticeContent;
	private String noticeLink;
	private String noticeTitle;
	private boolean punishEnabled;
	private int punishTownCount;
	/**
	 * Java serialization of this object succeeds only if the list placed here is itself
	 * serializable, because the List type does not guarantee it; punishTownCount is set separately
	 * and is not compared with this list's size.
	 */
	private List<Integer> punishTowns;
	private int punishType;
	private String shareContent;
	private String shareTitle;
	private String shareUrl;
	private boolean showCity;
	private boolean showDistance;
	private boolean showOnlineState;
	private String versionName;
	private String versionUrl;
	private int agreeCount;
	private int agreeLimit;
	private int freeApplyLimit;
	private int freeChatCount;
	private int freeChatLimit;
	private int freeReplyNum;
	private int giftMode;
	private int miniProgramSwitch;
	private int payTagMode;
	private int replyLimit;
	private int replyLimitLevel;
	private boolean autoSwitch;
	private boolean callEnabled;
	/**
	 * createPrice and replyPrice are primitive doubles behind Double getters and setters, so each
	 * read boxes and each write unboxes.
	 */
	private double createPrice;
	private double replyPrice;
	private String agreeHint;
	private String agreeDateHint;
	private String giftHint;
	private String limitHint;
	private String miniProgramId;
	/**
	 * Same serialization rule as punishTowns: the list instance stored here must be serializable
	 * for the whole config to serialize.
	 */
	private List<String> miniProgramList;
	private String noGiftHint;
	private String payHint;
	private String promptHint;

	public int getApplyCount() {
		return applyCount;
	}

	/**
	 * Stores the count as given; negative values are accepted.
	 */
	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public int getApplyDateCount() {
		return applyDateCount;
	}

	public void setApplyDateCount(int applyDateCount) {
		this.applyDateCount = applyDateCount;
	}

	/** 通话按这个秒数计一次费 (配置里的 setMatchPeriod) */
	public int getBillingUnit() {
		return matchPeriod;
	}

	/** 每计费单位的通话价格 (配置里的 setMatchRatio): 也是通话所需的最低余额 */
	public double getCallRate() {
		return matchRatio;
	}

	public int getChargeLimit() {
		return chargeLimit;
	}

	/**
	 * Returns matchLimit, written by setMatchLimit; for example setMatchLimit(10) makes this
	 * return 10 whatever dailyMatchLimit holds.
	 */
	public int getDailyLimit() {
		return matchLimit;
	}

	public void setMatchLimit(int matchLimit) {
		this.matchLimit = matchLimit;
	}

	public int getDateCount() {
		return dateCount;
	}

	public void setDateCount(int dateCount) {
		this.dateCount = dateCount;
	}

	/**
	 * Autoboxes matchPeriod, so the Integer returned is never null; after setMatchPeriod(60) this
	 * and getBillingUnit both give 60.
	 */
	public Integer getDuration() {
		return matchPeriod;
	}

	/**
	 * Returns versionCode: setVersionCode(3) makes this report 3.
	 */
	public int getExchangeStatus() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * Reads matchRatio, the same value as getCallRate.
	 */
	public double getFee() {
		return matchRatio;
	}

	/**
	 * Another read of matchRatio; identical to getFee and getCallRate.
	 */
	public double getPrice() {
		return matchRatio;
	}

	public int getLoginCount() {
		return loginCount;
	}

	public void setLoginCount(int loginCount) {
		this.loginCount = loginCount;
	}

	public int getMaxRetry() {
		return maxRetry;
	}

	/**
	 * Returns matchRatio unchanged, so the minimum balance always equals the per-unit price held
	 * in the same field.
	 */
	public double getMinCallBalance() {
		return matchRatio;
	}

	/**
	 * Also matchRatio; a comparison against this threshold uses the same number as getCallPrice.
	 */
	public double getGoldThreshold() {
		return matchRatio;
	}

	/**
	 * Reads matchRatio like the five other price getters above.
	 */
	public double getCallPrice() {
		return matchRatio;
	}

	public int getNearbyHeaderFlag() {
		return nearbyHeaderFlag;
	}

	public int getPayMode() {
		return payMode;
	}

	public int getRechargeState() {
		return rechargeState;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public String getSummary() {
		return summary;
	}

	public long getUserId() {
		return userId;
	}

	public int getVipMode() {
		return vipMode;
	}

	public boolean isCertified() {
		return certified;
	}

	public boolean isDateWebEnabled() {
		return dateWebEnabled;
	}

	public boolean isEnableShare() {
		return enableShare;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isFeatureEnabled() {
		return featureEnabled;
	}

	public boolean isPayEnabled() {
		return payEnabled;
	}

	public boolean isReviewRequired() {
		return reviewRequired;
	}

	public boolean isReviewing() {
		return reviewing;
	}

	public boolean isShowHeadWarning() {
		return showHeadWarning;
	}

	public boolean isShowTips() {
		return showTips;
	}

	public boolean isSpecialAccount() {
		return specialAccount;
	}

	public boolean isVip() {
		return vip;
	}

	public void setActiveLevel(int activeLevel) {
		this.activeLevel = activeLevel;
	}

	public void setAutoLocate(boolean autoLocate) {
		this.autoLocate = autoLocate;
	}

	public void setBonusMatchLimit(int bonusMatchLimit) {
		this.bonusMatchLimit = bonusMatchLimit;
	}

	public void setBonusMatchPeriod(int bonusMatchPeriod) {
		this.bonusMatchPeriod = bonusMatchPeriod;
	}

	public void setBonusMatchRatio(double bonusMatchRatio) {
		this.bonusMatchRatio = bonusMatchRatio;
	}

	public void setBonusMatchRatioCap(double bonusMatchRatioCap) {
		this.bonusMatchRatioCap = bonusMatchRatioCap;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setDailyMatchLimit(int dailyMatchLimit) {
		this.dailyMatchLimit = dailyMatchLimit;
	}

	public void setFreeMatchLimit(int freeMatchLimit) {
		this.freeMatchLimit = freeMatchLimit;
	}

	public void setGpsEnabled(boolean gpsEnabled) {
		this.gpsEnabled = gpsEnabled;
	}

	public void setGpsInterval(int gpsInterval) {
		this.gpsInterval = gpsInterval;
	}

	public void setGpsMode(int gpsMode) {
		this.gpsMode = gpsMode;
	}

	public void setHideLocation(boolean hideLocation) {
		this.hideLocation = hideLocation;
	}

	public void setLocateDelay(int locateDelay) {
		this.locateDelay = locateDelay;
	}

	public void setLocateRetries(int locateRetries) {
		this.locateRetries = locateRetries;
	}

	public void setLocateRetryInterval(int locateRetryInterval) {
		this.locateRetryInterval = locateRetryInterval;
	}

	public void setLocateTimeout(int locateTimeout) {
		this.locateTimeout = locateTimeout;
	}

	public void setLocationLevel(int locationLevel) {
		this.locationLevel = locationLevel;
	}

	public void setLocationTipCount(int locationTipCount) {
		this.locationTipCount = locationTipCount;
	}

	public void setLocationTipDistance(double locationTipDistance) {
		this.locationTipDistance = locationTipDistance;
	}

	public void setLocationTipEnabled(boolean locationTipEnabled) {
		this.locationTipEnabled = locationTipEnabled;
	}

	public void setLocationTipText(String locationTipText) {
		this.locationTipText = locationTipText;
	}

	/**
	 * Updates the value behind getBillingUnit and getDuration together; a zero stored here makes
	 * both report zero.
	 */
	public void setMatchPeriod(int matchPeriod) {
		this.matchPeriod = matchPeriod;
	}

	/**
	 * Updates the single value behind all six matchRatio getters at once.
	 */
	public void setMatchRatio(double matchRatio) {
		this.matchRatio = matchRatio;
	}

	public void setMatchRetries(int matchRetries) {
		this.matchRetries = matchRetries;
	}

	public void setMatchTimeout(int matchTimeout) {
		this.matchTimeout = matchTimeout;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}

	public void setNoticeLink(String noticeLink) {
		this.noticeLink = noticeLink;
	}

	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}

	public void setPunishEnabled(boolean punishEnabled) {
		this.punishEnabled = punishEnabled;
	}

	public void setPunishTownCount(int punishTownCount) {
		this.punishTownCount = punishTownCount;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through this object.
	 */
	public void setPunishTowns(List<Integer> punishTowns) {
		this.punishTowns = punishTowns;
	}

	public void setPunishType(int punishType) {
		this.punishType = punishType;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setShowCity(boolean showCity) {
		this.showCity = showCity;
	}

	public void setShowDistance(boolean showDistance) {
		this.showDistance = showDistance;
	}

	public void setShowOnlineState(boolean showOnlineState) {
		this.showOnlineState = showOnlineState;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public void setVersionUrl(String versionUrl) {
		this.versionUrl = versionUrl;
	}

	public int getAgreeCount() {
		return agreeCount;
	}

	public void setAgreeCount(int agreeCount) {
		this.agreeCount = agreeCount;
	}

	public int getAgreeLimit() {
		return agreeLimit;
	}

	public void setAgreeLimit(int agreeLimit) {
		this.agreeLimit = agreeLimit;
	}

	public int getFreeApplyLimit() {
		return freeApplyLimit;
	}

	public void setFreeApplyLimit(int freeApplyLimit) {
		this.freeApplyLimit = freeApplyLimit;
	}

	public int getFreeChatCount() {
		return freeChatCount;
	}

	public void setFreeChatCount(int freeChatCount) {
		this.freeChatCount = freeChatCount;
	}

	public int getFreeChatLimit() {
		return freeChatLimit;
	}

	public void setFreeChatLimit(int freeChatLimit) {
		this.freeChatLimit = freeChatLimit;
	}

	public int getFreeReplyNum() {
		return freeReplyNum;
	}

	public void setFreeReplyNum(int freeReplyNum) {
		this.freeReplyNum = freeReplyNum;
	}

	public int getGiftMode() {
		return giftMode;
	}

	public void setGiftMode(int giftMode) {
		this.giftMode = giftMode;
	}

	public int getMiniProgramSwitch() {
		return miniProgramSwitch;
	}

	public void setMiniProgramSwitch(int miniProgramSwitch) {
		this.miniProgramSwitch = miniProgramSwitch;
	}

	public int getPayTagMode() {
		return payTagMode;
	}

	public void setPayTagMode(int payTagMode) {
		this.payTagMode = payTagMode;
	}

	public int getReplyLimit() {
		return replyLimit;
	}

	public void setReplyLimit(int replyLimit) {
		this.replyLimit = replyLimit;
	}

	public int getReplyLimitLevel() {
		return replyLimitLevel;
	}

	public void setReplyLimitLevel(int replyLimitLevel) {
		this.replyLimitLevel = replyLimitLevel;
	}

	public boolean isAutoSwitch() {
		return autoSwitch;
	}

	public void setAutoSwitch(boolean autoSwitch) {
		this.autoSwitch = autoSwitch;
	}

	public boolean isCallEnabled() {
		return callEnabled;
	}

	public void setCallEnabled(boolean callEnabled) {
		this.callEnabled = callEnabled;
	}

	/**
	 * Boxes the primitive field, so it never returns null; a price never set reads as 0.0.
	 */
	public Double getCreatePrice() {
		return createPrice;
	}

	/**
	 * The argument must not be null: it is unboxed into the primitive field, and a null throws
	 * NullPointerException.
	 */
	public void setCreatePrice(Double createPrice) {
		this.createPrice = createPrice;
	}

	/**
	 * Same boxing as getCreatePrice: never null, and 0.0 when unset.
	 */
	public Double getReplyPrice() {
		return replyPrice;
	}

	/**
	 * Like setCreatePrice, a null argument throws NullPointerException on unboxing.
	 */
	public void setReplyPrice(Double replyPrice) {
		this.replyPrice = replyPrice;
	}

	public String getAgreeHint() {
		return agreeHint;
	}

	public void setAgreeHint(String agreeHint) {
		this.agreeHint = agreeHint;
	}

	public String getAgreeDateHint() {
		return agreeDateHint;
	}

	public void setAgreeDateHint(String agreeDateHint) {
		this.agreeDateHint = agreeDateHint;
	}

	public String getGiftHint() {
		return giftHint;
	}

	public void setGiftHint(String giftHint) {
		this.giftHint = giftHint;
	}

	public String getLimitHint() {
		return limitHint;
	}

	public void setLimitHint(String limitHint) {
		this.limitHint = limitHint;
	}

	public String getMiniProgramId() {
		return miniProgramId;
	}

	public void setMiniProgramId(String miniProgramId) {
		this.miniProgramId = miniProgramId;
	}

	/**
	 * Returns the stored list itself, so a caller that modifies it changes this config.
	 */
	public List<String> getMiniProgramList() {
		return miniProgramList;
	}

	/**
	 * Stores the caller's list reference without copying it.
	 */
	public void setMiniProgramList(List<String> miniProgramList) {
		this.miniProgramList = miniProgramList;
	}

	public String getNoGiftHint() {
		return noGiftHint;
	}

	public void setNoGiftHint(String noGiftHint) {
		this.noGiftHint = noGiftHint;
	}

	public String getPayHint() {
		return payHint;
	}

	public void setPayHint(String payHint) {
		this.payHint = payHint;
	}

	public String getPromptHint() {
		return promptHint;
	}

	public void setPromptHint(String promptHint) {
		this.promptHint = promptHint;
	}
}

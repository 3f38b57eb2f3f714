/*
 * Profile, account and status data for one user, filled through setters and read through getters.
 * Many fields are reachable under several accessor names, so two different setters can overwrite
 * the same value and the last call wins. A few accessors convert as they go: the cash and coin
 * setters take Long amounts, getCredit returns a truncated Integer, one setEducation overload
 * parses a string, and getVipEndDate formats a timestamp. The equipped-goods map is public and
 * shared under two field names.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import cn.pelderix.meetoftuhao.StringDecoder;

public class User implements Serializable {
	private static final long serialVersionUID = 1L;
	private String activeTime;
	/**
	 * Boxed fields such as age read null when no value was set, while primitive fields such as
	 * bindFlag, charm, rank, type and the server values read 0 on a new User. Unboxing a null
	 * getter result, as in int a = getAge(), throws NullPointerException.
	 */
	private Integer age;
	private Double altitude;
	/**
	 * avatar is written by setAvatar, setAvatarUrl, setHeadImage, setThumbnail and setHeadUrl, and
	 * read by getAvatar, getAvatarUrl, getHeadImage and getHeadUrl. originalHeadUrl is a separate
	 * field.
	 */
	private String avatar;
	/**
	 * balance is read by getBalance, getCallBalance, getGoldBalance and getCashBalance. It is
	 * written by setBalance, or by setCashAmount, which converts a Long.
	 */
	private Double balance;
	private int bindFlag;
	private String carStatus;
	private Long chargeTime;
	private int charm;
	private Integer chatStatus;
	private String childStatus;
	private String city;
	private Long clientId;
	/**
	 * coins is read by getCoins and getCoinBalance and written by setCoins, setCoinCount, setMoney
	 * and setCoinAmount. It is separate from coinFrees.
	 */
	private Integer coins;
	private int coinFrees;
	private String constellation;
	/**
	 * Stored as the Double passed to setCredit but handed out as an Integer by getCredit.
	 */
	private Double credit;
	private Double distance;
	private String district;
	/**
	 * Written either as an Integer or, through the String overload of setEducation, as parsed
	 * text.
	 */
	private Integer education;
	private Integer fansCount;
	private int followsCount;
	private String frequentPlace;
	/**
	 * gender is shared by getGender and getSex, and by setGender and setSex.
	 */
	private Integer gender;
	private Integer greetStatus;
	private Integer height;
	/**
	 * hobby is also returned by getInterest.
	 */
	private String hobby;
	private String hometown;
	private String hometownCity;
	private String hometownProvince;
	/**
	 * id is read by getId and getUserId and written by setId and setUserId. As a Long it is null
	 * for a new User.
	 */
	private Long id;
	private Double incomeMax;
	private String inviteCode;
	/**
	 * job is also returned by getOccupation.
	 */
	private String job;
	private Double latitude;
	/**
	 * level is written by both setLevel and setStarLevel, and stays separate from vipLevel and
	 * charmLevel.
	 */
	private Integer level;
	private String location;
	private Double longitude;
	private Integer maritalStatus;
	/**
	 * marriage (text, set by setMarriage) and maritalStatus (an Integer) are independent; changing
	 * one leaves the other as it was.
	 */
	private String marriage;
	/**
	 * nickname is written by setNickname and setUserName and read by getNickname, getNickName,
	 * getUserName and getShowName. name, read by getRealName, is a separate field.
	 */
	private String nickname;
	/**
	 * online is written by setOnline, setOnlineState and setOnlineStatus and read by
	 * getOnlineState and getOnlineStatus.
	 */
	private Integer online;
	/**
	 * description is read only by getProfileSummary and written by setBio, setDescription,
	 * setIntro and setIntroduction.
	 */
	private String description;
	private String province;
	private String qq;
	private int rank;
	private String name;
	private Double salary;
	/**
	 * signature is read by getSign and getSignature and written by setSignature and setSign.
	 */
	private String signature;
	private Integer smokeStatus;
	private Integer temperament;
	/**
	 * userType is also returned by getAccountType.
	 */
	private Integer userType;
	private Integer vipLevel;
	private Integer vipStatus;
	private Integer vipType;
	private String wechat;
	private Integer weight;
	private String account;
	private String birthday;
	/**
	 * birthday (text) and birthdayTime (a Long) are set independently; neither setter derives the
	 * other.
	 */
	private Long birthdayTime;
	private Integer bodyType;
	private String channel;
	private Integer charmLevel;
	private Double completionRate;
	private Long createTime;
	/**
	 * A ConcurrentHashMap allows reads and writes from several threads without outside locking,
	 * but it rejects null keys and values. setGoodsMap and setEquippedGoods put one map object in
	 * both this field and equippedGoods. Assigning either public field directly leaves the two
	 * pointing at different maps.
	 */
	public ConcurrentHashMap<Integer,Goods> goodsMap;
	// the same map under the name PackageActivity uses
	public ConcurrentHashMap<Integer,Goods> equippedGoods;
	private int fish;
	private Integer hasInfo;
	private Long lastLoginTime;
	private String mood;
	private String phone;
	private Integer photoCount;
	private Integer role;
	private Double score;
	private String serverAddress;
	private int serverId;
	private long serverTime;
	private int serverType;
	private Integer status;
	/**
	 * tags is written by both setTags and setTagline.
	 */
	private String tags;
	private int type;
	private Long updateTime;
	private Integer verified;
	private Integer verifyState;
	/**
	 * Milliseconds since the epoch, as new Date(long) expects in getVipEndDate; null means no end
	 * time is set.
	 */
	private Long vipEndTime;
	private int carLevel;
	private int followerCount;
	private String originalHeadUrl;
	private Integer tag;
	private Integer titleIndex;

	public String getActiveTime() {
		return activeTime;
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Double getAltitude() {
		return altitude;
	}

	public void setAltitude(Double altitude) {
		this.altitude = altitude;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatarUrl() {
		return avatar;
	}

	public String getHeadImage() {
		return avatar;
	}

	public String getHeadUrl() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatarUrl(String avatar) {
		this.avatar = avatar;
	}

	public void setHeadImage(String avatar) {
		this.avatar = avatar;
	}

	public void setThumbnail(String avatar) {
		this.avatar = avatar;
	}

	public Double getBalance() {
		return balance;
	}

	public Double getCallBalance() {
		return balance;
	}

	public Double getGoldBalance() {
		return balance;
	}

	public Double getCashBalance() {
		return balance;
	}

	public void setCashAmount(Long amount) {
		// Widens the whole number to Double, so 1500L becomes 1500.0, and a null argument clears
		// balance instead of throwing. Values beyond 2^53 can lose precision in the Double.
		this.balance = amount == null ? null : Double.valueOf(amount.doubleValue());
	}

	public void setBalance(Double balance) {
		this.balance = balance;
	}

	public int getBindFlag() {
		return bindFlag;
	}

	public String getCarStatus() {
		return carStatus;
	}

	public void setCarStatus(String carStatus) {
		this.carStatus = carStatus;
	}

	public Long getChargeTime() {
		return chargeTime;
	}

	public void setChargeTime(Long chargeTime) {
		this.chargeTime = chargeTime;
	}

	public int getCharm() {
		return charm;
	}

	public void setCharm(int charm) {
		this.charm = charm;
	}

	public Integer getChatStatus() {
		return chatStatus;
	}

	public String getChildStatus() {
		return childStatus;
	}

	public void setChildStatus(String childStatus) {
		this.childStatus = childStatus;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Long getClientId() {
		return clientId;
	}

	public void setClientId(Long clientId) {
		this.clientId = clientId;
	}

	public Integer getCoinBalance() {
		return coins;
	}

	public Integer getCoins() {
		return coins;
	}

	public Integer getCoinFrees() {
		// Boxes the primitive coinFrees, so the result is 0, never null, even though the return
		// type is Integer.
		return coinFrees;
	}

	public void setCoinCount(Integer coins) {
		this.coins = coins;
	}

	public void setCoinAmount(Long amount) {
		// Narrows with intValue: 250L stores 250, but a value outside the int range keeps only its
		// low 32 bits, so 4294967297L stores 1. A null argument clears coins.
		this.coins = amount == null ? null : Integer.valueOf(amount.intValue());
	}

	public void setCoins(Integer coins) {
		this.coins = coins;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public Integer getCredit() {
		// intValue truncates toward zero: a stored 87.9 returns 87 and -2.5 returns -2. A null
		// credit returns null rather than throwing.
		return credit == null ? null : Integer.valueOf(credit.intValue());
	}

	public void setCredit(Double credit) {
		this.credit = credit;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public Integer getEducation() {
		return education;
	}

	public void setEducation(Integer education) {
		this.education = education;
	}

	public Integer getFansCount() {
		return fansCount;
	}

	public void setFansCount(Integer fansCount) {
		this.fansCount = fansCount;
	}

	public int getFollowsCount() {
		return followsCount;
	}

	public String getFrequentPlace() {
		return frequentPlace;
	}

	public Integer getGender() {
		return gender;
	}

	public Integer getSex() {
		return gender;
	}

	public void setGender(Integer gender) {
		this.gender = gender;
	}

	public void setSex(Integer gender) {
		this.gender = gender;
	}

	public Integer getGreetStatus() {
		return greetStatus;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public String getHobby() {
		return hobby;
	}

	public String getInterest() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getHometownCity() {
		return hometownCity;
	}

	public String getHometownProvince() {
		return hometownProvince;
	}

	public Long getId() {
		return id;
	}

	public Long getUserId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setUserId(Long id) {
		this.id = id;
	}

	public Double getIncomeMax() {
		return incomeMax;
	}

	public void setIncomeMax(Double incomeMax) {
		this.incomeMax = incomeMax;
	}

	public String getInvitationCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public String getJob() {
		return job;
	}

	public String getOccupation() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public void setStarLevel(Integer level) {
		this.level = level;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Integer getMaritalStatus() {
		return maritalStatus;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getNickname() {
		return nickname;
	}

	public String getUserName() {
		return nickname;
	}

	public String getShowName() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getOnlineState() {
		return online;
	}

	public Integer getOnlineStatus() {
		return online;
	}

	public void setOnline(Integer online) {
		this.online = online;
	}

	public void setOnlineState(Integer online) {
		this.online = online;
	}

	public void setOnlineStatus(Integer online) {
		this.online = online;
	}

	public String getProfileSummary() {
		return description;
	}

	public void setBio(String description) {
		this.description = description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setIntro(String description) {
		this.description = description;
	}

	public void setIntroduction(String description) {
		this.description = description;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getRealName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getSalary() {
		return salary;
	}

	public void setSalary(Double salary) {
		this.salary = salary;
	}

	public String getSign() {
		return signature;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public Integer getSmokeStatus() {
		return smokeStatus;
	}

	public void setSmokeStatus(Integer smokeStatus) {
		this.smokeStatus = smokeStatus;
	}

	public Integer getTemperament() {
		return temperament;
	}

	public Integer getUserType() {
		return userType;
	}

	public Integer getAccountType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public Integer getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(Integer vipLevel) {
		this.vipLevel = vipLevel;
	}

	public Integer getVipStatus() {
		return vipStatus;
	}

	public void setVipStatus(Integer vipStatus) {
		this.vipStatus = vipStatus;
	}

	public Integer getVipType() {
		return vipType;
	}

	public void setVipType(Integer vipType) {
		this.vipType = vipType;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBirthdayTime(Long birthdayTime) {
		this.birthdayTime = birthdayTime;
	}

	public Integer getBodyType() {
		return bodyType;
	}

	public void setBodyType(Integer bodyType) {
		this.bodyType = bodyType;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCharmLevel(Integer charmLevel) {
		this.charmLevel = charmLevel;
	}

	public void setCompletionRate(Double completionRate) {
		this.completionRate = completionRate;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setEquippedGoods(ConcurrentHashMap<Integer,Goods> goodsMap) {
		// The chained assignment stores one map reference in both fields, so an entry put through
		// goodsMap is visible through equippedGoods. Passing null clears both.
		this.goodsMap = this.equippedGoods = goodsMap;
	}

	public void setGoodsMap(ConcurrentHashMap<Integer,Goods> goodsMap) {
		// Behaves like setEquippedGoods: after either call, goodsMap and equippedGoods refer to
		// the same object.
		this.goodsMap = this.equippedGoods = goodsMap;
	}

	public void setFish(int fish) {
		this.fish = fish;
	}

	public void setHasInfo(Integer hasInfo) {
		this.hasInfo = hasInfo;
	}

	public void setLastLoginTime(Long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setMoney(Integer money) {
		// Writes coins, replacing any value set earlier by setCoins, setCoinCount or
		// setCoinAmount.
		this.coins = money;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPhotoCount(Integer photoCount) {
		this.photoCount = photoCount;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	public void setServerType(int serverType) {
		this.serverType = serverType;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setTagline(String tags) {
		this.tags = tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}

	public void setVerified(Integer verified) {
		this.verified = verified;
	}

	public void setVerifyState(Integer verifyState) {
		this.verifyState = verifyState;
	}

	public String getVipEndDate() {
		// Formats vipEndTime as epoch milliseconds with a SimpleDateFormat built from the pattern
		// that StringDecoder.decode returns, using the default time zone and locale. A new
		// formatter is created on each call, so none is shared between threads. A null vipEndTime
		// returns null.
		return vipEndTime == null ? null : new SimpleDateFormat(StringDecoder.decode("")).format(new Date(vipEndTime.longValue()));
	}

	public void setVipEndTime(Long vipEndTime) {
		this.vipEndTime = vipEndTime;
	}

	public int getCarLevel() {
		return carLevel;
	}

	public int getFollowerCount() {
		return followerCount;
	}

	public String getNickName() {
		return nickname;
	}

	public String getOriginalHeadUrl() {
		return originalHeadUrl;
	}

	public Integer getTag() {
		return tag;
	}

	public Integer getTitleIndex() {
		return titleIndex;
	}

	public void setHeadUrl(String headUrl) {
		this.avatar = headUrl;
	}

	public void setSign(String sign) {
		this.signature = sign;
	}

	public void setUserName(String userName) {
		this.nickname = userName;
	}

	public void setEducation(String education) {
		// Parses decimal text into the Integer field: "3" stores 3, and null or "" stores null.
		// Text such as "abc" makes Integer.valueOf throw NumberFormatException before the field
		// changes. Because this overloads setEducation(Integer), a call with a bare null literal
		// is ambiguous and does not compile.
		this.education = education == null || education.length() == 0 ? null : Integer.valueOf(education);
	}
}

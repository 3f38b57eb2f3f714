/*
 * Serializable container for home-screen data: an int counter, ad and topic lists, a dynamic list,
 * a notice and two banner strings, each stored exactly as passed. banner and bannerUrl can be set
 * but have no getter here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Home implements Serializable {
	private static final long serialVersionUID = 1L;
	private int unreadCount;
	private List<Ad> ads;
	private HomeDynamicList dynamicList;
	private Notice notice;
	private List<Topic> topics;
	private String banner;
	private String bannerUrl;

	/**
	 * Returns unreadCount, the value setUnreadCount stores; the class has no separate ad-display
	 * field.
	 */
	public int getAdShowType() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public List<Ad> getAds() {
		return ads;
	}

	public void setAds(List<Ad> ads) {
		this.ads = ads;
	}

	public HomeDynamicList getDynamicList() {
		return dynamicList;
	}

	public void setDynamicList(HomeDynamicList dynamicList) {
		this.dynamicList = dynamicList;
	}

	public Notice getNotice() {
		return notice;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}

	public List<Topic> getTopics() {
		return topics;
	}

	public void setTopics(List<Topic> topics) {
		this.topics = topics;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
}

/*
 * Serializable place record holding a list of interested users and a single user, filled by
 * setters and read by getters. address, description, distance and user have setters but no getter
 * here.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class HotPlace implements Serializable {
	private static final long serialVersionUID = 1L;
	private long date;
	private long id;
	private String imageUrl;
	private int interestCount;
	private String name;
	private List<User> users;
	private boolean interested;
	private String address;
	private String description;
	private double distance;
	private User user;

	public long getDate() {
		return date;
	}

	public long getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getInterestCount() {
		return interestCount;
	}

	public void setInterestCount(int interestCount) {
		this.interestCount = interestCount;
	}

	public String getName() {
		return name;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public boolean isInterested() {
		return interested;
	}

	public void setInterested(boolean interested) {
		this.interested = interested;
	}

	// the parser's setters

	public void setId(long v) {
		this.id = v;
	}

	public void setName(String v) {
		this.name = v;
	}

	public void setImageUrl(String v) {
		this.imageUrl = v;
	}

	public void setAddress(String v) {
		this.address = v;
	}

	public void setDescription(String v) {
		this.description = v;
	}

	/**
	 * Takes an int even though date is a long and getDate returns a long, so values above
	 * 2147483647 cannot be passed in; the int widens into the field without loss.
	 */
	public void setDate(int v) {
		this.date = v;
	}

	public void setDistance(double v) {
		this.distance = v;
	}

	public void setUser(User v) {
		this.user = v;
	}
}

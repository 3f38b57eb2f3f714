/*
 * Serializable call record: channel, caller and callee ids, and one integer uid that several
 * getters expose under different names.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class Agora implements Serializable {
	private static final long serialVersionUID = 1L;
	private String account;
	private String calleeId;
	private String callerAccount;
	private String callerId;
	private String channelName;
	private String fromId;
	private String localUid;
	private String remoteUid;
	private String toId;
	private int uid;
	private String appId;
	private String token;
	private int count;

	public String getAccount() {
		return account;
	}

	public String getCalleeId() {
		return calleeId;
	}

	public String getCallerAccount() {
		return callerAccount;
	}

	public String getCallerId() {
		return callerId;
	}

	/**
	 * Returns channelName, the value written by setChannelName.
	 */
	public String getChannelId() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getFromId() {
		return fromId;
	}

	public String getLocalUid() {
		return localUid;
	}

	/** 通话接口的回答只带一个整数（parseAgoraWithId 的 uid）：段位、通话状态都是它 */
	public int getRank() {
		return uid;
	}

	public String getRemoteUid() {
		return remoteUid;
	}

	public int getStatus() {
		return uid;
	}

	public String getToId() {
		return toId;
	}

	/**
	 * getUid and getId return the same uid that getRank and getStatus read, so one setUid call
	 * changes all four results.
	 */
	public int getUid() {
		return uid;
	}

	public int getId() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * count is a primitive int, so it reads 0 until setCount is called.
	 */
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}

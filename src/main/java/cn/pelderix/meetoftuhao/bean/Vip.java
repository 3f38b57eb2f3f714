/*
 * Groups a VIP offer: one cash coupon plus lists of VIP packages, phone bill names and privileges,
 * several reachable under more than one getter name.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class Vip implements Serializable {
	private static final long serialVersionUID = 1L;
	private UserCashCoupon userCashCoupon;
	private List<VipTag> vipTags;
	private List<PhoneBillName> phoneBillNames;
	private List<Privileges> privileges;

	public UserCashCoupon getCoupon() {
		return userCashCoupon;
	}

	public void setUserCashCoupon(UserCashCoupon userCashCoupon) {
		this.userCashCoupon = userCashCoupon;
	}

	/**
	 * getList and getPhoneRecords both return the stored phoneBillNames list itself, not a copy.
	 */
	public List<PhoneBillName> getList() {
		return phoneBillNames;
	}

	/**
	 * getPackages and getVipTags return the same vipTags list.
	 */
	public List<VipTag> getPackages() {
		return vipTags;
	}

	public List<VipTag> getVipTags() {
		return vipTags;
	}

	public void setVipTags(List<VipTag> vipTags) {
		this.vipTags = vipTags;
	}

	public List<PhoneBillName> getPhoneRecords() {
		return phoneBillNames;
	}

	public void setPhoneBillNames(List<PhoneBillName> phoneBillNames) {
		this.phoneBillNames = phoneBillNames;
	}

	public List<Privileges> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(List<Privileges> privileges) {
		this.privileges = privileges;
	}
}

/*
 * Gathers a user's profile data in one object: the User, their pics, a Dynamic, a wanted
 * DateTheme, an appointment, gift data, date details, and status and audit values. Each field has
 * a setter and a getter. Gift count and gift URLs each have two setter names writing one field,
 * and the gift URL array is also read under two names.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalHome implements Serializable {
	private static final long serialVersionUID = 1L;
	private AppointmentMessage appointment;
	private long appointmentId;
	private Integer attendStatus;
	private Integer blockStatus;
	private int dataAuditStatus;
	private Integer dateCount;
	private long dateId;
	private String dateInfo;
	private double datePrice;
	private Dynamic dynamic;
	private Integer giftCount;
	private String[] giftUrls;
	private int headAuditStatus;
	private List<Pic> pics;
	private User user;
	private DateTheme wantGo;

	public AppointmentMessage getAppointment() {
		return appointment;
	}

	public long getAppointmentId() {
		return appointmentId;
	}

	public void setAppointmentId(long appointmentId) {
		this.appointmentId = appointmentId;
	}

	/**
	 * attendStatus, blockStatus, dateCount and giftCount are boxed, so null means "no value"
	 * rather than 0.
	 */
	public Integer getAttendStatus() {
		return attendStatus;
	}

	public void setAttendStatus(Integer attendStatus) {
		this.attendStatus = attendStatus;
	}

	public Integer getBlockStatus() {
		return blockStatus;
	}

	public void setBlockStatus(Integer blockStatus) {
		this.blockStatus = blockStatus;
	}

	public int getDataAuditStatus() {
		return dataAuditStatus;
	}

	public Integer getDateCount() {
		return dateCount;
	}

	public void setDateCount(Integer dateCount) {
		this.dateCount = dateCount;
	}

	public long getDateId() {
		return dateId;
	}

	public void setDateId(long dateId) {
		this.dateId = dateId;
	}

	/**
	 * Returns the same AppointmentMessage as getAppointment, the object set through
	 * setAppointment.
	 */
	public AppointmentMessage getDateInfo() {
		return appointment;
	}

	public double getDatePrice() {
		return datePrice;
	}

	public void setDatePrice(double datePrice) {
		this.datePrice = datePrice;
	}

	public Dynamic getDynamic() {
		return dynamic;
	}

	public Integer getGiftCount() {
		return giftCount;
	}

	/**
	 * setGiftCount and setGiftTotal write the same field, so whichever runs last sets the value.
	 */
	public void setGiftCount(Integer giftCount) {
		this.giftCount = giftCount;
	}

	public void setGiftTotal(Integer giftCount) {
		this.giftCount = giftCount;
	}

	/**
	 * getGiftImages and getGiftUrls return the same array reference. A change to an element
	 * through one shows through the other, and setGiftImages and setGiftUrls both replace it.
	 */
	public String[] getGiftImages() {
		return giftUrls;
	}

	public String[] getGiftUrls() {
		return giftUrls;
	}

	public void setGiftImages(String[] giftUrls) {
		this.giftUrls = giftUrls;
	}

	public void setGiftUrls(String[] giftUrls) {
		this.giftUrls = giftUrls;
	}

	public int getHeadAuditStatus() {
		return headAuditStatus;
	}

	public List<Pic> getPics() {
		return pics;
	}

	public void setPics(List<Pic> pics) {
		this.pics = pics;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public DateTheme getWantGo() {
		return wantGo;
	}

	// the parser's setters

	public void setAppointment(AppointmentMessage v) {
		this.appointment = v;
	}

	public void setWantGo(DateTheme v) {
		this.wantGo = v;
	}

	public void setDynamic(Dynamic v) {
		this.dynamic = v;
	}

	public void setDateInfo(String v) {
		this.dateInfo = v;
	}

	public void setDataAuditStatus(Integer v) {
		// Auto-unboxes v into the int field: Integer 2 stores 2, but null throws
		// NullPointerException and the field keeps its old value.
		this.dataAuditStatus = v;
	}

	public void setHeadAuditStatus(Integer v) {
		// Unboxes the same way as setDataAuditStatus, so a null argument throws
		// NullPointerException.
		this.headAuditStatus = v;
	}
}

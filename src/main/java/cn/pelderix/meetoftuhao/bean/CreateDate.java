/*
 * Carries the inputs for creating a date as public mutable fields with no accessors, defaults or
 * validation. Callers assign and read the fields directly, and any field they skip stays null or
 * zero.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class CreateDate implements Serializable {
	private static final long serialVersionUID = 1L;
	public String address;
	public int byCar;
	public String city;
	public String contact;
	public String content;
	public int costType;
	public String dateTime;
	public int dateType;
	public String dateTypeName;
	public double deductCoins;
	public String district;
	public String duration;
	public String filePath;
	public String imageUrl;
	public String latitude;
	public String longitude;
	public int maxAge;
	public int minAge;
	public double payCoins;
	public int payType;
	public long placeId;
	public String province;
	public String reward;
	public int targetGender;
	public long targetUserId;
	public String theme;
	public int timeType;
	public String title;
	public String uploadHost;
	public String uploadToken;

}

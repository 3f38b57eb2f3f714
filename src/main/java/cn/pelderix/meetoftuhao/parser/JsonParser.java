/*
 * Converts server JSON, read through org.json, into the app's bean objects, with one static method
 * per response shape and every key obtained by a StringDecoder.decode call at the point of lookup.
 * Most fields go through opt accessors, so an absent field becomes 0, false, NaN or an empty
 * string, and isNull checks are added where a field needs a different default or must be left
 * untouched. List responses come back as a Vector, an ArrayList or a PageList, whose paging is
 * carried either as a page value plus one or as a last-id cursor. The class keeps no state of its
 * own. Apart from logging, applyUserConfig and parseUpdateInfo are the methods with side effects:
 * they write into MyApplication's static user and config objects, EventTracker.channel and
 * PrefStore.
 */
package cn.pelderix.meetoftuhao.parser;

import android.net.Uri;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AccountInfo;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.AppointmentEntry;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;
import cn.pelderix.meetoftuhao.bean.Bounds;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.MessageItem;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefStore;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据的助手类.
 */
public class JsonParser {
	/**
	 * Returns the string under key, or null when the key is absent or holds JSON null, instead of
	 * the fallback text that optString would hand back. The isNull test runs first, so getString
	 * is reached only for present values, and a JSONException from getString is swallowed and also
	 * yields null. Callers therefore need no try block and get a real null for every absent value.
	 */
	private static String getStringOrNull(JSONObject jsonObject, String key) {
		try {
			if (!jsonObject.isNull(key)) {
				return jsonObject.getString(key);
			}
		} catch (JSONException e) {
		}
		// Reached when the key is missing, holds JSON null, or getString threw.
		return null;
	}

	/**
	 * Builds a User from a nested user object and attaches a goods map built from a sibling array
	 * of the outer object. Returns null when the nested object's key is missing or JSON null, so
	 * callers must check the result before use. Numeric fields go through opt accessors and
	 * default to 0 when absent. Status, balance and credit are set only when present and otherwise
	 * keep the User's own defaults, while strings from optString become empty rather than null.
	 */
	public static User parseUser2(JSONObject json) {
		User user = null;
		if (!json.isNull(StringDecoder.decode(""))) {
			// optJSONObject returns null when the value is present but is not an object, and the
			// isNull test above does not exclude that case, so every read below assumes a JSON
			// object here.
			JSONObject userJson = json.optJSONObject(StringDecoder.decode(""));
			user = new User();
			// Long.valueOf boxes the primitive; a missing id reads as 0 through optLong.
			user.setId(Long.valueOf(userJson.optLong(StringDecoder.decode(""))));
			// getStringOrNull keeps a missing avatar as null rather than an empty string, unlike
			// the optString reads further down.
			user.setAvatar(getStringOrNull(userJson, StringDecoder.decode("")));
			if (!userJson.isNull(StringDecoder.decode(""))) {
				// Status is assigned only inside the presence check, so an absent status leaves
				// the User's default instead of forcing 0.
				user.setStatus(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			}
			// Logs a value read with getStringOrNull and has no effect on the returned user; a
			// missing value shows up as the text null through string concatenation.
			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + getStringOrNull(userJson, StringDecoder.decode("")));
			// Nickname and description also use getStringOrNull, so absent ones stay null for
			// callers that test for null.
			user.setNickname(getStringOrNull(userJson, StringDecoder.decode("")));

			user.setDescription(getStringOrNull(userJson, StringDecoder.decode("")));
			// missing or non-numeric coordinates fall back to the default value
			if ((!userJson.isNull(StringDecoder.decode("")))
					&& (!Double.isNaN(userJson.optDouble(StringDecoder.decode(""))))) {
				// Reached only when the value is present and numeric: optDouble returns NaN for
				// text that is not a number, which is what the second condition rules out. The
				// fallback branch parses a decoded string with Double.valueOf, which throws
				// NumberFormatException if that text is not numeric.
				user.setLatitude(Double.valueOf(userJson.optDouble(StringDecoder.decode(""))));
			} else
				user.setLatitude(Double.valueOf(StringDecoder.decode("")));
			// Longitude follows the same two-step test as latitude: present and numeric takes the
			// read value, anything else takes the decoded fallback.
			if ((!userJson.isNull(StringDecoder.decode("")))
					&& (!Double.isNaN(userJson.optDouble(StringDecoder.decode(""))))) {
				user.setLongitude(Double.valueOf(userJson.optDouble(StringDecoder.decode(""))));
			} else
				user.setLongitude(Double.valueOf(StringDecoder.decode("")));

			// optString yields an empty string for a missing account or phone, so these two fields
			// never arrive as null, unlike the getStringOrNull fields above.
			user.setAccount(userJson.optString(StringDecoder.decode("")));
			user.setPhone(userJson.optString(StringDecoder.decode("")));
			// Age, gender and user type default to 0 when absent, as optInt gives 0 for missing or
			// non-numeric values.
			user.setAge(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			user.setGender(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			user.setUserType(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));

			// Vip level is set to an explicit 0 when missing; a later assignment in this method
			// reads the level again and replaces whatever this branch chose.
			if (!userJson.isNull(StringDecoder.decode(""))) {
				user.setVipLevel(Integer.valueOf(userJson
						.optInt(StringDecoder.decode(""))));
			} else {
				user.setVipLevel(Integer.valueOf(0));
			}
			// A zero or missing value in the tested field maps to level 1, so this branch never
			// stores a level of 0; otherwise level takes the value read in the else branch, e.g. a
			// reading of 4 is stored as 4.
			if (userJson.optInt(StringDecoder.decode("")) == 0) {
				user.setLevel(Integer.valueOf(1));
			} else {
				user.setLevel(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			}
			// Photo and fan counts default to 0 when absent.
			user.setPhotoCount(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			user.setFansCount(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));

			user.setCoins(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			// Balance and credit are set only when present, leaving the User defaults when the
			// server omits them.
			if (!userJson.isNull(StringDecoder.decode(""))) {
				user.setBalance(Double.valueOf(userJson.optDouble(StringDecoder.decode(""))));
			}
			if (!userJson.isNull(StringDecoder.decode("")))
				user.setCredit(Double.valueOf(userJson.optDouble(StringDecoder.decode(""))));
			// Tags, hobby, job, education and introduction come from optString, so absent ones
			// become empty strings rather than null.
			user
					.setTags(userJson.optString(StringDecoder.decode("")));
			user.setHobby(userJson.optString(StringDecoder.decode("")));
			user.setJob(userJson.optString(StringDecoder.decode("")));
			user.setEducation(userJson.optString(StringDecoder.decode("")));
			user.setIntroduction(userJson.optString(StringDecoder.decode("")));

			// Verified defaults to 0 when absent.
			user.setVerified(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			// Times are read with optLong, so missing ones are 0 and a value sent as a fractional
			// number is truncated to its whole part.
			user.setVipEndTime(Long.valueOf(userJson
					.optLong(StringDecoder.decode(""))));
			user.setLastLoginTime(Long.valueOf(userJson
					.optLong(StringDecoder.decode(""))));
			user.setCreateTime(Long.valueOf(userJson
					.optLong(StringDecoder.decode(""))));
			user.setUpdateTime(Long.valueOf(userJson
					.optLong(StringDecoder.decode(""))));
			user.setBirthdayTime(Long.valueOf(userJson.optLong(StringDecoder.decode(""))));

			// This second vip-level assignment replaces the value chosen by the isNull branch
			// above and reads 0 when absent, so it decides the stored level.
			user.setVipLevel(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			user.setOnline(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			// Invite code becomes an empty string when absent.
			user.setInviteCode(userJson.optString(StringDecoder.decode("")));

			// The goods array is read from the outer json, not from the nested user object; a
			// missing or empty array still leaves an empty map on the user rather than null.
			JSONArray json2 = json.optJSONArray(StringDecoder.decode(""));
			// ConcurrentHashMap rejects null keys and values, so put throws NullPointerException
			// if getKey ever returns null.
			ConcurrentHashMap<Integer, Goods> underdresses = new ConcurrentHashMap<Integer, Goods>();
			if ((json2 != null) && (json2.length() > 0))
				for (int j = 0; j < json2.length(); j++) {
					// Each array element is assumed to be a JSON object; optJSONObject returns
					// null for anything else and the reads below would then fail.
					JSONObject underdress = json2.optJSONObject(j);
					Goods g = new Goods();
					// Id, name and icon come straight from the element; missing ones give 0 or an
					// empty string.
					g.setId(underdress.optLong(StringDecoder.decode("")));
					g.setName(underdress.optString(StringDecoder.decode("")));
					g.setIcon(underdress.optString(StringDecoder.decode("")));

					// Type, count, price and status are ints from optInt, so a fractional price
					// such as 9.9 is stored as 9.
					g
							.setType(underdress.optInt(StringDecoder.decode("")));

					g
							.setCount(underdress.optInt(StringDecoder.decode("")));
					g
							.setPrice(underdress.optInt(StringDecoder.decode("")));
					g
							.setStatus(underdress.optInt(StringDecoder.decode("")));
					// Category and duration default to 0 when absent.
					g.setCategory(underdress.optInt(StringDecoder.decode("")));
					g.setDuration(underdress.optInt(StringDecoder.decode("")));
					// A missing discount falls back to a decoded default string parsed by
					// Double.valueOf and unboxed by doubleValue for the primitive setter; a
					// present one comes from optDouble and is NaN for non-numeric text.
					if (underdress.isNull(StringDecoder.decode(""))) {
						g.setDiscount(Double.valueOf(StringDecoder.decode(""))
								.doubleValue());
					} else {
						g.setDiscount(underdress.optDouble(StringDecoder.decode("")));
					}
					// Items sharing a key overwrite each other, so the map holds the last item for
					// each key; e.g. two items with key 3 leave only the second one.
					underdresses.put(g.getKey(), g);
				}
			user.setGoodsMap(underdresses);
		}
		return user;
	}

	/**
	 * Parses a page of appointment messages, each with an embedded publisher, into a CityDate.
	 * When the list key is missing, the returned CityDate has no items set and no paging.
	 * Otherwise items are set and, if the server's more-flag is true, nextPage becomes the page
	 * value plus one and hasMore becomes true.
	 */
	public static CityDate parseCityDate(JSONObject json) {
		CityDate dates = new CityDate();
		// Raw List holding AppointmentMessage objects; it is handed to setItems once the loop
		// ends.
		List amlist = new ArrayList();
		if (!json.isNull(StringDecoder.decode(""))) {
			// Assumes an array whenever the key is non-null, because the loop reads its length
			// without a null check.
			JSONArray mjson = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < mjson.length(); i++) {
				JSONObject json2 = mjson.optJSONObject(i);
				AppointmentMessage am = new AppointmentMessage();
				// A fresh User per item; it collects fields from both the item itself and its
				// nested publisher object.
				User user = new User();
				am.setType(json2.optInt(StringDecoder.decode("")));
				am.setTitle(json2.optString(StringDecoder.decode("")));
				am
						.setPayType(Integer.valueOf(json2
								.optInt(StringDecoder.decode(""))));
				// A missing distance becomes a decoded default string parsed with Double.valueOf;
				// a present value is boxed from optDouble, which is NaN for non-numeric text.
				if (json2.isNull(StringDecoder.decode("")))
					am.setDistance(Double.valueOf(StringDecoder.decode("")));
				else {
					am.setDistance(Double.valueOf(json2.optDouble(StringDecoder.decode(""))));
				}
				am.setPlace(json2.optString(StringDecoder.decode("")));
				am.setDateTime(json2.optString(StringDecoder.decode("")));
				// Create time is a long, 0 when absent.
				am.setCreateTime(json2.optLong(StringDecoder.decode("")));
				am.setId(Long.valueOf(json2.optLong(StringDecoder.decode(""))));
				am.setContent(json2.optString(StringDecoder.decode("")));
				am.setCityName(json2.optString(StringDecoder.decode("")));
				// Join count is a plain int and the counters after it are boxed Integers, all 0
				// when absent.
				am.setJoinCount(json2.optInt(StringDecoder.decode("")));
				am.setTargetGender(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));
				am.setState(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));
				am.setApplyCount(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));
				am.setViewCount(Integer.valueOf(json2
						.optInt(StringDecoder.decode(""))));
				am.setImage(json2.optString(StringDecoder.decode("")));

				am.setCommentCount(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));
				am
						.setHot(Integer
								.valueOf(json2.optInt(StringDecoder.decode(""))));
				// Cost has no presence check, so a missing cost is stored as NaN from optDouble.
				am.setCost(Double.valueOf(json2
						.optDouble(StringDecoder.decode(""))));

				// Remark is set only when present, so an absent remark keeps the
				// AppointmentMessage default instead of becoming an empty string.
				if (!json2.isNull(StringDecoder.decode(""))) {
					am.setRemark(json2.optString(StringDecoder.decode("")));
				}
				am.setFlag(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));

				// The nested publisher object must be present in every item, because its fields
				// are read below without a null check.
				JSONObject json3 = json2.optJSONObject(StringDecoder.decode(""));
				// The user's distance is read from the item itself, not from the nested publisher,
				// with the same decoded default as the item distance.
				if (json2.isNull(StringDecoder.decode("")))
					user.setDistance(Double.valueOf(StringDecoder.decode("")));
				else {
					user.setDistance(Double.valueOf(json2
							.optDouble(StringDecoder.decode(""))));
				}
				// Publisher name, description and avatar come from optString, so absent ones are
				// empty strings.
				user.setNickname(json3.optString(StringDecoder.decode("")));
				user.setDescription(json3.optString(StringDecoder.decode("")));
				user.setAvatar(json3.optString(StringDecoder.decode("")));
				// Identity and status numbers of the publisher default to 0 when absent.
				user.setId(Long.valueOf(json3
						.optLong(StringDecoder.decode(""))));
				user.setVerified(Integer.valueOf(json3
						.optInt(StringDecoder.decode(""))));
				user
						.setStatus(Integer.valueOf(json3
								.optInt(StringDecoder.decode(""))));

				user.setCoins(Integer.valueOf(json3
						.optInt(StringDecoder.decode(""))));
				user.setVipLevel(Integer
						.valueOf(json3.optInt(StringDecoder.decode(""))));
				user.setLevel(Integer.valueOf(json3.optInt(StringDecoder.decode(""))));
				user.setGender(Integer
						.valueOf(json3.optInt(StringDecoder.decode(""))));

				// Links the user to its message before the message joins the list.
				am.setUser(user);
				amlist.add(am);
			}

			// Items are set only inside this block, so a missing list key returns a CityDate
			// without items.
			dates.setItems(amlist);
			// Paging moves only when the flag is true: a page value of 2 gives nextPage 3, and a
			// missing page value reads 0 and gives 1. With the flag false or absent, hasMore stays
			// at its default.
			if (json.optBoolean(StringDecoder.decode(""), false)) {
				dates.setNextPage(json.optInt(StringDecoder.decode("")) + 1);
				dates.setHasMore(true);
			}
		}
		return dates;
	}

	/**
	 * Builds a PageList of appointment messages with embedded publishers, using the same item
	 * layout as parseCityDate except that no cost is read. Items and paging are set only when the
	 * list key is present; otherwise a PageList with default paging and no items is returned.
	 */
	public static PageList<AppointmentMessage> parseAppointmentPage(
			JSONObject json) {
		// Raw PageList and Vector types; the elements are AppointmentMessage objects despite the
		// missing type arguments.
		PageList pagelist = new PageList();
		Vector amlist = new Vector();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray mjson = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < mjson.length(); i++) {
				JSONObject json2 = mjson.optJSONObject(i);
				AppointmentMessage am = new AppointmentMessage();
				User user = new User();
				am.setType(json2.optInt(StringDecoder.decode("")));
				am.setTitle(json2.optString(StringDecoder.decode("")));
				am.setPayType(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));
				// A missing distance falls back to a decoded default parsed by Double.valueOf.
				if (json2.isNull(StringDecoder.decode(""))) {
					am.setDistance(Double.valueOf(StringDecoder.decode("")));
				} else {
					am.setDistance(Double.valueOf(json2.optDouble(StringDecoder.decode(""))));
				}
				am.setPlace(json2.optString(StringDecoder.decode("")));
				am.setDateTime(json2.optString(StringDecoder.decode("")));
				am.setId(Long.valueOf(json2.optLong(StringDecoder.decode(""))));
				am.setContent(json2.optString(StringDecoder.decode("")));
				am.setCityName(json2.optString(StringDecoder.decode("")));
				// Join count is assigned here and again further down; the later read decides the
				// stored value.
				am.setJoinCount(json2.optInt(StringDecoder.decode("")));
				am.setTargetGender(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));
				am.setState(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));
				am.setApplyCount(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));
				am.setViewCount(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));
				am.setImage(json2.optString(StringDecoder.decode("")));
				am.setFlag(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));
				am.setJoinCount(json2.optInt(StringDecoder.decode("")));
				am.setCreateTime(json2.optLong(StringDecoder.decode("")));
				am.setCommentCount(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));
				am.setHot(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));
				// Remark is set only when present, keeping the default otherwise.
				if (!json2.isNull(StringDecoder.decode(""))) {
					am.setRemark(json2.optString(StringDecoder.decode("")));
				}
				// The nested publisher object is read without a null check, so each item must
				// include it.
				JSONObject json3 = json2.optJSONObject(StringDecoder.decode(""));
				// The publisher's distance comes from the item, not from the nested object.
				if (json2.isNull(StringDecoder.decode("")))
					user.setDistance(Double.valueOf(StringDecoder.decode("")));
				else {
					user.setDistance(Double.valueOf(json2.optDouble(StringDecoder.decode(""))));
				}
				user.setNickname(json3.optString(StringDecoder.decode("")));
				user.setDescription(json3.optString(StringDecoder.decode("")));
				user.setAvatar(json3.optString(StringDecoder.decode("")));
				user.setId(Long.valueOf(json3.optLong(StringDecoder.decode(""))));
				user
						.setVerified(Integer
								.valueOf(json3
										.optInt(StringDecoder.decode(""))));
				user
						.setStatus(Integer
								.valueOf(json3
										.optInt(StringDecoder.decode(""))));
				user.setCoins(Integer.valueOf(json3.optInt(StringDecoder.decode(""))));
				user.setVipLevel(Integer
						.valueOf(json3
								.optInt(StringDecoder.decode(""))));
				user.setLevel(Integer
						.valueOf(json3.optInt(StringDecoder.decode(""))));
				user.setGender(Integer
						.valueOf(json3.optInt(StringDecoder.decode(""))));
				// Links the publisher to the message before the message is added.
				am.setUser(user);
				amlist.add(am);
			}
			// The Vector is attached before paging is decided, still only when the list key was
			// present.
			pagelist.setItems(amlist);
			// A true flag gives nextPage as page plus one, e.g. page 0 yields 1; otherwise hasMore
			// stays at its default.
			if (json.optBoolean(StringDecoder.decode(""), false)) {
				pagelist.setNextPage(json.optInt(StringDecoder.decode("")) + 1);
				pagelist.setHasMore(true);
			}
		}

		return pagelist;
	}

	/**
	 * Turns an array of pushes, each holding its own theme array, into DateThemePush objects. A
	 * missing outer key or a non-array value yields an empty list. A push without a theme array
	 * still gets an empty theme list, not null.
	 */
	public static List<DateThemePush> parseThemePushes(JSONObject json) {
		List pushes = new ArrayList();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray jarray = json.optJSONArray(StringDecoder.decode(""));
			// optJSONArray returns null when the value is not an array, which this check covers
			// beyond the isNull test.
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					DateThemePush push = new DateThemePush();
					JSONObject j = jarray.optJSONObject(i);
					push.setId(Long.valueOf(j
							.optLong(StringDecoder.decode(""))));
					// A new list per push, so pushes never share theme lists.
					List themes = new ArrayList();
					JSONArray themeJson = j.optJSONArray(StringDecoder.decode(""));
					if (themeJson != null) {
						for (int ii = 0; ii < themeJson.length(); ii++) {
							DateTheme theme = new DateTheme();
							JSONObject tj = themeJson.optJSONObject(ii);
							// Each theme gets id, name, icon, sort and description, with numbers 0
							// and strings empty when absent.
							theme.setId(tj.optLong(StringDecoder.decode("")));
							theme.setName(tj.optString(StringDecoder.decode("")));
							theme.setIcon(tj.optString(StringDecoder.decode("")));
							theme.setSort(tj.optInt(StringDecoder.decode("")));
							// Selected is a Boolean box of optBoolean, false when absent.
							theme.setSelected(Boolean.valueOf(tj
									.optBoolean(StringDecoder.decode(""))));
							theme.setDescription(tj.optString(StringDecoder.decode("")));
							themes.add(theme);
						}
					}
					push.setThemes(themes);
					pushes.add(push);
				}
			}
		}

		return pushes;
	}

	/**
	 * Builds conversation summaries, each wrapping an AppointmentMessage together with an unread
	 * count and a status. Paging uses a cursor: when the more-flag is true, lastId becomes the
	 * decimal text of a long and hasMore becomes true. Items are set only when the list key is
	 * present.
	 */
	public static PageList<AppointmentSummary> parseMessagePage(JSONObject json) {
		PageList asList = new PageList();
		Vector datas = new Vector();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray jarray = json.optJSONArray(StringDecoder.decode(""));
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					AppointmentSummary data = new AppointmentSummary();
					// The message holds the appointment fields; the summary holds the
					// per-conversation counters.
					AppointmentMessage amsg = new AppointmentMessage();
					JSONObject j = jarray.optJSONObject(i);
					amsg.setId(Long.valueOf(j
							.optLong(StringDecoder.decode(""))));
					amsg.setImage(j.optString(StringDecoder.decode("")));
					amsg.setTitle(j.optString(StringDecoder.decode("")));
					amsg.setCityName(j.optString(StringDecoder.decode("")));
					// Theme id is boxed from optInt, 0 when absent.
					amsg.setThemeId(Integer.valueOf(j.optInt(StringDecoder.decode(""))));
					amsg.setJoinCount(j.optInt(StringDecoder.decode("")));
					amsg.setCreateTime(j.optLong(StringDecoder.decode("")));
					amsg.setType(j.optInt(StringDecoder.decode("")));
					amsg.setContent(j.optString(StringDecoder.decode("")));

					data.setMessage(amsg);
					// Unread count and status sit on the summary, not on the message.
					data.setUnreadCount(j.optInt(StringDecoder.decode("")));
					data.setStatus(j.optInt(StringDecoder.decode("")));
					datas.add(data);
				}
			}
			if (json.optBoolean(StringDecoder.decode(""), false)) {
				asList
						.setLastId("" + json.optLong(StringDecoder.decode("")));
				asList.setHasMore(true);
			}
			// Set after paging but still inside the presence check, so a missing key leaves items
			// unset.
			asList.setItems(datas);
		}
		return asList;
	}

	/**
	 * 解析约会留言.
	 */
	public static PageList<AppointmentEntry> parseAppointmentPage2(
			JSONObject jobj) {
		// Each item's fields are split between an AppointmentMessage and the AppointmentEntry that
		// wraps it. Amount uses optDouble with fallback 0, so it is 0 rather than NaN when absent.
		// The list and the cursor are set only when the list key is present.
		PageList<AppointmentEntry> p = new PageList<AppointmentEntry>();
		Vector<AppointmentEntry> v = new Vector<AppointmentEntry>();
		if (!jobj.isNull(StringDecoder.decode(""))) {
			JSONArray ary = jobj
					.optJSONArray(StringDecoder.decode(""));
			if (ary != null) {
				for (int i = 0; i < ary.length(); i++) {
					AppointmentEntry entry = new AppointmentEntry();
					AppointmentMessage m = new AppointmentMessage();
					JSONObject obj = ary.optJSONObject(i);
					// 解析AppointmentMessage
					m.setMessageId(obj
							.optLong(StringDecoder.decode("")));
					m.setDescription(obj
							.optString(StringDecoder.decode("")));
					m.setCommentCount(obj.optInt(StringDecoder
							.decode("")));
					m.setSignature(obj
							.optString(StringDecoder.decode("")));
					m.setSummary(obj
							.optString(StringDecoder.decode("")));
					m.setSequence(obj
							.optInt(StringDecoder.decode("")));
					m.setCreateTime(obj
							.optLong(StringDecoder.decode("")));
					// The message is attached before the entry's own fields are read; order does
					// not matter for the result.
					entry.setMessage(m);

					// 解析剩余属性.
					entry.setText(obj.optString(StringDecoder.decode("")));
					entry.setLabel(obj
							.optString(StringDecoder.decode("")));
					entry.setType(obj.optInt(StringDecoder.decode("")));
					// Count is boxed from optInt, 0 when absent.
					entry.setCount(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
					// The explicit 0 fallback replaces NaN, and a non-numeric value also reads as
					// 0.
					entry.setAmount(obj.optDouble(StringDecoder.decode(""), 0));
					v.add(entry);

				}
			}
			// The list is attached whenever the key itself is non-null, even if its value was not
			// an array and the Vector stayed empty.
			p.setList(v);
			if (jobj.optBoolean(StringDecoder.decode(""),
					false)) {
				// The long is read first and then appended to an empty string, e.g. 57 becomes
				// "57".
				p.setLastId((jobj.optLong(StringDecoder.decode("")))
						+ "");
				p.setHasMore(true);
			}
		}
		return p;
	}

	/**
	 * Builds a user page whose list is attached before parsing, so callers see an empty Vector
	 * rather than null when the list key is missing. Unlike the other cursor methods, lastId and
	 * hasMore are set on every call where the key is present, whatever the flag's value, and the
	 * flag is also logged.
	 */
	public static PageList<User> parseUserPageWithCount(JSONObject jobj) {
		PageList<User> p = new PageList<User>();
		Vector<User> v = new Vector<User>();
		// Attaching the Vector first means users added below show up in the page without a later
		// setList.
		p.setList(v);
		if (!jobj.isNull(StringDecoder.decode(""))) {

			JSONArray ary = jobj.optJSONArray(StringDecoder.decode(""));
			if (ary != null) {
				for (int i = 0; i < ary.length(); i++) {
					JSONObject obj = ary.optJSONObject(i);
					User user = new User();
					// Every field comes from optInt, optLong or optString, so absent values are 0
					// or empty strings.
					user.setUserId(obj.optLong(StringDecoder.decode("")));
					user.setDistrict(obj.optString(StringDecoder.decode("")));
					user.setOnlineStatus(obj.optInt(StringDecoder.decode("")));
					user.setGender(obj.optInt(StringDecoder.decode("")));
					user.setJob(obj.optString(StringDecoder.decode("")));
					user.setHobby(obj.optString(StringDecoder.decode("")));
					user.setAge(obj.optInt(StringDecoder.decode("")));
					user.setSmokeStatus(obj.optInt(StringDecoder.decode("")));
					user.setHeight(obj.optInt(StringDecoder.decode("")));
					user.setEducation(obj.optInt(StringDecoder.decode("")));
					user.setQq(obj.optString(StringDecoder.decode("")));
					user.setClientId(obj.optLong(StringDecoder.decode("")));
					user.setCharm(obj.optInt(StringDecoder.decode("")));
					user.setRank(obj.optInt(StringDecoder.decode("")));
					// Altitude falls back to a decoded default parsed by Double.valueOf when
					// missing or JSON null.
					if (obj.isNull(StringDecoder.decode(""))) {
						user.setAltitude(Double.valueOf(StringDecoder.decode("")));
					} else {
						user.setAltitude(obj.optDouble(StringDecoder.decode("")));
					}
					v.add(user);
				}
			}
			// lastId is assigned even when there are no more pages; a missing value gives "0".
			p.setLastId("" + jobj.optLong(StringDecoder.decode("")));
			// hasMore copies the flag directly and is false when absent.
			p.setHasMore(jobj.optBoolean(StringDecoder.decode("")));
			// Logs the flag again as text; this is diagnostic only and does not change the page.
			Logger.log(StringDecoder.decode(""), jobj
					.optBoolean(StringDecoder.decode("")) + "");
		}
		return p;
	}

	/**
	 * Same list handling as parseUserPageWithCount with fewer fields per user, but lastId and
	 * hasMore are set only when the more-flag is true. The cursor is read with optString, so a
	 * numeric value arrives in its text form.
	 */
	public static PageList<User> parseUserPageWithOptionalCount(JSONObject jobj) {
		PageList<User> p = new PageList<User>();
		Vector<User> v = new Vector<User>();
		p.setList(v);
		if (!jobj.isNull(StringDecoder.decode(""))) {

			JSONArray ary = jobj.optJSONArray(StringDecoder.decode(""));
			if (ary != null) {
				for (int i = 0; i < ary.length(); i++) {
					JSONObject obj = ary.optJSONObject(i);
					User user = new User();
					user.setUserId(obj.optLong(StringDecoder.decode("")));
					user.setDistrict(obj.optString(StringDecoder.decode("")));
					user.setOnlineStatus(obj.optInt(StringDecoder.decode("")));
					user.setGender(obj.optInt(StringDecoder.decode("")));
					user.setJob(obj.optString(StringDecoder.decode("")));
					user.setAge(obj.optInt(StringDecoder.decode("")));
					user.setSmokeStatus(obj.optInt(StringDecoder.decode("")));
					user.setHeight(obj.optInt(StringDecoder.decode("")));
					user.setEducation(obj.optInt(StringDecoder.decode("")));
					user.setQq(obj.optString(StringDecoder.decode("")));
					// A missing altitude falls back to a decoded default parsed by Double.valueOf.
					if (obj.isNull(StringDecoder.decode(""))) {
						user.setAltitude(Double.valueOf(StringDecoder.decode(
								"")));
					} else {
						user.setAltitude(obj.optDouble(StringDecoder.decode("")));
					}
					v.add(user);
				}
			}
			if (jobj.optBoolean(StringDecoder.decode(""),
					false)) {
				// optString turns a number such as 12 into "12"; an absent value would give an
				// empty string.
				p.setLastId(jobj.optString(StringDecoder.decode("")));
				p.setHasMore(true);
			}
		}
		return p;
	}

	/**
	 * Minimal user page with id, district, job and age per item; every other User field keeps its
	 * default. The cursor is set from a long only when the more-flag is true.
	 */
	public static PageList<User> parseUserPageWithCursor(JSONObject jobj) {
		PageList<User> p = new PageList<User>();
		Vector<User> v = new Vector<User>();
		p.setList(v);
		if (!jobj.isNull(StringDecoder.decode(""))) {
			JSONArray ary = jobj.optJSONArray(StringDecoder.decode(""));
			if (ary != null) {
				for (int i = 0; i < ary.length(); i++) {
					JSONObject obj = ary.optJSONObject(i);
					User user = new User();
					user.setUserId(obj.optLong(StringDecoder.decode("")));
					user.setDistrict(obj.optString(StringDecoder.decode("")));
					user.setJob(obj.optString(StringDecoder.decode("")));
					user.setAge(obj.optInt(StringDecoder.decode("")));
					v.add(user);
				}
			}
			if (jobj.optBoolean(StringDecoder.decode(""),
					false)) {
				// Long cursor as text, e.g. 300 gives "300".
				p.setLastId(jobj.optLong(StringDecoder.decode("")) + "");
				p.setHasMore(true);
			}
		}
		return p;
	}

	/**
	 * Reads an array of elements into Brand objects with id and name both taken through optString,
	 * so a numeric id arrives as text. Returns an empty Vector when the key is missing and assumes
	 * an array otherwise.
	 */
	public static Vector<Brand> parseKeyValueItems(JSONObject jobj) {
		Vector<Brand> v = new Vector<Brand>();
		if (!jobj.isNull(StringDecoder.decode(""))) {
			JSONArray ary = jobj.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < ary.length(); i++) {
				JSONObject obj = ary.optJSONObject(i);
				Brand brand = new Brand();
				brand.setId(obj.optString(StringDecoder.decode("")));
				brand.setName(obj.optString(StringDecoder.decode("")));
				v.add(brand);
			}
		}
		return v;
	}

	/**
	 * Reads title and content strings from each array element into MessageItem objects. A missing
	 * key gives an empty Vector; the array is assumed present whenever the key is non-null.
	 */
	public static Vector<MessageItem> parseTitleItems(JSONObject jobj) {
		Vector<MessageItem> v = new Vector<MessageItem>();
		if (!jobj.isNull(StringDecoder.decode(""))) {
			JSONArray ary = jobj.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < ary.length(); i++) {
				JSONObject obj = ary.optJSONObject(i);
				MessageItem si = new MessageItem();
				si.setTitle(obj.optString(StringDecoder.decode("")));
				si.setContent(obj.optString(StringDecoder.decode("")));
				v.add(si);
			}
		}
		return v;
	}

	/**
	 * Returns null, not an empty list, when the list key is missing or JSON null, so callers must
	 * test for null before iterating. Each reply may carry an embedded user and an embedded goods
	 * item, each built only when its own key is present. All remaining fields are read from the
	 * reply object itself.
	 */
	public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject jobj) {
		ArrayList<ReplyMessage> replyMessages = new ArrayList<ReplyMessage>();
		if (jobj.isNull(StringDecoder.decode(""))) {
			return null;
		}
		JSONArray ary = jobj.optJSONArray(StringDecoder.decode(""));
		// The array is assumed present once the key passed the isNull test.
		for (int i = 0; i < ary.length(); i++) {
			ReplyMessage replyMessage = new ReplyMessage();
			JSONObject obj = ary.optJSONObject(i);
			// The user is built only when its nested key is present; otherwise setUser is not
			// called for this reply.
			if (!obj.isNull(StringDecoder.decode(""))) {
				JSONObject object = obj.optJSONObject(StringDecoder.decode(""));
				User user = new User();
				user.setUserId(object.optLong(StringDecoder.decode("")));
				user.setDistrict(object.optString(StringDecoder.decode("")));
				user.setGender(object.optInt(StringDecoder.decode("")));
				user.setOnlineStatus(object.optInt(StringDecoder.decode("")));
				user.setJob(object.optString(StringDecoder.decode("")));
				user.setAge(object.optInt(StringDecoder.decode("")));
				user.setHeight(object.optInt(StringDecoder.decode("")));
				user.setSmokeStatus(object.optInt(StringDecoder.decode("")));
				// Weight is the one user field set only when present, so an absent weight keeps
				// the User default.
				if (!object.isNull(StringDecoder.decode("")))
				user.setWeight(object.optInt(StringDecoder.decode("")));
				user.setEducation(object.optInt(StringDecoder.decode("")));
				replyMessage.setUser(user);
			}
			// The goods item is likewise built only when its nested key is present.
			if (!obj.isNull(StringDecoder.decode(""))) {
				JSONObject object = obj.optJSONObject(StringDecoder.decode(""));
				Goods goods = new Goods();
				goods.setId(object.optLong(StringDecoder.decode("")));
				goods.setName(object.optString(StringDecoder.decode("")));
				// Amount and stock are ints, 0 when absent.
				goods.setAmount(object.optInt(StringDecoder.decode("")));
				goods.setImageUrl(object.optString(StringDecoder.decode("")));
				goods.setStock(object.optInt(StringDecoder.decode("")));
				// Goods type is derived by comparing a string field with two decoded constants: a
				// match with the first gives type 1, a match with the second gives type 2, and
				// anything else leaves type unset. TextUtils.equals accepts null on either side.
				if (TextUtils.equals(object.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
					goods.setType(1);
				} else {
					if (TextUtils.equals(object.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
						goods.setType(2);
					}
				}
				// Price has no guard, so a missing price becomes NaN.
				goods.setPrice(object.optDouble(StringDecoder.decode("")));
				replyMessage.setGoods(goods);
			}
			replyMessage.setContent(obj.optString(StringDecoder.decode("")));
			replyMessage.setTitle(obj.optString(StringDecoder.decode("")));
			replyMessage.setMessageType(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
			// Create time is kept as a string here, unlike the long timestamps read by several
			// other parsers in this class.
			replyMessage.setCreateTime(obj.optString(StringDecoder.decode("")));
			replyMessage.setStatus(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
			replyMessage.setImageUrl(obj.optString(StringDecoder.decode("")));
			replyMessage.setReplyCount(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
			// Distance is boxed from optDouble with no default, so an absent distance is NaN.
			replyMessage.setDistance(Double.valueOf(obj.optDouble(StringDecoder.decode(""))));
			replyMessage.setReadState(obj.optInt(StringDecoder.decode("")));
			// Extra is kept as raw text; it is not parsed further here.
			replyMessage.setExtra(obj.optString(StringDecoder.decode("")));
			replyMessage.setSource(obj.optInt(StringDecoder.decode("")));
			replyMessages.add(replyMessage);
		}
		return replyMessages;
	}

	/**
	 * 解析版本信息.
	 * 
	 * @param obj
	 *            代表版本的JSON对象.
	 * @return 版本对象实例.
	 */
	public static UpdateInfo parseUpdateInfo(JSONObject obj) {
		// Fills an UpdateInfo from flat fields, with the force flag false when absent. As a side
		// effect, one string is stored in PrefStore when its field is present, on every call that
		// carries it.
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.setVersion(obj.optString(StringDecoder.decode("")));
		updateInfo.setDownloadUrl(obj.optString(StringDecoder.decode("")));
		updateInfo.setDescription(obj.optString(StringDecoder.decode("")));
		updateInfo.setForceUpdate(Boolean.valueOf(obj.optBoolean(StringDecoder.decode(""))));
		// The preference is written only for a non-null value, so an absent value leaves the
		// stored one unchanged.
		if (!obj.isNull(StringDecoder.decode(""))) {
			PrefStore.saveString(StringDecoder.decode(""),
					obj.optString(StringDecoder.decode("")));
		}
		return updateInfo;
	}

    /**
     * 解析“显示消息详情接口”内容
     *
     * @return AppointmentMessage
     */
    public static AppointmentMessage parseAppointmentMessage(JSONObject json) {
        // Builds the detail view of one appointment: core fields from a nested data object, an
        // owner user from inside that object, and three lists from the top level, namely
        // applicants, detail comments and discussion comments. Everything is filled only when the
        // top-level data key is present; otherwise an empty AppointmentMessage is returned.
        // Applicants need their key to be present, while the two comment lists need only an array
        // value and are attached as empty lists otherwise.
        AppointmentMessage listDetail = new AppointmentMessage();
        User user = new User();
        if (!json.isNull(StringDecoder.decode(""))) {
            // The finished flag comes from the top-level object and is false when absent.
            boolean status = json.optBoolean(StringDecoder.decode(""));
            listDetail.setFinished(status);
            // The data object is read without a null check, so it must be a JSON object whenever
            // the outer key is non-null.
            JSONObject data = json.optJSONObject(StringDecoder.decode(""));
            listDetail.setPriority(data.optInt(StringDecoder.decode("")));
            listDetail.setSignature(data.optString(StringDecoder.decode("")));
            listDetail.setLikeCount(data.optInt(StringDecoder.decode("")));
            // Rating falls back to a decoded default parsed with Double.valueOf when missing.
            if (data.isNull(StringDecoder.decode(""))) {
                listDetail.setRating(Double.valueOf(StringDecoder.decode("")));
            } else {
                listDetail.setRating(data.optDouble(StringDecoder.decode("")));

            }

            listDetail.setNote(data.optString(StringDecoder.decode("")));
            listDetail.setRegion(data.optString(StringDecoder.decode("")));
            listDetail.setCreateTime(data.optLong(StringDecoder.decode("")));
            listDetail.setMessageId(data.optLong(StringDecoder.decode("")));
            listDetail.setGenderLimit(data.optInt(StringDecoder.decode("")));
            listDetail.setToken(data.optString(StringDecoder.decode("")));
            // Page number is set only when present, keeping the message default otherwise.
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setPageNum(data.optInt(StringDecoder.decode("")));
            }
            // Height gets an explicit 0 when missing; the owner's height is read separately from
            // the nested user object further down.
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setHeight(data.optInt(StringDecoder.decode("")));
            } else {
                listDetail.setHeight(0);

            }
            listDetail.setWeight(data.optInt(StringDecoder.decode("")));
            listDetail.setSummary(data.optString(StringDecoder.decode("")));
            listDetail.setSequence(data.optInt(StringDecoder.decode("")));
            // Coordinates are set only when present, so absent ones keep the message defaults
            // rather than becoming NaN.
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setLatitude(data.optDouble(StringDecoder.decode("")));
            }
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setLongitude(data.optDouble(StringDecoder.decode("")));
            }
            listDetail.setCity(data.optString(StringDecoder.decode("")));
            listDetail.setEducation(data.optInt(StringDecoder.decode("")));
            listDetail.setUpdatedAt(data.optLong(StringDecoder.decode("")));
            listDetail.setExpireAt(data.optLong(StringDecoder.decode("")));
            // Level is set only when present.
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setLevel(data.optInt(StringDecoder.decode("")));
            }
            // Price has no guard and becomes NaN when absent.
            listDetail.setPrice(data.optDouble(StringDecoder.decode("")));
            // Remark, score and distance are set together only when the guard key is present.
            // Score takes the field as a long and widens it, so 4.7 becomes 4.0, and distance is
            // likewise read as a long.
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setRemark(data.optString(StringDecoder.decode("")));
                listDetail.setScore((double) data.optLong(StringDecoder.decode("")));
                listDetail.setDistance(data.optLong(StringDecoder.decode("")));
            }
            listDetail.setMinAge(data.optInt(StringDecoder.decode("")));
            // View and people counts are each set only when present.
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setViewCount(data.optInt(StringDecoder.decode("")));
            }
            if (!data.isNull(StringDecoder.decode(""))) {
                listDetail.setPeopleCount(data.optInt(StringDecoder.decode("")));
            }
            listDetail.setDescription(data.optString(StringDecoder.decode("")));
            listDetail.setAddress(data.optString(StringDecoder.decode("")));
            listDetail.setPlace(data.optString(StringDecoder.decode("")));
            // The owner object sits inside data and is read without a null check, so the data
            // object must include it.
            JSONObject userObject = data.optJSONObject(StringDecoder.decode(""));
            user.setUserId(userObject.optLong(StringDecoder.decode("")));
            user.setDistrict(userObject.optString(StringDecoder.decode("")));
            user.setOnlineStatus(userObject.optInt(StringDecoder.decode("")));
            // An absent gender defaults to 1 rather than optInt's 0.
            if (!userObject.isNull(StringDecoder.decode(""))) {
                user.setGender(userObject.optInt(StringDecoder.decode("")));
            } else {
                user.setGender(1);
            }
            user.setHeight(userObject.optInt(StringDecoder.decode("")));
            user.setJob(userObject.optString(StringDecoder.decode("")));
            // Altitude is taken from the data object rather than the owner object, and is NaN when
            // absent since optDouble has no fallback here.
            user.setAltitude(data.optDouble(StringDecoder.decode("")));
            user.setWeight(userObject.optInt(StringDecoder.decode("")));
            user.setAge(userObject.optInt(StringDecoder.decode("")));
            user.setSmokeStatus(userObject.optInt(StringDecoder.decode("")));
            user.setBio(userObject.optString(StringDecoder.decode("")));
            user.setTagline(userObject.optString(StringDecoder.decode("")));
            // When this guard key is present, height is read a second time and replaces the value
            // set a few steps above.
            if (!userObject.isNull(StringDecoder.decode(""))) {
                user.setHeight(userObject.optInt(StringDecoder.decode("")));
            }

            user.setEducation(userObject.optInt(StringDecoder.decode("")));
            // The owner is attached before the lists are parsed; the lists do not depend on it.
            listDetail.setOwner(user);

            // 解析“申请人列表”
            ReplyData replyData = new ReplyData();
            List<User> applyUserList = new ArrayList<User>();
            // The applicant key is decoded once into a local and reused for both the null check
            // and the lookup.
            String applyUsers = StringDecoder.decode("");
            // Applicants are read only when the key is present; the array, and a JSON object per
            // element, are then assumed.
            if (!json.isNull(applyUsers)) {
                JSONArray jsonArray = json.optJSONArray(applyUsers);
                JSONObject object = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    object = jsonArray.optJSONObject(i);
                    User appUser = new User();
                    appUser.setUserId(object.optLong(StringDecoder.decode("")));
                    appUser.setDistrict(object.optString(StringDecoder.decode("")));
                    appUser.setOnlineStatus(object.optInt(StringDecoder.decode("")));
                    appUser.setGender(object.optInt(StringDecoder.decode("")));
                    appUser.setJob(object.optString(StringDecoder.decode("")));
                    // Intro is set only when present, keeping the User default otherwise.
                    if (!object.isNull(StringDecoder.decode(""))) {
                        appUser.setIntro(object.optString(StringDecoder.decode("")));
                    }
                    // A missing latitude uses a decoded default parsed as a Double.
                    if (object.isNull(StringDecoder.decode(""))) {
                        appUser.setLatitude(Double.valueOf(StringDecoder.decode("")));
                    } else {
                        appUser.setLatitude(object.optDouble(StringDecoder.decode("")));
                    }
                    appUser.setAge(object.optInt(StringDecoder.decode("")));
                    appUser.setSmokeStatus(object.optInt(StringDecoder.decode("")));
                    // Height is set only when present.
                    if (!object.isNull(StringDecoder.decode(""))) {
                        appUser.setHeight(object.optInt(StringDecoder.decode("")));
                    }

                    appUser.setEducation(object.optInt(StringDecoder.decode("")));
                    applyUserList.add(appUser);
                }
            }
            // The ReplyData is attached even when no applicants were read, so the reply carries an
            // empty list rather than no list.
            replyData.setUsers(applyUserList);
            listDetail.setReply(replyData);

            // 解析“详情点评内容”
            List<Comments> detailComments = new ArrayList<Comments>();
            String detailDP = StringDecoder.decode("");
            // optJSONArray returns null for a missing or non-array value, which the check below
            // covers; unlike the applicants, no isNull test is needed.
            JSONArray jsonArray = json.optJSONArray(detailDP);
            Comments cmt = null;
            if (jsonArray != null) {
                JSONObject object = null;
                for (int i = 0; i < jsonArray.length(); i++) {
                    object = jsonArray.optJSONObject(i);
                    cmt = new Comments();
                    User cmtUser = new User();
                    // Id, job and district of the comment author go into a separate User attached
                    // to the comment; the remaining fields stay on the Comments object.
                    cmt.setUpdateTime(object.optLong(StringDecoder.decode("")));
                    cmt.setType(object.optInt(StringDecoder.decode("")));
                    cmt.setNickname(object.optString(StringDecoder.decode("")));
                    cmt.setContent(object.optString(StringDecoder.decode("")));
                    cmt.setCreateTime(object.optLong(StringDecoder.decode("")));
                    cmt.setAvatar(object.optString(StringDecoder.decode("")));
                    cmt.setLikeCount(object.optInt(StringDecoder.decode("")));
                    cmt.setStatus(object.optInt(StringDecoder.decode("")));
                    cmtUser.setUserId(object.optLong(StringDecoder.decode("")));
                    cmtUser.setJob(object.optString(StringDecoder.decode("")));
                    cmtUser.setDistrict(object.optString(StringDecoder.decode("")));
                    cmt.setUser(cmtUser);
                    detailComments.add(cmt);
                }
            }
            // Always set, and empty when the array is absent.
            listDetail.setReplies(detailComments);

            // 点评内容
            List<Comments> discuss = new ArrayList<Comments>();
            String detailDis = StringDecoder.decode("");
            // Same lookup pattern as the detail comments, through its own decoded key.
            JSONArray jsonDis = json.optJSONArray(detailDis);
            Comments cmtDis = null;
            if (jsonDis != null) {
                JSONObject object = null;
                for (int i = 0; i < jsonDis.length(); i++) {
                    object = jsonDis.optJSONObject(i);
                    cmtDis = new Comments();
                    User cmtUser = new User();
                    cmtDis.setUpdateTime(object.optLong(StringDecoder.decode("")));
                    cmtDis.setType(object.optInt(StringDecoder.decode("")));
                    cmtDis.setNickname(object.optString(StringDecoder.decode("")));
                    cmtDis.setContent(object.optString(StringDecoder.decode("")));
                    cmtDis.setCreateTime(object.optLong(StringDecoder.decode("")));
                    cmtDis.setAvatar(object.optString(StringDecoder.decode("")));
                    cmtDis.setLikeCount(object.optInt(StringDecoder.decode("")));
                    // Discussion comments set status only when present, whereas detail comments
                    // read it unconditionally and get 0 when absent.
                    if (!object.isNull(StringDecoder.decode(""))) {
                        cmtDis.setStatus(object.optInt(StringDecoder.decode("")));
                    }
                    cmtUser.setUserId(object.optLong(StringDecoder.decode("")));
                    cmtUser.setJob(object.optString(StringDecoder.decode("")));
                    cmtUser.setDistrict(object.optString(StringDecoder.decode("")));
                    cmtDis.setUser(cmtUser);
                    discuss.add(cmtDis);
                }
            }
            // Attached as an empty list when the discussion array is missing.
            listDetail.setComments(discuss);

        }
        return listDetail;
    }

    /**
     * 解析详情点评内容
     */
    public static AppointmentMessage parseAppointmentComments(JSONObject json) {
        // Re-reads only the detail comments and the finished flag from a response, packing them
        // into a fresh AppointmentMessage; every other message field stays at its default. The
        // comment layout matches the detail-comment loop in parseAppointmentMessage.
        AppointmentMessage listDetail = new AppointmentMessage();
        List<Comments> detailComments = new ArrayList<Comments>();
        // The finished flag is false when absent.
        boolean status = json.optBoolean(StringDecoder.decode(""));
        listDetail.setFinished(status);
        String detailDP = StringDecoder.decode("");
        // A missing or non-array value yields null here and leads to an empty replies list.
        JSONArray jsonArray = json.optJSONArray(detailDP);
        Comments cmt = null;
        if (jsonArray != null) {
            JSONObject object = null;
            for (int i = 0; i < jsonArray.length(); i++) {
                object = jsonArray.optJSONObject(i);
                cmt = new Comments();
                // Author id, job and district are split into a User attached to each comment.
                User cmtUser = new User();
                cmt.setUpdateTime(object.optLong(StringDecoder.decode("")));
                cmt.setNickname(object.optString(StringDecoder.decode("")));
                cmt.setContent(object.optString(StringDecoder.decode("")));
                cmt.setType(object.optInt(StringDecoder.decode("")));
                cmt.setLikeCount(object.optInt(StringDecoder.decode("")));
                cmt.setStatus(object.optInt(StringDecoder.decode("")));
                cmt.setCreateTime(object.optLong(StringDecoder.decode("")));
                cmt.setAvatar(object.optString(StringDecoder.decode("")));
                cmtUser.setUserId(object.optLong(StringDecoder.decode("")));
                cmtUser.setJob(object.optString(StringDecoder.decode("")));
                cmtUser.setDistrict(object.optString(StringDecoder.decode("")));
                cmt.setUser(cmtUser);
                detailComments.add(cmt);
            }
        }
        // Replies are set on every call, possibly empty.
        listDetail.setReplies(detailComments);
        return listDetail;
    }

    public static PageList<Goods> parseGoodsPage(JSONObject jsonObject) {
        // Builds a goods page whose list is attached first, so a missing list key still returns an
        // empty list. An absent or empty array returns at once without touching hasMore or page;
        // otherwise page is advanced only when the more-flag is true.
        PageList<Goods> foot = new PageList<>();
        Vector<Goods> footPrintLists = new Vector<>();
        foot.setList(footPrintLists);

        if (!jsonObject.isNull(StringDecoder.decode(""))) {
            JSONArray array = jsonObject.optJSONArray(StringDecoder.decode(""));
            // The early return skips the paging fields, so an empty array leaves hasMore at its
            // default.
            if (array == null || array.length() == 0){
                return foot;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                Goods goods = new Goods();
                goods.setId(object.optLong(StringDecoder.decode("")));
                goods.setState(object.optInt(StringDecoder.decode("")));
                goods.setName(object.optString(StringDecoder.decode("")));
                goods.setImageUrl(object.optString(StringDecoder.decode("")));
                // Missing price and original price fall back to a decoded default parsed with
                // Double.valueOf.
                if (object.isNull(StringDecoder.decode(""))) {
                    goods.setPrice(Double.valueOf(StringDecoder.decode("")));
                } else {
                    goods.setPrice(object.optDouble(StringDecoder.decode("")));
                }
                if (object.isNull(StringDecoder.decode(""))) {
                    goods.setOriginalPrice(Double.valueOf(StringDecoder.decode("")));
                } else {
                    goods.setOriginalPrice(object.optDouble(StringDecoder.decode("")));
                }
                // Type, stock, sold count, sort order and limit are ints, 0 when absent.
                goods.setType(object.optInt(StringDecoder.decode("")));
                goods.setStock(object.optInt(StringDecoder.decode("")));
                goods.setSoldCount(object.optInt(StringDecoder.decode("")));
                goods.setSortOrder(object.optInt(StringDecoder.decode("")));
                goods.setLimitCount(object.optInt(StringDecoder.decode("")));
                // Discount is an Integer here, set only when present.
                if (!object.isNull(StringDecoder.decode(""))) {
                    goods.setDiscount(Integer.valueOf(object.optInt(StringDecoder.decode(""))));
                }
                footPrintLists.add(goods);
            }
            // Explicit false fallback when the flag is absent.
            foot.setHasMore(jsonObject.optBoolean(StringDecoder.decode(""),false));
            if (foot.hasMore()){
                // Page becomes the read value plus one, e.g. 1 gives 2.
                foot.setPage(jsonObject.optInt(StringDecoder.decode(""))+1);
            }

        }
        return foot;
    }

	/**
	 * 解析个人主页信息
	 */
	public static PersonalHome parsePersonalHome(JSONObject jobj) {
		// Builds a profile page from four required pieces, a user object, an appointment object, a
		// preference object and a goods array, plus an optional dynamic, theme and picture list.
		// The user, appointment and preference objects are dereferenced without null checks, so
		// the response must contain them. Counts taken from the appointment object are clamped at
		// zero, and the date count read from the user object is later replaced by the clamped one.
		PersonalHome ph = new PersonalHome();
		//用户信息
		JSONObject juser = jobj.optJSONObject(StringDecoder.decode(""));
		User u = new User();
		// The user object is read above without a null check and must be present.
		u.setId(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
		// Nickname, avatar and hobby use getStringOrNull, so absent values stay null rather than
		// becoming empty strings.
		u.setNickname(getStringOrNull(juser,StringDecoder.decode("")));
		
		// Gender is set only when present, keeping the User default otherwise.
		if (!juser.isNull(StringDecoder.decode(""))) {
			u.setGender(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		}
		u.setAvatar(getStringOrNull(juser,StringDecoder.decode("")));
		u.setHobby(getStringOrNull(juser,StringDecoder.decode("")));
		// Missing coordinates fall back to a decoded default parsed with Double.valueOf.
		if (juser.isNull(StringDecoder.decode(""))) {
			u.setLatitude(Double.valueOf(StringDecoder.decode("")));
		}else{
			u.setLatitude(Double.valueOf(juser.optDouble(StringDecoder.decode(""))));
		}
		if (juser.isNull(StringDecoder.decode(""))) {
			u.setLongitude(Double.valueOf(StringDecoder.decode("")));
		}else{
			u.setLongitude(Double.valueOf(juser.optDouble(StringDecoder.decode(""))));
		}
		u.setCity(juser.optString(StringDecoder.decode("")));
		u.setProvince(juser.optString(StringDecoder.decode("")));
		u.setHeight(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.setRank(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		// Education is set here and again further down; the later read decides the final value.
		u.setEducation(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.setVipLevel(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.setOnline(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.setWeight(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		// Balance and credit are set only when present.
		if (!juser.isNull(StringDecoder.decode(""))) {
			u.setBalance(Double.valueOf(juser.optDouble(StringDecoder.decode(""))));
		}
		if (!juser.isNull(StringDecoder.decode(""))) {
			u.setCredit(Double.valueOf(juser.optDouble(StringDecoder.decode(""))));
		}
		// Job, contact fields, hometown, description, marriage and tags come from optString and
		// are empty strings when absent.
		u.setJob(juser.optString(StringDecoder.decode("")));
		u.setQq(juser.optString(StringDecoder.decode("")));
		u.setWechat(juser.optString(StringDecoder.decode("")));
		u.setHometown(juser.optString(StringDecoder.decode("")));
		u.setDescription(juser.optString(StringDecoder.decode("")));
		u.setMarriage(juser.optString(StringDecoder.decode("")));
		u.setTags(juser.optString(StringDecoder.decode("")));
		u.setAge(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.setEducation(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.setDistrict(juser.optString(StringDecoder.decode("")));
		// Missing distance falls back to a decoded default parsed with Double.valueOf.
		if (juser.isNull(StringDecoder.decode(""))) {
			u.setDistance(Double.valueOf(StringDecoder.decode("")));
		}else{
			u.setDistance(Double.valueOf(juser.optDouble(StringDecoder.decode(""))));
		}
		// A missing level becomes 1 instead of optInt's 0.
		if (juser.isNull(StringDecoder.decode(""))) {
			u.setLevel(Integer.valueOf(1));
		}else{
			u.setLevel(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		}
		//个人详细信息一部分
		ph.setDateId(juser.optLong(StringDecoder.decode("")));
		ph.setAppointmentId(juser.optLong(StringDecoder.decode("")));
		// This date count is overwritten further down by the clamped value from the appointment
		// object.
		ph.setDateCount(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		ph.setDateInfo(juser.optString(StringDecoder.decode("")));
		// Date price is 0.0 when absent instead of NaN.
		if (!juser.isNull(StringDecoder.decode(""))) {
			ph.setDatePrice(juser.optDouble(StringDecoder.decode("")));
		}else{
			ph.setDatePrice(0.0);
		}
		// Times are longs, 0 when absent.
		u.setVipEndTime(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
		u.setLastLoginTime(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
		u.setCreateTime(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
		u.setUpdateTime(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
		u.setBirthdayTime(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
		u.setFansCount(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.setPhotoCount(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.setCoins(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		//东西
		JSONArray jgoods = jobj.optJSONArray(StringDecoder.decode(""));
		// Keyed by goods type, so two items of the same type leave only the later one; e.g. types
		// 2, 5, 2 give a map of two entries.
		ConcurrentHashMap<Integer, Goods> goods = new ConcurrentHashMap<Integer, Goods>();
		// A missing or empty array leaves an empty map on the user.
		if (jgoods != null && jgoods.length() > 0) {
			for (int i = 0; i < jgoods.length(); i++) {
				JSONObject jgood = jgoods.optJSONObject(i);
				Goods ag = new Goods();
				ag.setId(jgood.optLong(StringDecoder.decode("")));
				// Heart count is a long, 0 when absent.
				ag.setHeartCount(jgood.optLong(StringDecoder.decode("")));
				ag.setName(jgood.optString(StringDecoder.decode("")));
				ag.setImageUrl(jgood.optString(StringDecoder.decode("")));
				ag.setType(jgood.optInt(StringDecoder.decode("")));
				ag.setCategory(jgood.optInt(StringDecoder.decode("")));
				ag.setState(jgood.optInt(StringDecoder.decode("")));
				ag.setGoodsStatus(jgood.optInt(StringDecoder.decode("")));
				ag.setStock(jgood.optInt(StringDecoder.decode("")));
				ag.setSort(jgood.optInt(StringDecoder.decode("")));
				// A missing price falls back to a decoded default parsed by Double.valueOf and
				// unboxed.
				if (jgood.isNull(StringDecoder.decode(""))) {
					ag.setPrice(Double.valueOf(StringDecoder.decode("")).doubleValue());
				}else{
					ag.setPrice(jgood.optDouble(StringDecoder.decode("")));
				}
				goods.put(ag.getType(), ag);
			}
		}
		u.setGoodsMap(goods);
		
		//约会
		JSONObject appdjson = jobj.optJSONObject(StringDecoder.decode(""));
		// The appointment object is read above without a null check, so it must be present.
		AppointmentMessage appointupc = new AppointmentMessage();
		// Address, summary, description and note are strings; education and sequence are ints.
		appointupc.setAddress(appdjson.optString(StringDecoder.decode("")));
		appointupc.setSummary(appdjson.optString(StringDecoder.decode("")));
		appointupc.setEducation(Integer.valueOf(appdjson.optInt(StringDecoder.decode(""))));
		appointupc.setDescription(appdjson.optString(StringDecoder.decode("")));
		appointupc.setNote(appdjson.optString(StringDecoder.decode("")));
		appointupc.setSequence(appdjson.optInt(StringDecoder.decode("")));
		
		//动态
		if (!jobj.isNull(StringDecoder.decode(""))) {
			// The dynamic block runs only when its key is present; the object itself is then
			// assumed.
			JSONObject dynamicObj = jobj.optJSONObject(StringDecoder.decode(""));
			Dynamic dynamic = new Dynamic();
			// An absent or null cover is stored as an empty string.
			if (!dynamicObj.isNull(StringDecoder.decode(""))) {
				dynamic.setCoverUrl(dynamicObj.optString(StringDecoder.decode("")));
			}else {
				dynamic.setCoverUrl("");
			}
			dynamic.setContent(dynamicObj.optString(StringDecoder.decode("")));
			dynamic.setTitle(dynamicObj.optString(StringDecoder.decode("")));
			dynamic.setVideoUrl(dynamicObj.optString(StringDecoder.decode("")));
			ph.setDynamic(dynamic);
		}
		if (!jobj.isNull(StringDecoder.decode(""))) {
			// The theme block runs only when its key is present and hands a DateTheme to
			// setWantGo.
			JSONObject themeObj = jobj.optJSONObject(StringDecoder.decode(""));
			DateTheme dateTheme = new DateTheme();
			dateTheme.setId(themeObj.optLong(StringDecoder.decode("")));
			dateTheme.setName(themeObj.optString(StringDecoder.decode("")));
			dateTheme.setIcon(themeObj.optString(StringDecoder.decode("")));
			dateTheme.setDescription(themeObj.optString(StringDecoder.decode("")));
			ph.setWantGo(dateTheme);
		}
		
		// The preference object must be present; it supplies both the gift URL array and the head
		// audit status.
		JSONObject prefjson = jobj.optJSONObject(StringDecoder.decode(""));
		JSONArray prefjaarray = prefjson.optJSONArray(StringDecoder.decode(""));
		// Gift URLs are set only for a non-empty array, so an empty or missing one leaves them
		// unset rather than an empty array.
		if (prefjaarray != null && prefjaarray.length() > 0) {
			String[] items = new String[prefjaarray.length()];
			for (int i = 0; i < prefjaarray.length(); i++) {
				// optString converts non-string entries to text.
				items[i] = prefjaarray.optString(i);
			}
			ph.setGiftUrls(items);
		}
		//图片
		JSONArray jpics = jobj.optJSONArray(StringDecoder.decode(""));
		List<Pic> pics = new ArrayList<Pic>();
		// A missing or empty picture array gives an empty list on the page.
		if (jpics != null && jpics.length() > 0) {
			for (int i = 0; i < jpics.length(); i++) {
				JSONObject jpic = jpics.optJSONObject(i);
				Pic pic = new Pic();
				pic.setUrl(jpic.optString(StringDecoder.decode("")));
				pic.setType(Integer.valueOf(jpic.optInt(StringDecoder.decode(""))));
				pics.add(pic);
			}
		}
		// Pictures and user are attached after all their fields are filled.
		ph.setPics(pics);
		ph.setUser(u);
		ph.setHeadAuditStatus(Integer.valueOf(prefjson.optInt(StringDecoder.decode(""))));
		ph.setAppointment(appointupc);
		// The tested value decides: if it is negative the gift count is 0, otherwise the stored
		// read is used; e.g. a test of -1 gives 0 and a read of 3 gives 3.
		if (appdjson.optInt(StringDecoder.decode("")) < 0) {
			ph.setGiftCount(Integer.valueOf(0));
		}else{
			ph.setGiftCount(Integer.valueOf(appdjson.optInt(StringDecoder.decode(""))));			
		}
		// Same clamp for the date count; this assignment replaces the one made from the user
		// object.
		if (appdjson.optInt(StringDecoder.decode("")) < 0) {
			ph.setDateCount(Integer.valueOf(0));
		}else{
			ph.setDateCount(Integer.valueOf((appdjson.optInt(StringDecoder.decode("")))));			
		}
		// Attend, block and data audit statuses come from the top-level object, 0 when absent.
		ph.setAttendStatus(Integer.valueOf(jobj.optInt(StringDecoder.decode(""))));
		ph.setBlockStatus(Integer.valueOf(jobj.optInt(StringDecoder.decode(""))));
		ph.setDataAuditStatus(Integer.valueOf(jobj.optInt(StringDecoder.decode(""))));
		return ph;
	}
	
	// 照片
	public static List<Pic> parsePics(JSONObject json) {
		// Returns an empty list when the key is missing, the value is not an array or the array is
		// empty. Each element becomes a Pic with ids boxed as Longs and counts and sizes
		// defaulting to 0.
		List<Pic> pics = new ArrayList<Pic>();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray tmp = json.optJSONArray(StringDecoder.decode(""));
			if (tmp != null && tmp.length() != 0) {
				for (int i = 0; i < tmp.length(); i++) {
					JSONObject jb = tmp.optJSONObject(i);
					Pic pic = new Pic();
					pic.setId(Long.valueOf(jb.optLong(StringDecoder.decode(""))));
					pic.setUrl(jb.optString(StringDecoder.decode("")));
					pic.setSmallUrl(jb.optString(StringDecoder.decode("")));
					pic.setDynamicId(Long.valueOf(jb.optLong(StringDecoder.decode(""))));
					pic.setType(jb.optInt(StringDecoder.decode("")));
					pic.setCommentNum(jb.optInt(StringDecoder.decode("")));
					pic.setPraiseNum(jb.optInt(StringDecoder.decode("")));
					pic.setWidth(jb.optInt(StringDecoder.decode("")));
					pic.setHeight(jb.optInt(StringDecoder.decode("")));
					pics.add(pic);
				}
			}
		}
		return pics;
	}
	//视频
	public static List<Video> parseVideos(JSONObject json) {
		// Returns an empty list when the key is missing, the value is not an array or the array is
		// empty; each element becomes a Video with ids boxed as Longs.
		List<Video> videos = new ArrayList<Video>();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray tmp = json.optJSONArray(StringDecoder.decode(""));
			if (tmp != null && tmp.length() != 0) {
				for (int i = 0; i < tmp.length(); i++) {
					JSONObject jb = tmp.optJSONObject(i);
					Video video = new Video();
					video.setId(Long.valueOf(jb.optLong(StringDecoder.decode(""))));
					video.setUrl(jb.optString(StringDecoder.decode("")));
					video.setCover(jb.optString(StringDecoder.decode("")));
					video.setDynamicId(Long.valueOf(jb.optLong(StringDecoder.decode(""))));
					video.setVerified(jb.optInt(StringDecoder.decode("")));
					videos.add(video);
				}
			}
		}
		return videos;
	}
	
	//用户
	public static PageList<User> parseUserPage(JSONObject json) {
		// User page with the list attached first; items and paging are set only when the list key
		// is present. Paging follows the flag: true gives nextPage as page plus one.
		PageList<User> ul = new PageList<User>();
		Vector<User> users = new Vector<User>();
		ul.setList(users);
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray jusers = json.optJSONArray(StringDecoder.decode(""));
			if (jusers != null) {
				for (int i = 0; i < jusers.length(); i++) {
					JSONObject juser = jusers.optJSONObject(i);
					User u = new User();
					u.setId(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
					u.setNickname(juser.optString(StringDecoder.decode("")));
					u.setAge(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
					u.setGender(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
					u.setAvatar(juser.optString(StringDecoder.decode("")));
					u.setVipLevel(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
					u.setRank(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
					u.setOnline(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
					u.setProvince(juser.optString(StringDecoder.decode("")));
					u.setWeight(juser.optInt(StringDecoder.decode("")));
					u.setEducation(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
					// A missing distance falls back to a decoded default parsed with
					// Double.valueOf.
					if (juser.isNull(StringDecoder.decode(""))) {
						u.setDistance(Double.valueOf(StringDecoder.decode("")));
					}else{
						u.setDistance(Double.valueOf(juser.optDouble(StringDecoder.decode(""))));
					}
					u.setSignature(juser.optString(StringDecoder.decode("")));
					// Education is assigned a second time with a plain int, replacing the boxed
					// value set above.
					u.setEducation(juser.optInt(StringDecoder.decode("")));
					users.add(u);
				}
			}
			if (json.optBoolean(StringDecoder.decode(""),false) ) {
				// A page value of 3 gives nextPage 4; a missing one gives 1.
				ul.setNextPage(json.optInt(StringDecoder.decode("")) + 1);
				ul.setHasMore(true);
			}
		}
		return ul;
	}
	
	/**
	 * Same user fields as parseUserPage minus education and distance, with no paging. A missing or
	 * non-array value returns an empty Vector.
	 */
	public static Vector<User> parseUsers(JSONObject json) {
		Vector<User> users = new Vector<User>();
		JSONArray jusers = json.optJSONArray(StringDecoder.decode(""));
		if (jusers != null) {
			for (int i = 0; i < jusers.length(); i++) {
				JSONObject juser = jusers.optJSONObject(i);
				User u = new User();
				u.setId(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
				u.setNickname(juser.optString(StringDecoder.decode("")));
				u.setAge(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				u.setGender(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				u.setAvatar(juser.optString(StringDecoder.decode("")));
				u.setVipLevel(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				u.setRank(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				u.setOnline(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				u.setProvince(juser.optString(StringDecoder.decode("")));
				u.setWeight(juser.optInt(StringDecoder.decode("")));
				
				u.setSignature(juser.optString(StringDecoder.decode("")));
				users.add(u);
			}
		}
		return users;
	}
	
	/**
	 * Title, subtitle and price go through getStringOrNull, so absent ones are null, and price is
	 * kept as text. A missing or non-array value returns an empty Vector.
	 */
	public static Vector<PayTag> parsePayTags(JSONObject json) {
		Vector<PayTag> pts = new Vector<PayTag>();
		JSONArray jpts = json.optJSONArray(StringDecoder.decode(""));
		if (jpts != null) {
			for (int i = 0; i < jpts.length(); i++) {
				JSONObject jpt = jpts.optJSONObject(i);
				PayTag pt = new PayTag();
				pt.setId(jpt.optLong(StringDecoder.decode("")));
				pt.setTitle(getStringOrNull(jpt, StringDecoder.decode("")));
				pt.setSubtitle(getStringOrNull(jpt, StringDecoder.decode("")));
				pt.setPrice(getStringOrNull(jpt, StringDecoder.decode("")));
				pts.add(pt);
			}
		}
		return pts;
	}

	/**
	 * Goods page whose data Vector is attached first and filled only when the key is present. Page
	 * and hasMore are set on every call, even without a list: page becomes the read value plus one
	 * and hasMore copies the flag. Price and original price are read as ints, so 9.9 arrives as 9.
	 */
	public static PageList<Goods> parseGoodsList2(JSONObject json) {
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> datas = new Vector<Goods>();
		pageList.setData(datas);
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray array = json.optJSONArray(StringDecoder.decode(""));
			// The array is assumed once the key passes the isNull test.
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(obj.optLong(StringDecoder.decode("")));
				goods.setName(obj.optString(StringDecoder.decode("")));
				goods.setImageUrl(obj.optString(StringDecoder.decode("")));
				goods.setType(obj.optInt(StringDecoder.decode("")));
				goods.setPrice(obj.optInt(StringDecoder.decode("")));
				goods.setOriginalPrice(obj.optInt(StringDecoder.decode("")));
				goods.setStock(obj.optInt(StringDecoder.decode("")));
				goods.setSales(obj.optInt(StringDecoder.decode("")));
				goods.setLimit(obj.optInt(StringDecoder.decode("")));
				goods.setSort(obj.optInt(StringDecoder.decode("")));
				goods.setStatus(obj.optInt(StringDecoder.decode("")));
				goods.setCategory(obj.optInt(StringDecoder.decode("")));
				// A missing discount falls back to a decoded default parsed with Double.valueOf.
				if (obj.isNull(StringDecoder.decode(""))) {
					goods.setDiscount(Double.valueOf(StringDecoder.decode("")));
				} else {
					goods.setDiscount(obj.optDouble(StringDecoder.decode("")));
				}
				// The embedded user is attached only when present and carries just id and
				// nickname.
				if (!obj.isNull(StringDecoder.decode(""))) {
					JSONObject usersObj = obj
							.optJSONObject(StringDecoder.decode(""));
					User user = new User();
					user.setUserId(Long.valueOf(usersObj
							.optLong(StringDecoder.decode(""))));
					user.setNickname(usersObj.optString(StringDecoder.decode("")));
					goods.setUser(user);
				}
				datas.add(goods);
			}
		}
		// A missing page value reads 0 and becomes 1.
		pageList.setPage(json.optInt(StringDecoder.decode("")) + 1);
		pageList.setHasMore(json.optBoolean(StringDecoder.decode("")));
		return pageList;
	}


	/**
	 * Builds a feed page of Dynamic items, each with its author, like users, topics, comments and
	 * pictures; nested arrays that are missing become empty lists, not null. The cursor for the
	 * next request comes from the last parsed item rather than from a field of the response. Items
	 * are read only when the list key is present.
	 */
	public static PageList<Dynamic> parseDynamicPage2(JSONObject json) {
		PageList<Dynamic> pageList = new PageList<Dynamic>();
		Vector<Dynamic> datas = new Vector<Dynamic>();
		pageList.setData(datas);
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray array = json.optJSONArray(StringDecoder.decode(""));
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					Dynamic obj = new Dynamic();
					JSONObject dynamicObj = array.optJSONObject(i);
					obj.setType(dynamicObj.optInt(StringDecoder.decode("")));
					obj.setId(Long.valueOf(dynamicObj.optLong(StringDecoder.decode(""))));
					obj.setDescription(dynamicObj.optString(StringDecoder.decode("")));
					obj.setCity(dynamicObj.optString(StringDecoder.decode("")));
					obj.setReviewState(Integer.valueOf(dynamicObj.optInt(StringDecoder.decode(""))));
					obj.setPlace(dynamicObj.optString(StringDecoder.decode("")));
					obj.setCoverUrl(dynamicObj.optString(StringDecoder.decode("")));
					// Coordinates are set only when present, leaving the Dynamic defaults
					// otherwise.
					if (!dynamicObj.isNull(StringDecoder.decode("")))
						obj.setLongitude(dynamicObj.optDouble(StringDecoder.decode("")));
					if (!dynamicObj.isNull(StringDecoder.decode(""))) 
						obj.setLatitude(dynamicObj.optDouble(StringDecoder.decode("")));

					obj.setVideoUrl(dynamicObj.optString(StringDecoder.decode("")));
					obj.setLikeCount(dynamicObj.optInt(StringDecoder.decode("")));
					obj.setLiked(dynamicObj.optInt(StringDecoder.decode("")));
					obj.setState(dynamicObj.optInt(StringDecoder.decode("")));
					obj.setDistrictId(dynamicObj.optString(StringDecoder.decode("")));
					// Mine is a Boolean box of optBoolean, false when absent.
					obj.setMine(Boolean.valueOf(dynamicObj.optBoolean(StringDecoder.decode(""))));
					// An author User is always attached; when the nested object is absent it is a
					// fresh User with default fields.
					User dynamicUser = new User();
					JSONObject user = dynamicObj
							.optJSONObject(StringDecoder.decode(""));
					if (user != null) {
						dynamicUser.setUserId(Long.valueOf(user.optLong(StringDecoder.decode(""))));
						dynamicUser.setNickname(user.optString(StringDecoder.decode("")));
						dynamicUser.setAge(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
						dynamicUser.setAvatarUrl(user.optString(StringDecoder.decode("")));
						dynamicUser.setSex(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
						dynamicUser.setUserType(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
						// A missing completion rate falls back to a decoded default parsed with
						// Double.valueOf.
						if (user.isNull(StringDecoder.decode("")))
							dynamicUser.setCompletionRate(Double.valueOf(StringDecoder.decode("")));
						else
							dynamicUser.setCompletionRate(Double.valueOf(user.optDouble(StringDecoder.decode(""))));
						dynamicUser.setVerifyState(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
						dynamicUser.setSignature(user.optString(StringDecoder.decode("")));
						dynamicUser.setMood(user.optString(StringDecoder.decode("")));
						dynamicUser.setHasInfo(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
						dynamicUser.setOnline(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
					}
					obj.setUser(dynamicUser);

					ArrayList<User> userLab = new ArrayList<User>();
					JSONArray userArray = dynamicObj.optJSONArray(StringDecoder.decode(""));
					if (userArray != null) {
						for (int index = 0; index < userArray.length(); index++) {
							// Each like user carries only id and nickname.
							JSONObject obj1 = userArray.optJSONObject(index);
							User l = new User();
							l.setUserId(Long.valueOf(obj1.optLong(StringDecoder.decode(""))));
							l.setNickname(obj1.optString(StringDecoder.decode("")));
							userLab.add(l);
						}
					}
					obj.setLikeUsers(userLab);
					ArrayList<Topics> topicsArray = new ArrayList<Topics>();
					JSONArray topicsJarray = dynamicObj.optJSONArray(StringDecoder.decode(""));
					if (topicsJarray != null) {
						for (int index = 0; index < topicsJarray.length(); index++) {
							JSONObject obj1 = topicsJarray.optJSONObject(index);
							Topics l = new Topics();
							// Topics carry name and id only.
							l.setName(obj1.optString(StringDecoder.decode("")));
							l.setId(obj1.optLong(StringDecoder.decode("")));
							topicsArray.add(l);
						}
					}
					obj.setTopics(topicsArray);

					ArrayList<DynamicComment> commentArray = new ArrayList<DynamicComment>();
					JSONArray commentJarray = dynamicObj
							.optJSONArray(StringDecoder.decode(""));
					if (commentJarray != null) {
						for (int l = 0; l < commentJarray.length(); l++) {
							JSONObject commentObj = commentJarray
									.optJSONObject(l);
							DynamicComment c = new DynamicComment();
							c.setId(Long.valueOf(commentObj.optLong(StringDecoder.decode(""))));
							c.setTime(commentObj.optString(StringDecoder.decode("")));
							c.setFloorType(commentObj.optString(StringDecoder.decode("")));
							c.setNames(commentObj.optString(StringDecoder.decode("")));
							c.setContent(commentObj.optString(StringDecoder.decode("")));
							// Level and like count are read as strings and set together only when
							// the guard key is present.
							if (!commentObj.isNull(StringDecoder.decode(""))) {
								c.setLevel(commentObj.optString(StringDecoder.decode("")));
								c.setLikeCount(commentObj.optString(StringDecoder.decode("")));
							}
							commentArray.add(c);
						}
					}
					obj.setComments(commentArray);
					ArrayList<MultiPictureBean> mpArray = new ArrayList<MultiPictureBean>();
					JSONArray mpJarray = dynamicObj.optJSONArray(StringDecoder.decode(""));
					if (mpJarray != null) {

						for (int pictureIndex = 0; pictureIndex < mpJarray.length(); pictureIndex++) {
							JSONObject pictureObj = mpJarray
									.optJSONObject(pictureIndex);
							MultiPictureBean multPic = new MultiPictureBean();
							multPic.setUrl(pictureObj.optString(StringDecoder.decode("")));
							multPic.setThumbUrl(pictureObj.optString(StringDecoder.decode("")));
							// Width and height are doubles from optDouble, NaN when absent.
							multPic.setWidth(pictureObj.optDouble(StringDecoder.decode("")));
							multPic.setHeight(pictureObj.optDouble(StringDecoder.decode("")));
							multPic.setType(pictureObj.optInt(StringDecoder.decode("")));
							mpArray.add(multPic);
						}
					}
					obj.setPictures(mpArray);

					datas.add(obj);
				}
			}
			// The last item serves as the cursor for loading the next page
			if (json.optBoolean(StringDecoder.decode(""), false) && !datas.isEmpty()) {
				// Reached only when the flag is true and at least one item was parsed; an empty
				// page with the flag set leaves hasMore at its default, which stops paging. The
				// cursor value is turned into text by concatenation.
				pageList.setLastId("" + datas.get(datas.size() - 1).getPageCursor());
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}

	/**
	 * Parses a single dynamic detail: two flags from the top level and the body from a nested
	 * object that must be present. Compared with parseDynamicPage2, like users also carry an
	 * avatar, comments carry user ids and a fixed kind, and the author carries a vip level. A list
	 * of long-content sections is attached only when that array exists.
	 */
	public static Dynamic parseDynamic(JSONObject json) {
		Dynamic obj = new Dynamic();
		// Detail id and praised flag come from the top level, 0 and false when absent.
		obj.setDetailId(Long.valueOf(json.optLong(StringDecoder.decode(""))));
		obj.setHasPraised(Boolean.valueOf(json.optBoolean(StringDecoder.decode(""))));
		// Read without a null check, so the nested object is required.
		JSONObject dynamicObj = json.optJSONObject(StringDecoder.decode(""));
		obj.setType(dynamicObj.optInt(StringDecoder.decode("")));
		obj.setId(Long.valueOf(dynamicObj.optLong(StringDecoder.decode(""))));
		obj.setDescription(dynamicObj.optString(StringDecoder.decode("")));
		obj.setCity(dynamicObj.optString(StringDecoder.decode("")));
		obj.setReviewState(Integer.valueOf(dynamicObj.optInt(StringDecoder.decode(""))));
		obj.setPlace(dynamicObj.optString(StringDecoder.decode("")));
		obj.setCoverUrl(dynamicObj.optString(StringDecoder.decode("")));
		// Coordinates are set only when present.
		if (!dynamicObj.isNull(StringDecoder.decode(""))) 
			obj.setLongitude(dynamicObj.optDouble(StringDecoder.decode("")));
		if (!dynamicObj.isNull(StringDecoder.decode("")))
			obj.setLatitude(dynamicObj.optDouble(StringDecoder.decode("")));

		obj.setVideoUrl(dynamicObj.optString(StringDecoder.decode("")));
		obj.setLikeCount(dynamicObj.optInt(StringDecoder.decode("")));
		obj.setLiked(dynamicObj.optInt(StringDecoder.decode("")));
		obj.setState(dynamicObj.optInt(StringDecoder.decode("")));
		obj.setDistrictId(dynamicObj.optString(StringDecoder.decode("")));
		obj.setMine(Boolean.valueOf(dynamicObj.optBoolean(StringDecoder.decode(""))));
		User dynamicUser = new User();
		JSONObject user = dynamicObj.optJSONObject(StringDecoder.decode(""));
		// The author is filled only when the nested object exists; otherwise a default User is
		// attached.
		if (user != null) {
			dynamicUser.setUserId(Long.valueOf(user.optLong(StringDecoder.decode(""))));
			dynamicUser.setNickname(user.optString(StringDecoder.decode("")));
			dynamicUser.setAge(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
			dynamicUser.setAvatarUrl(user.optString(StringDecoder.decode("")));
			dynamicUser.setSex(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
			dynamicUser.setUserType(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
			// A missing completion rate falls back to a decoded default parsed with
			// Double.valueOf.
			if (user.isNull(StringDecoder.decode("")))
				dynamicUser.setCompletionRate(Double.valueOf(StringDecoder.decode("")));
			else 
				dynamicUser.setCompletionRate(Double.valueOf(user.optDouble(StringDecoder.decode(""))));
			dynamicUser.setVerifyState(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
			dynamicUser.setVipLevel(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
			dynamicUser.setSignature(user.optString(StringDecoder.decode("")));
			dynamicUser.setMood(user.optString(StringDecoder.decode("")));
			dynamicUser.setHasInfo(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
			dynamicUser.setOnline(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
		}
		obj.setUser(dynamicUser);

		ArrayList<User> userLab = new ArrayList<User>();
		JSONArray userArray = dynamicObj.optJSONArray(StringDecoder.decode(""));
		if (userArray != null) {
			for (int index = 0; index < userArray.length(); index++) {
				JSONObject obj1 = userArray.optJSONObject(index);
				User l = new User();
				l.setUserId(Long.valueOf(obj1.optLong(StringDecoder.decode(""))));
				l.setNickname(obj1.optString(StringDecoder.decode("")));
				l.setAvatarUrl(obj1.optString(StringDecoder.decode("")));
				userLab.add(l);
			}
		}
		obj.setLikeUsers(userLab);
		ArrayList<Topics> topicsArray = new ArrayList<Topics>();
		JSONArray topicsJarray = dynamicObj.optJSONArray(StringDecoder.decode(""));
		if (topicsJarray != null) {
			for (int index = 0; index < topicsJarray.length(); index++) {
				JSONObject obj1 = topicsJarray.optJSONObject(index);
				Topics l = new Topics();
				l.setName(obj1.optString(StringDecoder.decode("")));
				l.setId(obj1.optLong(StringDecoder.decode("")));
				topicsArray.add(l);
			}
		}
		obj.setTopics(topicsArray);

		ArrayList<DynamicComment> commentArray = new ArrayList<DynamicComment>();
		JSONArray commentJarray = dynamicObj.optJSONArray(StringDecoder.decode(""));
		if (commentJarray != null) {
			for (int l = 0; l < commentJarray.length(); l++) {
				JSONObject commentObj = commentJarray.optJSONObject(l);
				DynamicComment c = new DynamicComment();
				c.setId(Long.valueOf(commentObj.optLong(StringDecoder.decode(""))));
				c.setTime(commentObj.optString(StringDecoder.decode("")));
				c.setFloorType(commentObj.optString(StringDecoder.decode("")));
				c.setNames(commentObj.optString(StringDecoder.decode("")));
				c.setUserIds(commentObj.optString(StringDecoder.decode("")));
				c.setContent(commentObj.optString(StringDecoder.decode("")));
				// Kind is set to a decoded constant for every comment parsed here.
				c.setKind(StringDecoder.decode(""));
				// Level and like count are set together only when the guard key is present.
				if (!commentObj.isNull(StringDecoder.decode(""))) {
					c.setLevel(commentObj.optString(StringDecoder.decode("")));
					c.setLikeCount(commentObj.optString(StringDecoder.decode("")));
				}
				commentArray.add(c);
			}
		}
		obj.setComments(commentArray);
		ArrayList<MultiPictureBean> mpArray = new ArrayList<MultiPictureBean>();
		JSONArray mpJarray = dynamicObj.optJSONArray(StringDecoder.decode(""));
		if (mpJarray != null) {

			for (int i = 0; i < mpJarray.length(); i++) {
				JSONObject pictureObj = mpJarray.optJSONObject(i);
				MultiPictureBean multPic = new MultiPictureBean();
				multPic.setUrl(pictureObj.optString(StringDecoder.decode("")));
				multPic.setThumbUrl(pictureObj.optString(StringDecoder.decode("")));
				// Picture width and height are NaN when absent.
				multPic.setWidth(pictureObj.optDouble(StringDecoder.decode("")));
				multPic.setHeight(pictureObj.optDouble(StringDecoder.decode("")));
				multPic.setType(pictureObj.optInt(StringDecoder.decode("")));
				mpArray.add(multPic);

			}
		}
		obj.setPictures(mpArray);
		// Sections of a long content; missing sizes default to 0
		JSONArray cpArray = dynamicObj.optJSONArray(StringDecoder.decode(""));
		// Sections are attached only when the array exists, so a missing array leaves sections
		// unset instead of empty.
		if (cpArray != null) {
			ArrayList<LongContentSection> contentsArray = new ArrayList<LongContentSection>();
			for (int i = 0; i < cpArray.length(); i++) {
				JSONObject cpObj = cpArray.optJSONObject(i);
				LongContentSection section = new LongContentSection();
				section.setText(cpObj.optString(StringDecoder.decode("")));
				section.setImageUrl(cpObj.optString(StringDecoder.decode("")));
				// An explicit 0 replaces the NaN optDouble would give for a missing size.
				if (!cpObj.isNull(StringDecoder.decode("")))
					section.setWidth(Double.valueOf(cpObj.optDouble(StringDecoder.decode(""))));
				else
					section.setWidth(Double.valueOf(0));
				if (!cpObj.isNull(StringDecoder.decode("")))
					section.setHeight(Double.valueOf(cpObj
							.optDouble(StringDecoder.decode(""))));
				else
					section.setHeight(Double.valueOf(0));
				contentsArray.add(section);
			}
			obj.setSections(contentsArray);
		}
		return obj;
	}
	
	/**
	 * Reads six optional coordinates onto a Bounds. Each value is set to null when its key is
	 * missing or JSON null, so callers can tell an absent bound from 0. Present values come from
	 * optDouble and are NaN for non-numeric text.
	 */
	public static Bounds parseBounds(JSONObject json) {
		Bounds obj = new Bounds();
		// The first value is boxed explicitly; the following ones rely on autoboxing, with the
		// same result.
		if (json.isNull(StringDecoder.decode("")))
			obj.setMinLongitude(null);
		else 
			obj.setMinLongitude(Double.valueOf(json.optDouble(StringDecoder.decode(""))));

		if (json.isNull(StringDecoder.decode("")))
			obj.setMaxLongitude(null);
		else 
			obj.setMaxLongitude(json.optDouble(StringDecoder.decode("")));

		if (json.isNull(StringDecoder.decode("")))
			obj.setMinLatitude(null);
		else 
			obj.setMinLatitude(json.optDouble(StringDecoder.decode("")));

		if (json.isNull(StringDecoder.decode("")))
			obj.setMaxLatitude(null);
		else 
			obj.setMaxLatitude(json.optDouble(StringDecoder.decode("")));
			
		if (json.isNull(StringDecoder.decode("")))
			obj.setCenterLongitude(null);
		else 
			obj.setCenterLongitude(json.optDouble(StringDecoder.decode("")));
			
		if (json.isNull(StringDecoder.decode("")))
			obj.setCenterLatitude(null);
		else 
			obj.setCenterLatitude(json.optDouble(StringDecoder.decode("")));
		return obj;
	}

	/**
	 * Builds one SignLog per element with day, coins, points and a signed flag, all 0 or false
	 * when absent. Returns an empty Vector when the key is missing and assumes an array otherwise.
	 */
	public static Vector<SignLog> parseSignLogs(JSONObject jsonObject) {
		Vector<SignLog> signLogs = new Vector<>();
		if (!jsonObject.isNull(StringDecoder
				.decode(""))) {
			JSONArray array = jsonObject.optJSONArray(
			StringDecoder.decode(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject2 = array.optJSONObject(i);
				SignLog signLog = new SignLog();
				signLog.setDay(
						jsonObject2.optInt(StringDecoder
								.decode(""))

				);
				signLog.setCoins(
						jsonObject2.optInt(StringDecoder.decode(""))

				);
				signLog.setPoints(
						jsonObject2.optInt(StringDecoder.decode(""))

				);
				signLog.setSigned(jsonObject2.optBoolean(StringDecoder
						.decode("")));
				signLogs.add(signLog);
			}
		}
		return signLogs;
	}

	/**
	 * Accepts a null argument and returns an empty Sign for it; once the key is non-null, the
	 * nested object is assumed. Amount uses optDouble, so it is NaN when absent.
	 */
	public static Sign parseSign(JSONObject jsonObject) {
		Sign sign = new Sign();

		if (jsonObject != null
				&& !jsonObject.isNull(StringDecoder
						.decode(""))) {
			JSONObject jsonSign = jsonObject.optJSONObject(StringDecoder
					.decode(""));
			sign.setTitle(jsonSign.optString(StringDecoder.decode("")));
			sign.setContent(jsonSign.optString(StringDecoder.decode("")));
			sign.setAmount(jsonSign.optDouble(StringDecoder.decode("")));
			sign.setDays(jsonSign.optInt(StringDecoder.decode("")));
		}

		return sign;
	}

	/**
	 * Topic page whose list, hasMore and page are set on every call, even when the list key is
	 * missing; page becomes the read value plus one, e.g. 0 gives 1.
	 */
	public static PageList<Topics> parseTopicsPage(JSONObject jsonObject) {
		PageList<Topics> page = new PageList<Topics>();
		Vector<Topics> topicsList = new Vector<Topics>();
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray dataArray = jsonObject
					.optJSONArray(StringDecoder.decode(""));

			for (int i = 0; i < dataArray.length(); i++) {
				Topics topics = new Topics();
				JSONObject dataObject = dataArray.optJSONObject(i);
				topics.setId(dataObject.optLong(StringDecoder
						.decode("")));
				topics.setIcon(dataObject.optString(StringDecoder
						.decode("")));
				topics.setName(dataObject.optString(StringDecoder
						.decode("")));
				// Followed is a Boolean box, false when absent.
				topics.setFollowed(Boolean.valueOf(dataObject.optBoolean(StringDecoder
						.decode(""))));
				topicsList.add(topics);
			}
		}
		page.setList(topicsList);
		page.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
		page.setPage(jsonObject.optInt(StringDecoder.decode(""))+1);
		return page;
	}
	/**
	 * Same shape as parseTopicsPage, but into a TopicList of Topic objects without the followed
	 * flag.
	 */
	public static TopicList parseTopicList(JSONObject jsonObject) {
		TopicList page = new TopicList();
		List<Topic> topicsList = new ArrayList<Topic>();
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray dataArray = jsonObject
					.optJSONArray(StringDecoder.decode(""));

			for (int i = 0; i < dataArray.length(); i++) {
				Topic topics = new Topic();
				JSONObject dataObject = dataArray.optJSONObject(i);
				topics.setId(Long.valueOf(dataObject.optLong(StringDecoder
						.decode(""))));
				topics.setIcon(dataObject.optString(StringDecoder
						.decode("")));
				topics.setName(dataObject.optString(StringDecoder
						.decode("")));
				topicsList.add(topics);
			}
		}
		page.setList(topicsList);
		page.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
		page.setPage(jsonObject.optInt(StringDecoder.decode(""))+1);
		return page;
	}
	/**
	 * Dynamic page with the list attached first. Each item gets an author, topics, mentioned
	 * users, comments and pictures, and nested lists are empty when missing. Page and hasMore
	 * change only when the more-flag is true.
	 */
	public static PageList<Dynamic> parseDynamicPage(JSONObject jsonObject) {
		PageList<Dynamic> page = new PageList<Dynamic>();
		Vector<Dynamic> dynamicList = new Vector<Dynamic>();
		page.setList(dynamicList);
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray dataArray = jsonObject
					.optJSONArray(StringDecoder.decode(""));
			if (dataArray != null) {
				for (int i = 0; i < dataArray.length(); i++) {
					Dynamic dynamic = new Dynamic();
					JSONObject dataObject = dataArray.optJSONObject(i);
					dynamic.setId(Long.valueOf(dataObject
							.optLong(StringDecoder.decode(""))));
					dynamic.setCreateTime(dataObject
							.optString(StringDecoder.decode("")));
					dynamic.setContent(dataObject
							.optString(StringDecoder.decode("")));
					dynamic.setLikeCount(Integer.valueOf(dataObject
							.optInt(StringDecoder.decode(""))));
					dynamic.setTitle(dataObject
							.optString(StringDecoder.decode("")));
					dynamic.setUrl(dataObject
							.optString(StringDecoder.decode("")));

					// Coordinates are set only when present.
					if (!dataObject.isNull(StringDecoder.decode(""))) {
						dynamic.setLatitude(dataObject.optDouble(StringDecoder
								.decode("")));
					}
					if (!dataObject.isNull(StringDecoder.decode(""))) {
						dynamic.setLongitude(dataObject.optDouble(StringDecoder
								.decode("")));
					}
					dynamic.setAddress(dataObject.optString(StringDecoder
							.decode("")));
					dynamic.setStatus(dataObject.optInt(StringDecoder.decode("")));
					dynamic.setType(dataObject.optInt(StringDecoder.decode("")));
					dynamic.setMediaType(dataObject.optInt(StringDecoder.decode("")));
					dynamic.setCover(dataObject.optString(
							StringDecoder.decode("")));

					// Paid is a Boolean box, false when absent.
					dynamic.setPaid(Boolean.valueOf(dataObject.optBoolean(
							StringDecoder.decode(""))));

					User user = new User();
					JSONObject dataUser = dataObject
							.optJSONObject(StringDecoder.decode(""));
					// An author User is attached even when the nested object is absent, then with
					// default fields.
					if (dataUser != null) {
						user.setUserId(Long.valueOf(dataUser.optLong((StringDecoder
								.decode("")))));
						user.setNickname(
								dataUser.optString((StringDecoder.decode(""))));
						user.setAge(Integer.valueOf(dataUser.optInt((StringDecoder
								.decode("")))));
						user.setHeight(Integer.valueOf(dataUser.optInt((StringDecoder
								.decode("")))));
						user.setSex(Integer.valueOf(dataUser.optInt((StringDecoder
								.decode("")))));
						user.setSignature(
								dataUser.optString((StringDecoder.decode(""))));
						user.setVipLevel(Integer.valueOf(dataUser.optInt((StringDecoder
								.decode("")))));
						user.setCharmLevel(Integer.valueOf(dataUser.optInt((StringDecoder
								.decode("")))));
						// A missing score falls back to a decoded default parsed with
						// Double.valueOf.
						if (dataUser.isNull(StringDecoder.decode(""))) {
							user.setScore(Double.valueOf(StringDecoder
									.decode("")));
						} else {
							user.setScore(Double.valueOf(dataUser
									.optDouble(StringDecoder
											.decode(""))));
						}
						user.setVerified(Integer.valueOf(dataUser.optInt((StringDecoder
								.decode("")))));
						user.setAvatar(dataUser.optString((StringDecoder
								.decode(""))));
						user.setThumbnail(dataUser.optString((StringDecoder
								.decode(""))));
					}
					dynamic.setUser(user);

					ArrayList<Topics> tList = new ArrayList<Topics>();
					JSONArray tArray = dataObject
							.optJSONArray(StringDecoder.decode(""));
					if (tArray != null) {
						for (int j = 0; j < tArray.length(); j++) {
							JSONObject tObject = tArray.optJSONObject(j);
							Topics topics = new Topics();
							topics.setName(tObject.optString(StringDecoder
									.decode("")));
							topics.setId(tObject.optLong(StringDecoder
									.decode("")));
							tList.add(topics);
						}
					}
					dynamic.setTopicsList(tList);

					// Users for setAtUsers carry only id and nickname.
					ArrayList<User> atList = new ArrayList<User>();
					JSONArray tTarray = dataObject.optJSONArray(StringDecoder
							.decode(""));
					if (tTarray != null) {
						for (int j = 0; j < tTarray.length(); j++) {
							JSONObject tTObject = tTarray.optJSONObject(j);
							User tUser = new User();
							tUser.setUserId(Long.valueOf(tTObject.optLong(StringDecoder
									.decode(""))));
							tUser.setNickname(tTObject.optString(StringDecoder
									.decode("")));
							atList.add(tUser);
						}
					}
					dynamic.setAtUsers(atList);

					ArrayList<DynamicComment> cList = new ArrayList<DynamicComment>();
					JSONArray commentArray = dataObject
							.optJSONArray(StringDecoder.decode(""));
					if (commentArray != null) {
						for (int k = 0; k < commentArray.length(); k++) {
							JSONObject commentObject = commentArray
									.optJSONObject(k);
							DynamicComment comment = new DynamicComment();
							comment.setId(Long.valueOf(commentObject
									.optLong(StringDecoder
											.decode(""))));
							comment.setContent(commentObject
									.optString(StringDecoder
											.decode("")));
							comment.setNickname(commentObject
									.optString(StringDecoder
											.decode("")));
							comment.setCreateTime(commentObject
									.optString(StringDecoder
											.decode("")));

							// Reply content and nickname are set together only when the guard key
							// is present.
							if (!commentObject
									.isNull(StringDecoder
											.decode(""))) {
								comment.setReplyContent(commentObject
										.optString(StringDecoder
												.decode("")));
								comment.setReplyNickname(commentObject
										.optString(StringDecoder
												.decode("")));
							}
							cList.add(comment);
						}
					}
					dynamic.setComments(cList);

					ArrayList<MultiPictureBean> picList = new ArrayList<MultiPictureBean>();
					JSONArray pictureArray = dataObject
							.optJSONArray(StringDecoder.decode(""));
					if (pictureArray != null) {
						for (int j = 0; j < pictureArray.length(); j++) {
							JSONObject pictureObject = pictureArray
									.optJSONObject(j);
							MultiPictureBean picture = new MultiPictureBean();
							picture.setUrl(pictureObject.optString(StringDecoder
									.decode("")));
							picture.setThumbUrl(pictureObject.optString(StringDecoder
									.decode("")));

							// Picture width and height are NaN when absent.
							picture.setWidth(pictureObject.optDouble(StringDecoder.decode("")));
							picture.setHeight(pictureObject.optDouble(StringDecoder.decode("")));
							picture.setType(pictureObject.optInt(StringDecoder.decode("")));
							picList.add(picture);
						}
					}
					dynamic.setPictures(picList);
					dynamicList.add(dynamic);
				}
			}
			if (jsonObject.optBoolean(
					StringDecoder.decode(""), false)) {
				// A page value of 2 gives 3; a missing one gives 1.
				page.setPage(jsonObject.optInt(StringDecoder.decode(""))+1);
				page.setHasMore(true);
			}
		}
		return page;
	}

	/**
	 * Assembles the home screen from four independent sections: topics, a notice, ads and a
	 * dynamic list. Each section has its own isNull check and falls back to an empty list or an
	 * empty Notice when absent, so every setter on Home is called. The dynamic list's page and
	 * hasMore are set on every call, whether or not dynamics were present.
	 */
	public static Home parseHome(JSONObject jsonObject) {
		Home home = new Home();
		home.setBanner(jsonObject.optString(StringDecoder.decode("")));
		home.setBannerUrl(jsonObject.optString(StringDecoder.decode("")));
		// Banner fields are empty strings and the unread count 0 when absent.
		home.setUnreadCount(jsonObject.optInt(StringDecoder.decode("")));

		List<Topic> topics = new ArrayList<>();
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray dataArray = jsonObject
					.optJSONArray(StringDecoder.decode(""));

			// The topic array is assumed once its key is non-null.
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dataObject = dataArray.optJSONObject(i);
				Topic topic = new Topic();

				topic.setId(Long.valueOf(dataObject.optLong(StringDecoder
						.decode(""))));

				topic.setName(dataObject
						.optString(StringDecoder.decode("")));

				topic.setIcon(dataObject
						.optString(StringDecoder.decode("")));

				topic.setCount(dataObject.optInt(StringDecoder
						.decode("")));

				topics.add(topic);
			}
		}
		home.setTopics(topics);

		// An empty Notice is attached when the key is missing, so this method never leaves the
		// notice unset.
		Notice notice = new Notice();
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONObject dataObject = jsonObject
					.optJSONObject(StringDecoder.decode(""));

			notice.setTitle(
					dataObject.optString(StringDecoder.decode(""))
			);

			notice.setUrl(
					dataObject.optString(StringDecoder.decode(""))
			);

			notice.setType(
					dataObject.optInt(StringDecoder.decode(""))
			);
		}
		home.setNotice(notice);

		List<Ad> ads = new ArrayList<>();
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray dataArray = jsonObject
					.optJSONArray(StringDecoder.decode(""));

			// The ad array is assumed once its key is non-null; each ad's numbers default to 0.
			for (int i = 0; i < dataArray.length(); i++) {
				Ad ad = new Ad();
				JSONObject dataObject = dataArray.optJSONObject(i);

				ad.setId(
						dataObject.optInt(StringDecoder.decode(""))
				);

				ad.setImageUrl(
						dataObject.optString(StringDecoder.decode("")));

				ad.setTitle(
						dataObject.optString(StringDecoder.decode("")));

				ad.setType(
						dataObject.optInt(StringDecoder.decode("")));
				ad.setLinkUrl(
						dataObject.optString(StringDecoder.decode("")));
				ad.setPosition(
						dataObject.optInt(StringDecoder.decode("")));
				ads.add(ad);
			}
		}
		home.setAds(ads);


		HomeDynamicList dynamicList = new HomeDynamicList();
		List<Dynamic> dynamics = new ArrayList<>();
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray dataArray = jsonObject.optJSONArray(StringDecoder
					.decode(""));

			// The dynamic array is assumed once its key is non-null.
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject dataObject = dataArray.optJSONObject(i);
				Dynamic dynamic = new Dynamic();
				dynamic.setId(
						Long.valueOf(dataObject.optLong(StringDecoder
								.decode("")))
				);
				dynamic.setCreateTime(
						dataObject.optString(StringDecoder.decode("")));
				dynamic.setContent(
						dataObject.optString(StringDecoder
								.decode("")));
				// Like count is set only when present.
				if (!dataObject.isNull(StringDecoder.decode(""))) {
					dynamic.setLikeCount(Integer.valueOf(dataObject.optInt(StringDecoder
							.decode(""))));
				}
				List<Topic> dyTopics = new ArrayList<>();
				// Per-dynamic topics; an absent key leaves an empty list.
				if (!dataObject.isNull(StringDecoder.decode(""))) {
					JSONArray dyTopicArray = dataObject
							.optJSONArray(StringDecoder
									.decode(""));
					for (int j = 0; j < dyTopicArray.length(); j++) {
						JSONObject dyTopicObject = dyTopicArray.optJSONObject(j);
						Topic dyTopic = new Topic();
						dyTopic.setId(Long.valueOf(dyTopicObject.optLong(StringDecoder
								.decode(""))));
						dyTopic.setName(dyTopicObject
								.optString(StringDecoder
										.decode("")));
						dyTopics.add(dyTopic);
					}
				}
				dynamic.setTopicList(dyTopics);

				dynamic.setTitle(dataObject.optString(StringDecoder
						.decode("")));

				dynamic.setPictureCount(dataObject
						.optInt(StringDecoder.decode("")));

				dynamic.setUrl(dataObject.optString(StringDecoder
						.decode("")));

				dynamic.setLabel(dataObject.optString(StringDecoder
						.decode("")));

				// Coordinates are set only when present.
				if (!dataObject.isNull(StringDecoder.decode(""))) {
					dynamic.setLatitude(dataObject.optDouble(StringDecoder
							.decode("")));
				}
				if (!dataObject.isNull(StringDecoder.decode(""))) {
					dynamic.setLongitude(dataObject.optDouble(StringDecoder
							.decode("")));
				}

				// Distance and score become 0.0 when absent instead of NaN.
				if (!dataObject.isNull(StringDecoder
						.decode(""))) {
					dynamic.setDistance(Double.valueOf(dataObject.optDouble(
							StringDecoder
									.decode(""))));
				} else {
					dynamic.setDistance(Double.valueOf(0.0));
				}
				if (!dataObject.isNull(StringDecoder
						.decode(""))) {
					dynamic.setScore(Double.valueOf(dataObject.optDouble(
							StringDecoder
									.decode(""))));
				} else {
					dynamic.setScore(Double.valueOf(0.0));
				}
				dynamic.setAddress(dataObject
						.optString(StringDecoder.decode("")));
				dynamic.setType(dataObject
						.optInt(StringDecoder.decode("")));
				dynamic.setStatus(dataObject.optInt(StringDecoder
						.decode("")));
				dynamic.setMediaType(dataObject.optInt(StringDecoder
						.decode("")));

				dynamic.setPaid(Boolean.valueOf(dataObject.optBoolean(StringDecoder
						.decode(""))));

				dynamic.setCover(dataObject.optString(StringDecoder
						.decode("")));

				User user = new User();
				JSONObject userObject = null;
				// The author is read only when present; otherwise a fresh default User is
				// attached.
				if (!dataObject.isNull(StringDecoder.decode(""))) {
					userObject = dataObject.optJSONObject(StringDecoder
							.decode(""));

					user.setUserId(Long.valueOf(userObject.optLong(StringDecoder
							.decode(""))));

					user.setNickname(userObject.optString(StringDecoder
							.decode("")));

					user.setAge(Integer.valueOf(userObject.optInt(StringDecoder
							.decode(""))));

					user.setHeight(Integer.valueOf(userObject
							.optInt(StringDecoder.decode(""))));

					user.setSex(Integer.valueOf(userObject.optInt(StringDecoder
							.decode(""))));

					user.setSignature(userObject.optString(StringDecoder
							.decode("")));
					user.setVipLevel(Integer.valueOf(userObject.optInt(StringDecoder
							.decode(""))));
					user.setCharmLevel(Integer.valueOf(userObject.optInt(StringDecoder
							.decode(""))));
					// Score here has no fallback, so an absent author score is NaN.
					user.setScore(
							Double.valueOf(userObject.optDouble(StringDecoder
							.decode("")))
					);
					user.setCity(userObject.optString(StringDecoder
							.decode("")));
					user.setProvince(userObject.optString(StringDecoder
							.decode("")));
					user.setRole(Integer.valueOf(userObject.optInt(StringDecoder
							.decode(""))));

				}

				dynamic.setUser(user);

				dynamics.add(dynamic);
			}
		}
		dynamicList.setList(dynamics);
		// Page value plus one; a missing value gives 1.
		dynamicList.setPage(jsonObject.optInt(StringDecoder.decode(""))+1);
		dynamicList.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
		// Logs the flag as text; no effect on the result.
		Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("")
				+ jsonObject.optBoolean(StringDecoder.decode(""))
		);
		home.setDynamicList(dynamicList);

		return home;
	}

	/**解析活动主题分页列表*/
	public static PageList<DateTheme> parseDateThemes(JSONObject json)
	{
		// Theme page whose list, hasMore and nextPage are set on every call; the array is read
		// only when its key is present and is then assumed.
		PageList<DateTheme> dateThemePageList = new PageList<DateTheme>();
		Vector<DateTheme> dateThemes = new Vector<DateTheme>();
		
		if(!json.isNull(StringDecoder.decode("")))
		{
			JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < jsonArray.length(); i++) 
			{
				DateTheme dateTheme = new DateTheme();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				
				dateTheme.setId(jsonObject.optLong(StringDecoder.decode("")));
				
				dateTheme.setName(jsonObject.optString(StringDecoder.decode("")));
				
				dateTheme.setIcon(jsonObject.optString(StringDecoder.decode("")));
				
				// Hot, new and single flags are Boolean boxes of optBoolean, false when absent.
				dateTheme.setHot(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
				
				dateTheme.setNewTheme(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
				
				dateTheme.setSingle(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
				
				dateTheme.setType(jsonObject.optInt(StringDecoder.decode("")));
				
				dateThemes.add(dateTheme);
			}
		}
		
		dateThemePageList.setList(dateThemes);
		dateThemePageList.setHasMore(json.optBoolean(StringDecoder.decode("")));
		// nextPage is the read value plus one, e.g. 4 gives 5.
		dateThemePageList.setNextPage(json.optInt(StringDecoder.decode("")) + 1);
		
		return dateThemePageList;
	}
	
	/**解析活动主题列表*/
	public static ThemeList parseThemeList(JSONObject json)
	{
		// Same item layout as parseDateThemes, returned in a ThemeList with an ArrayList of themes
		// and the page advanced by one.
		ThemeList themeList = new ThemeList();

		List<DateTheme> dateThemes = new ArrayList<DateTheme>();
		if(!json.isNull(StringDecoder.decode("")))
		{
			JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(""));
			for(int i = 0; i < jsonArray.length(); i++)
			{
				DateTheme dateTheme = new DateTheme();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				
				dateTheme.setId(jsonObject.optLong(StringDecoder.decode("")));
				
				dateTheme.setName(jsonObject.optString(StringDecoder.decode("")));
				
				dateTheme.setIcon(jsonObject.optString(StringDecoder.decode("")));
				
				dateTheme.setHot(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
				
				dateTheme.setNewTheme(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
				
				dateTheme.setSingle(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
				
				dateTheme.setType(jsonObject.optInt(StringDecoder.decode("")));
				
				dateThemes.add(dateTheme);
			}
		}
		
		themeList.setThemes(dateThemes);
		
		themeList.setHasMore(json.optBoolean(StringDecoder.decode("")));
		
		// A missing page value reads 0 and becomes 1.
		themeList.setPage(json.optInt(StringDecoder.decode("")) + 1);

		return themeList;
	}

	/**解析单个活动主题*/
	public static SingleTheme parseSingleTheme(JSONObject json)
	{
		// Builds a theme page of hot places plus header fields. Each place gets a User built from
		// fields on the place object itself, and an interested-users list only when that key is
		// present. Paging fields are set on every call.
		SingleTheme oneTheme = new SingleTheme();
		
		PageList<HotPlace> hotPlaceList = new PageList<HotPlace>();
		Vector<HotPlace> hotPlaces = new Vector<HotPlace>();
		if(!json.isNull(StringDecoder.decode("")))
		{
			JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(""));
			for(int i = 0; i < jsonArray.length(); i++)
			{				
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				HotPlace hotPlace = new HotPlace();
				
				// The place's user comes from the same flat object, not from a nested one.
				User user = new User();
				
				hotPlace.setId(jsonObject.optLong(StringDecoder.decode("")));
				
				hotPlace.setName(jsonObject.optString(StringDecoder.decode("")));
				
				hotPlace.setImageUrl(jsonObject.optString(StringDecoder.decode("")));
				
				hotPlace.setAddress(jsonObject.optString(StringDecoder.decode("")));
				
				hotPlace.setDescription(jsonObject.optString(StringDecoder.decode("")));

				user.setId(Long.valueOf(jsonObject.optLong(StringDecoder.decode(""))));
				
				user.setNickname(jsonObject.optString(StringDecoder.decode("")));
				
				user.setAvatar(jsonObject.optString(StringDecoder.decode("")));
				
				user.setGender(Integer.valueOf(jsonObject.optInt(StringDecoder.decode(""))));
				
				user.setAge(Integer.valueOf(jsonObject.optInt(StringDecoder.decode(""))));
				
				hotPlace.setInterestCount(jsonObject.optInt(StringDecoder.decode("")));
				
				hotPlace.setDate(jsonObject.optInt(StringDecoder.decode("")));

				// Absent interested users leave the place's list unset rather than empty.
				if(!jsonObject.isNull(StringDecoder.decode("")))
				{
					List<User> interestedUsers = new ArrayList<User>();					
					JSONArray jsonInterestedUserArray = jsonObject.optJSONArray(StringDecoder.decode(""));
					for(int j = 0; j < jsonInterestedUserArray.length(); j++)
					{
						JSONObject jsonInterestedUserObject = jsonInterestedUserArray.optJSONObject(j);
						User interestedUser = new User();
						
						interestedUser.setId(Long.valueOf(jsonInterestedUserObject.optLong(StringDecoder.decode(""))));
						
						interestedUser.setNickname(jsonInterestedUserObject.optString(StringDecoder.decode("")));
						
						interestedUser.setAvatar(jsonInterestedUserObject.optString(StringDecoder.decode("")));

						interestedUsers.add(interestedUser);
					}

					hotPlace.setUsers(interestedUsers);
				}
				
				// Distance is set only when present.
				if(!jsonObject.isNull(StringDecoder.decode("")))
				{
					hotPlace.setDistance(jsonObject.optDouble(StringDecoder.decode("")));
				}
				
				hotPlace.setInterested(jsonObject.optBoolean(StringDecoder.decode("")));
				
				hotPlace.setUser(user);
				
				hotPlaces.add(hotPlace);
			}
		}

		hotPlaceList.setList(hotPlaces);
		
		hotPlaceList.setHasMore(json.optBoolean(StringDecoder.decode("")));
		
		// nextPage is the read value plus one.
		hotPlaceList.setNextPage(json.optInt(StringDecoder.decode("")) + 1);
		
		oneTheme.setTitleDesc(json.optString(StringDecoder.decode("")));
		
		oneTheme.setImageUrl(json.optString(StringDecoder.decode("")));
		
		oneTheme.setThemeId(json.optString(StringDecoder.decode("")));
		
		oneTheme.setPlaces(hotPlaceList);

		return oneTheme;
	}

	/**解析活动主题详情*/
	public static DateThemeDetail parseDateThemeDetail(JSONObject jsonObject)
	{
		DateThemeDetail hotDate = new DateThemeDetail();

		// Returns an empty DateThemeDetail for a null argument. Coordinates are null when absent,
		// zoom is reduced to 0.0 for unusable values, interested users become an empty list when
		// missing, and long-content sections are attached only when their array exists.
		if(jsonObject != null)
		{
			hotDate.setTitle(jsonObject.optString(StringDecoder.decode("")));
			
			hotDate.setSummary(jsonObject.optString(StringDecoder.decode("")));
			
			// Latitude and longitude are set to null when missing, so callers can tell absence
			// from 0.
			if(!jsonObject.isNull(StringDecoder.decode("")))
				hotDate.setLatitude(Double.valueOf(jsonObject.optDouble(StringDecoder.decode(""))));
			else
				hotDate.setLatitude((Double) null);
			
			if(!jsonObject.isNull(StringDecoder.decode("")))
				hotDate.setLongitude(Double.valueOf(jsonObject.optDouble(StringDecoder.decode(""))));
			else
				hotDate.setLongitude((Double) null);
			
			hotDate.setCoverUrl(jsonObject.optString(StringDecoder.decode("")));
			
			hotDate.setAddress(jsonObject.optString(StringDecoder.decode("")));
			
			hotDate.setCreatorId(Long.valueOf(jsonObject.optLong(StringDecoder.decode(""))));
			
			hotDate.setContent(jsonObject.optString(StringDecoder.decode("")));
			
			hotDate.setPhone(jsonObject.optString(StringDecoder.decode("")));
			
			hotDate.setPersonCount(jsonObject.optInt(StringDecoder.decode("")));
			
			hotDate.setType(jsonObject.optInt(StringDecoder.decode("")));
			
			hotDate.setHot(jsonObject.optBoolean(StringDecoder.decode("")));
			
			hotDate.setId(jsonObject.optLong(StringDecoder.decode("")));
			
			//为空、为0或不是数字时取0
			if(!jsonObject.isNull(StringDecoder.decode("")))
			{
				// optDouble gives NaN for text that is not a number, so the NaN test is needed
				// besides the isNull check; e.g. a value of "abc" reads as NaN and zoom becomes
				// 0.0.
				if(0.0 != jsonObject.optDouble(StringDecoder.decode("")) && !Double.isNaN(jsonObject.optDouble(StringDecoder.decode(""))))
					hotDate.setZoom(jsonObject.optDouble(StringDecoder.decode("")));
				else
					hotDate.setZoom(0.0);
			}
			else
				hotDate.setZoom(0.0);

			hotDate.setCollected(jsonObject.optBoolean(StringDecoder.decode("")));
			
			hotDate.setFree(jsonObject.optBoolean(StringDecoder.decode("")));
			
			hotDate.setRecommended(jsonObject.optBoolean(StringDecoder.decode("")));
			
			hotDate.setCreateTime(jsonObject.optLong(StringDecoder.decode("")));
			
			// Always attached, empty when the key is missing.
			List<User> users = new ArrayList<User>();
			
			if(!jsonObject.isNull(StringDecoder.decode("")))
			{
				JSONArray interestedJSONArray = jsonObject.optJSONArray(StringDecoder.decode(""));
				for(int i = 0; i < interestedJSONArray.length(); i++)
				{
					JSONObject interestedJSONObject = interestedJSONArray.optJSONObject(i);
					
					User user = new User();
					
					user.setId(Long.valueOf(interestedJSONObject.optLong(StringDecoder.decode(""))));
					
					user.setNickname(interestedJSONObject.optString(StringDecoder.decode("")));
					
					user.setAvatar(interestedJSONObject.optString(StringDecoder.decode("")));
					
					users.add(user);
				}
			}
			hotDate.setCreators(users);

			//长描述列表
			JSONArray longContenArray = jsonObject.optJSONArray(StringDecoder.decode(""));
			// Sections are attached only when the array exists.
			if(longContenArray != null)
			{
				ArrayList<LongContentSection> longContentSections =  new ArrayList<LongContentSection>();

				for(int i = 0; i < longContenArray.length(); i++)
				{
					JSONObject longContentJSONObject = longContenArray.optJSONObject(i);
					LongContentSection longContentSection = new LongContentSection();
					
					longContentSection.setText(longContentJSONObject.optString(StringDecoder.decode("")));
					
					longContentSection.setImageUrl(longContentJSONObject.optString(StringDecoder.decode("")));
					
					// Width and height are 0 instead of NaN when absent.
					if(!longContentJSONObject.isNull(StringDecoder.decode("")))
						longContentSection.setWidth(Double.valueOf(longContentJSONObject.optDouble(StringDecoder.decode(""))));
					else
						longContentSection.setWidth(Double.valueOf(0));
					
					if(!longContentJSONObject.isNull(StringDecoder.decode("")))
						longContentSection.setHeight(Double.valueOf(longContentJSONObject.optDouble(StringDecoder.decode(""))));
					else
						longContentSection.setHeight(Double.valueOf(0));
					
					longContentSections.add(longContentSection);
				}
				hotDate.setSections(longContentSections);
			}
		}

		return hotDate;
	}

	/**解析感兴趣列表*/
	public static InterestList parseInterestList(JSONObject json){
		// Cursor and hasMore are read first and set on every call; the list is parsed only when
		// present. Each interest holds a time and a User with id, nickname, avatar and vip level,
		// all taken from the flat item.
		InterestList interestList = new InterestList();
		interestList.setCursor(json.optLong(StringDecoder.decode("")));
		
		interestList.setHasMore(json.optBoolean(StringDecoder.decode("")));
		
		List<Interest> interestsList = new ArrayList<Interest>();
		if(!json.isNull(StringDecoder.decode(""))){
			JSONArray  jsonArray = json.optJSONArray(StringDecoder.decode(""));
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				Interest intereestObject = new Interest();
				User user = new User();
				intereestObject.setId(jsonObject.optLong(StringDecoder.decode("")));
				user.setId(Long.valueOf(jsonObject.optLong(StringDecoder.decode(""))));
				user.setNickname(jsonObject.optString(StringDecoder.decode("")));
				user.setAvatar(jsonObject.optString(StringDecoder.decode("")));
				user.setVipLevel(Integer.valueOf(jsonObject.optInt(StringDecoder.decode(""))));
				
				intereestObject.setUser(user);
				intereestObject.setTime(jsonObject.optLong(StringDecoder.decode("")));
				interestsList.add(intereestObject);
			}
		}
		interestList.setList(interestsList);
		return interestList;
	}
	/**解析想去列表*/
	public static Vector<WantGo> parseWantGoList(JSONObject json) {
		// Checks for an array value before looping, so a missing or non-array value returns an
		// empty Vector. optJSONArray is called twice, once to test and once to use.
		Vector<WantGo> wantGoList=new Vector<WantGo>();
		if(json.optJSONArray(StringDecoder.decode(""))!=null)
			{
			JSONArray  jsonArray = json.optJSONArray(StringDecoder.decode(""));
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				WantGo wantGo=new WantGo();
				wantGo.setId(jsonObject.optLong(
						StringDecoder.decode("")));
				wantGo.setName(
						jsonObject.optString(
								StringDecoder.decode("")));
				wantGo.setImage(
						jsonObject.optString(
								StringDecoder.decode("")));
				wantGo.setAddress(
						jsonObject.optString(
								StringDecoder.decode("")));
				wantGo.setDescription(
						jsonObject.optString(
								StringDecoder.decode("")));
				wantGo.setCreateTime(
						jsonObject.optLong(
								StringDecoder.decode("")));
				wantGo.setCity(
						jsonObject.optString(
								StringDecoder.decode("")));
				wantGo.setTag(
						jsonObject.optString(
								StringDecoder.decode("")));
				wantGo.setType(
						jsonObject.optInt(
								StringDecoder.decode("")));
				wantGo.setStatus(
						jsonObject.optInt(
								StringDecoder.decode("")));
				wantGoList.add(wantGo);
			}
		}
		return wantGoList;
	}
	/**解析约会消息分页列表*/
	public static PageList<AppointmentMessage> parseAppointmentMessages(JSONObject json){
		// Appointment page with a nested publisher per item; list and paging are set only when the
		// list key is present, and paging only when the more-flag is true.
		PageList<AppointmentMessage> appointmentMessageList = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> appointmentMessages = new Vector<AppointmentMessage>();
		
		if(!json.isNull(StringDecoder.decode(""))){
			JSONArray appointmentArray = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < appointmentArray.length(); i++) {
				JSONObject appointmentObject = appointmentArray.optJSONObject(i);
				AppointmentMessage appointmentMessage = new AppointmentMessage();
				User user = new User();
				
				appointmentMessage.setDescription(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.setGenderLimit(Integer.valueOf(appointmentObject.optInt(StringDecoder.decode(""))));
				// A missing distance falls back to a decoded default parsed with Double.valueOf.
				if(appointmentObject.isNull(StringDecoder.decode("")))
					appointmentMessage.setDistance(Double.valueOf(StringDecoder.decode("")));
				else
					appointmentMessage.setDistance(Double.valueOf(appointmentObject.optDouble(StringDecoder.decode(""))));
				appointmentMessage.setDateTime(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.setPlace(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.setId(Long.valueOf(appointmentObject.optLong(StringDecoder.decode(""))));
				appointmentMessage.setSummary(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.setNote(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.setSequence(appointmentObject.optInt(StringDecoder.decode("")));
				appointmentMessage.setPayMode(Integer.valueOf(appointmentObject.optInt(StringDecoder.decode(""))));
				appointmentMessage.setEducation(Integer.valueOf(appointmentObject.optInt(StringDecoder.decode(""))));
				appointmentMessage.setReplyMode(Integer.valueOf(appointmentObject.optInt(StringDecoder.decode(""))));
				appointmentMessage.setReplyState(Integer.valueOf(appointmentObject.optInt(StringDecoder.decode(""))));
				appointmentMessage.setAddress(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.setCategory(Integer.valueOf(appointmentObject.optInt(StringDecoder.decode(""))));
				// Sequence and address are each assigned twice for this item; the later reads
				// decide the stored values.
				appointmentMessage.setSequence(appointmentObject.optInt(StringDecoder.decode("")));
				appointmentMessage.setCreateTime(appointmentObject.optLong(StringDecoder.decode("")));
				appointmentMessage.setAddress(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.setViewCount(appointmentObject.optInt(StringDecoder.decode("")));
				// Video URL is set only when present.
				if(!appointmentObject.isNull(StringDecoder.decode("")))
					appointmentMessage.setVideoUrl(appointmentObject.optString(StringDecoder.decode("")));
				
				// Holds a JSON object, not an array; it is read without a null check, so each item
				// must include it.
				JSONObject userArray = appointmentObject.optJSONObject(StringDecoder.decode(""));
				// The user's distance comes from the item itself, not from the nested object.
				if(appointmentObject.isNull(StringDecoder.decode("")))
					user.setDistance(Double.valueOf(StringDecoder.decode("")));
				else
					user.setDistance(Double.valueOf(appointmentObject.optDouble(StringDecoder.decode(""))));
				user.setAvatar(userArray.optString(StringDecoder.decode("")));
				user.setNickname(userArray.optString(StringDecoder.decode("")));
				user.setId(Long.valueOf(userArray.optLong(StringDecoder.decode(""))));
				user.setAge(Integer.valueOf(userArray.optInt(StringDecoder.decode(""))));
				user.setGender(Integer.valueOf(userArray.optInt(StringDecoder.decode(""))));
				user.setWeight(Integer.valueOf(userArray.optInt(StringDecoder.decode(""))));
				user.setVipLevel(Integer.valueOf(userArray.optInt(StringDecoder.decode(""))));
				user.setOnline(Integer.valueOf(userArray.optInt(StringDecoder.decode(""))));
				user.setRank(Integer.valueOf(userArray.optInt(StringDecoder.decode(""))));
				
				appointmentMessage.setUser(user);
				appointmentMessages.add(appointmentMessage);
			}
			appointmentMessageList.setList(appointmentMessages);
			
			if(json.optBoolean(StringDecoder.decode(""), false))
			{
				// A page value of 0 gives nextPage 1.
				appointmentMessageList.setNextPage(json.optInt(StringDecoder.decode("")) + 1);
				appointmentMessageList.setHasMore(true);
			}
		}
		return appointmentMessageList;
	}
	
	/**解析推荐地点列表*/
	public static List<RecommendPlace> parseRecommendPlaces(JSONObject jsonObject)
	{
		// Places list, empty when the key is missing and the array assumed otherwise. Latitude and
		// longitude are null when absent, so callers can tell them from 0.
		List<RecommendPlace> recommendPlaces = new ArrayList<RecommendPlace>();
		if(!jsonObject.isNull(StringDecoder.decode("")))
		{
			JSONArray placeJSONArray = jsonObject.optJSONArray(StringDecoder.decode(""));
			for(int i = 0; i < placeJSONArray.length(); i++)
			{
				JSONObject placeJSONObject = placeJSONArray.optJSONObject(i);
				RecommendPlace recommendPlace = new RecommendPlace();
				recommendPlace.setId(placeJSONObject.optLong(StringDecoder.decode("")));
				recommendPlace.setDescription(placeJSONObject.optString(StringDecoder.decode("")));
				recommendPlace.setName(placeJSONObject.optString(StringDecoder.decode("")));
				recommendPlace.setAddress(placeJSONObject.optString(StringDecoder.decode("")));
				recommendPlace.setImageUrl(placeJSONObject.optString(StringDecoder.decode("")));
				recommendPlace.setCreateTime(placeJSONObject.optLong(StringDecoder.decode("")));
				if(placeJSONObject.isNull(StringDecoder.decode("")))
					recommendPlace.setLatitude((Double) null);
				else
					recommendPlace.setLatitude(Double.valueOf(placeJSONObject.optDouble(StringDecoder.decode(""))));
				if(placeJSONObject.isNull(StringDecoder.decode("")))
					recommendPlace.setLongitude((Double) null);
				else
					recommendPlace.setLongitude(Double.valueOf(placeJSONObject.optDouble(StringDecoder.decode(""))));
				recommendPlace.setCity(placeJSONObject.optString(StringDecoder.decode("")));
				recommendPlaces.add(recommendPlace);
			}
		}
		return recommendPlaces;
	}

	
	public static Greet parseGreet(JSONObject json)
	{
		// Flat read of id, type, title and content; numbers default to 0 and strings to empty.
		Greet greet = new Greet();
		greet.setId(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		greet.setType(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		greet.setTitle(json.optString(StringDecoder.decode("")));
		greet.setContent(json.optString(StringDecoder.decode("")));
		return greet;
	}
	
	public static MessageExtra parseMessageExtra(JSONObject jobj)
	{
		// Reads common fields, then an optional question with options, then type-specific fields
		// chosen by comparing one string field with decoded constants. Each comparison is a
		// separate if, so the fields a message gets depend on which constants its string matches.
		MessageExtra messageExtra = new MessageExtra();
		messageExtra.setType(jobj.optString(StringDecoder.decode("")));
		messageExtra.setContent(jobj.optString(StringDecoder.decode("")));
		messageExtra.setTitle(jobj.optString(StringDecoder.decode("")));
		
		// Question id is set to null when absent, so callers can tell a missing question from id
		// 0.
		if (!jobj.isNull(StringDecoder.decode("")))
			messageExtra.setQuestionId(Integer.valueOf(jobj
					.optInt(StringDecoder.decode(""))));
		else
			messageExtra.setQuestionId((Integer) null);
		// Options are attached only when present; otherwise they stay unset.
		if (!jobj.isNull(StringDecoder.decode(""))) {
			List<QuestionOption> options = new ArrayList<QuestionOption>();
			JSONArray array = jobj.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj2 = array.optJSONObject(i);
				QuestionOption questionOption = new QuestionOption();
				questionOption.setId(Long.valueOf(jobj2
						.optLong(StringDecoder.decode(""))));
				questionOption.setContent(jobj2.optString(StringDecoder.decode("")));
				questionOption.setLabel(jobj2.optString(StringDecoder.decode("")));
				options.add(questionOption);
			}

			messageExtra.setQuestionOptions(options);
		}
		if (TextUtils.equals(
				jobj.optString(StringDecoder.decode("")),
				StringDecoder.decode(""))) {
			// Status defaults to 2 when missing or non-numeric, through optInt's fallback.
			messageExtra.setStatus(jobj.optInt(StringDecoder.decode(""),
					2));
			messageExtra
					.setAmount(jobj.optInt(StringDecoder.decode("")));
		}
		if (TextUtils.equals(
				jobj.optString(StringDecoder.decode("")),
				StringDecoder.decode(""))) {
			// Goods fields for this branch are read from the same flat object, not from a nested
			// one; prices are NaN when absent.
			Goods goods = new Goods();
			goods.setId(jobj.optLong(StringDecoder.decode("")));
			goods.setName(jobj.optString(StringDecoder.decode("")));
			goods.setCount(jobj.optInt(StringDecoder.decode("")));
			goods.setDescription(jobj.optString(StringDecoder.decode("")));
			goods.setPrice(jobj.optDouble(StringDecoder.decode("")));
			goods.setOriginalPrice(jobj.optDouble(StringDecoder.decode("")));
			messageExtra.setGoods(goods);
			messageExtra.setOrderNo(jobj.optString(StringDecoder.decode("")));
			messageExtra.setOrderId(jobj.optLong(StringDecoder.decode("")));
		}
		if (TextUtils.equals(
				jobj.optString(StringDecoder.decode("")),
				StringDecoder.decode("")))
			messageExtra.setTargetId(jobj.optLong(StringDecoder.decode("")));
		if (TextUtils.equals(
				jobj.optString(StringDecoder.decode("")),
				StringDecoder.decode(""))) {
			messageExtra.setTargetId(jobj.optLong(StringDecoder.decode("")));
			// Status again defaults to 2 here.
			messageExtra.setStatus(jobj.optInt(StringDecoder.decode(""),
					2));
		}
		if (TextUtils.equals(
				jobj.optString(StringDecoder.decode("")),
				StringDecoder.decode(""))) {
			messageExtra.setTargetId(jobj.optLong(StringDecoder.decode("")));
			// Start and end times are longs, 0 when absent.
			messageExtra.setStartTime(jobj.optLong(StringDecoder.decode("")));
			messageExtra.setEndTime(jobj.optLong(StringDecoder.decode("")));
		}
		if (TextUtils.equals(
				jobj.optString(StringDecoder.decode("")),
				StringDecoder.decode("")))
			messageExtra.setExpireTime(jobj.optLong(StringDecoder.decode("")));
		
		return messageExtra;
	}

	public static ArrayList<Goods> parseGoodsList(JSONObject json)
	{
		// Returns null when the key is missing, otherwise one Goods per element with price and
		// original price set only when present.
		ArrayList<Goods> goodsList = new ArrayList<Goods>();
		if (json.isNull(StringDecoder.decode("")))
			goodsList = null;
		else {
			JSONArray array = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj = array.optJSONObject(i);
				Goods goods = new Goods();
				goods.setId(jobj.optLong(StringDecoder.decode("")));
				goods.setName(jobj.optString(StringDecoder.decode("")));
				goods.setCount(jobj.optInt(StringDecoder.decode("")));
				goods.setDescription(jobj.optString(StringDecoder.decode("")));
				goods.setType(jobj.optInt(StringDecoder.decode("")));
				if (!jobj.isNull(StringDecoder.decode("")))
					goods.setPrice(jobj.optDouble(StringDecoder.decode("")));
				if (!jobj.isNull(StringDecoder.decode("")))
					goods.setOriginalPrice(jobj.optDouble(StringDecoder.decode("")));
				goodsList.add(goods);
			}
		}
		return goodsList;
	}
	
	public static Vip parseVip(JSONObject json)
	{
		// Returns null when the tag key is missing. Otherwise builds vip tags, then optional
		// privileges, phone bill names and a cash coupon, each only when its key is present. The
		// array variable is reused across sections.
		Vip vip = new Vip();
		if (json.isNull(StringDecoder.decode("")))
			vip = null;
		else {
			ArrayList<VipTag> vipTags = new ArrayList<VipTag>();
			JSONArray array = json.optJSONArray(StringDecoder.decode(""));
			// The tag array is assumed once its key is non-null.
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj = array.optJSONObject(i);
				VipTag vipTag = new VipTag();
				vipTag.setId(jobj.optLong(StringDecoder.decode("")));
				vipTag.setLevel(jobj.optInt(StringDecoder.decode("")));
				// Prices are NaN when absent; months, discount and type are ints.
				vipTag.setOriginalPrice(jobj.optDouble(StringDecoder.decode("")));
				vipTag.setPrice(jobj.optDouble(StringDecoder.decode("")));
				vipTag.setName(jobj.optString(StringDecoder.decode("")));
				vipTag.setDays(jobj.optInt(StringDecoder.decode("")));
				vipTag.setTitle(jobj.optString(StringDecoder.decode("")));
				vipTag.setSubtitle(jobj.optString(StringDecoder.decode("")));
				vipTag.setDescription(jobj.optString(StringDecoder.decode("")));
				vipTag.setIconUrl(jobj.optString(StringDecoder.decode("")));
				vipTag.setTag(jobj.optString(StringDecoder.decode("")));
				vipTag.setRemark(jobj.optString(StringDecoder.decode("")));
				vipTag.setMonths(jobj.optInt(StringDecoder.decode("")));
				vipTag.setDiscount(jobj.optInt(StringDecoder.decode("")));
				vipTag.setType(jobj.optInt(StringDecoder.decode("")));
				vipTag.setButtonText(jobj.optString(StringDecoder.decode("")));
				vipTag.setExtra(jobj.optString(StringDecoder.decode("")));
				vipTags.add(vipTag);
			}
			vip.setVipTags(vipTags);
			if (!json.isNull(StringDecoder.decode(""))) {
				ArrayList<Privileges> privileges = new ArrayList<Privileges>();
				array = json.optJSONArray(StringDecoder.decode(""));
				for (int i = 0; i < array.length(); i++) {
					JSONObject jobj = array.optJSONObject(i);
					Privileges privileges2 = new Privileges();
					ArrayList<String> list = new ArrayList<String>();
					// Each privilege must carry an items array; it is looped without a null check.
					JSONArray array2 = jobj.optJSONArray(StringDecoder
							.decode(""));
					for (int j = 0; j < array2.length(); j++) {
						String str = array2.optString(j);
						list.add(str);
					}
					privileges2.setItems(list);
					privileges2.setTitle(jobj.optString(StringDecoder
							.decode("")));
					privileges2.setIcon(jobj.optString(StringDecoder
							.decode("")));
					privileges.add(privileges2);
				}
				vip.setPrivileges(privileges);
			}
			if (!json.isNull(StringDecoder.decode(""))) {
				ArrayList<PhoneBillName> phoneBillNames = new ArrayList<PhoneBillName>();
				array = json.optJSONArray(StringDecoder.decode(""));
				for (int i = 0; i < array.length(); i++) {
					JSONObject jobj = array.optJSONObject(i);
					PhoneBillName phoneBill = new PhoneBillName();
					phoneBill.setId(jobj.optInt(StringDecoder.decode("")));
					phoneBill.setName(jobj.optString(StringDecoder.decode("")));
					phoneBill.setDescription(jobj.optString(StringDecoder.decode("")));
					phoneBillNames.add(phoneBill);
				}
				vip.setPhoneBillNames(phoneBillNames);
			}
			// The coupon object is parsed only when present and is then assumed to be an object.
			if (!json.isNull(StringDecoder.decode(""))) {
				JSONObject jobj = json.optJSONObject(StringDecoder.decode(""));
				UserCashCoupon coupon = new UserCashCoupon();
				coupon.setId(jobj.optLong(StringDecoder.decode("")));
				coupon.setExpireTime(jobj.optLong(StringDecoder.decode("")));
				coupon.setAmount(jobj.optInt(StringDecoder.decode("")));
				coupon.setName(jobj.optString(StringDecoder.decode("")));
				coupon.setType(jobj.optInt(StringDecoder.decode("")));
				coupon.setStatus(jobj.optInt(StringDecoder.decode("")));
				coupon.setDescription(jobj.optString(StringDecoder.decode("")));
				coupon.setMinAmount(jobj
						.optInt(StringDecoder.decode("")));
				vip.setUserCashCoupon(coupon);
			}
		}
		return vip;
	}
	
	public static List<User> parseUserList(JSONObject json)
	{
		// Returns null when the key is missing. Otherwise one User per element, with distance NaN
		// when absent because optDouble has no fallback here.
		List<User> list = new ArrayList<User>();
		if (json.isNull(StringDecoder.decode(""))) {
			list = null;
		} else {
			JSONArray array = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj = array.optJSONObject(i);
				User user = new User();
				user.setNickname(jobj.optString(StringDecoder.decode("")));
				user.setAvatar(jobj.optString(StringDecoder.decode("")));
				user.setAge(Integer
						.valueOf(jobj.optInt(StringDecoder.decode(""))));
				user.setCity(jobj.optString(StringDecoder.decode("")));
				user.setSex(Integer.valueOf(jobj.optInt(StringDecoder.decode(""))));
				user.setVipLevel(Integer.valueOf(jobj.optInt(StringDecoder.decode(""))));
				user.setHeight(Integer.valueOf(jobj.optInt(StringDecoder.decode(""))));
				user.setUserId(Long.valueOf(jobj.optLong(StringDecoder.decode(""))));
				user.setOnlineState(Integer.valueOf(jobj.optInt(StringDecoder.decode(""))));
				user.setPhotoCount(Integer.valueOf(jobj.optInt(StringDecoder.decode(""))));
				user.setDistance(Double.valueOf(jobj.optDouble(StringDecoder.decode(""))));
				list.add(user);
			}
		}
		return list;
	}

	/**
	 * 用户参数设置信息
	 */
	public static void applyUserConfig(JSONObject jsStr,boolean isLogin){
		// Applies a user-config response to shared app state: location to
		// MyApplication.currentUser, several config sections to MyApplication.userDataConfig, the
		// channel to EventTracker, and server fields to the current user, then persists with
		// saveUserData. Each section runs only when its key is present, and most create
		// userDataConfig on demand. isLogin affects only the login counter at the end.
		if(!jsStr.isNull(StringDecoder.decode(""))){
			// Location goes straight into currentUser, which must already exist since no null
			// check is made.
			JSONObject location  = jsStr.optJSONObject(StringDecoder.decode(""));
			// optDouble yields NaN when the value is missing or not a number
			if(!Double.isNaN(location.optDouble(StringDecoder.decode("")))){
				// A present, numeric value overwrites the stored latitude; otherwise the current
				// one is kept.
				MyApplication.currentUser.setLatitude(location.optDouble(StringDecoder.decode("")));
			}
			if(!Double.isNaN(location.optDouble(StringDecoder.decode("")))){
				MyApplication.currentUser.setLongitude(location.optDouble(StringDecoder.decode("")));
			}
		}
		if(!jsStr.isNull(StringDecoder.decode(""))){
			// userDataConfig is created by whichever section needs it first, so a response holding
			// only a later section still gets a config object.
			if(MyApplication.userDataConfig == null){
				MyApplication.userDataConfig = new UserDataConfig();
			}
			MyApplication.userDataConfig.setChannel(jsStr.optString(StringDecoder.decode("")));
			// The same channel text is also copied into the static EventTracker.channel.
			EventTracker.channel = jsStr.optString(StringDecoder.decode(""));
		}
		if(!jsStr.isNull(StringDecoder.decode(""))){
			// Diagnostic log only.
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			JSONObject matchConf  = jsStr.optJSONObject(StringDecoder.decode(""));
			if(MyApplication.userDataConfig == null){
				MyApplication.userDataConfig = new UserDataConfig();
			}
			// Each match setting is written only when present, so absent ones keep their previous
			// values across calls.
			if(!matchConf.isNull(StringDecoder.decode(""))){
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				MyApplication.userDataConfig.setMatchLimit(matchConf.optInt(StringDecoder.decode("")));
			}
			if(!matchConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setMatchPeriod(matchConf.optInt(StringDecoder.decode("")));
			}
			if(!matchConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setMatchRatio(matchConf.optDouble(StringDecoder.decode("")));
			}
			if(!matchConf.isNull(StringDecoder.decode(""))){
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				MyApplication.userDataConfig.setBonusMatchLimit(matchConf.optInt(StringDecoder.decode("")));
			}
			if(!matchConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setBonusMatchPeriod(matchConf.optInt(StringDecoder.decode("")));
			}
			if(!matchConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setBonusMatchRatio(matchConf.optDouble(StringDecoder.decode("")));
			}
			if(!matchConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setBonusMatchRatioCap(matchConf.optDouble(StringDecoder.decode("")));
			}
			if(!matchConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setDailyMatchLimit(matchConf.optInt(StringDecoder.decode("")));
			}
			if(!matchConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setFreeMatchLimit(matchConf.optInt(StringDecoder.decode("")));
			}
			if(!matchConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setMatchTimeout(matchConf.optInt(StringDecoder.decode("")));
			}
			if(!matchConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setMatchRetries(matchConf.optInt(StringDecoder.decode("")));
			}
		}
		if(!jsStr.isNull(StringDecoder.decode(""))){
			JSONObject gpsConf  = jsStr.optJSONObject(StringDecoder.decode(""));
			if(MyApplication.userDataConfig == null){
				MyApplication.userDataConfig = new UserDataConfig();
			}
			// Unlike the match section, GPS settings are reset to fixed defaults when absent, so a
			// response without a field clears an earlier value to 0, false, or 1 for the retry
			// count.
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setGpsMode(gpsConf.optInt(StringDecoder.decode("")));
			}else{
				MyApplication.userDataConfig.setGpsMode(0);
			}
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setGpsInterval(gpsConf.optInt(StringDecoder.decode("")));
			}else{
				MyApplication.userDataConfig.setGpsInterval(0);
			}
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setGpsEnabled(gpsConf.optBoolean(StringDecoder.decode("")));
			}else{
				MyApplication.userDataConfig.setGpsEnabled(false);
			}
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setShowDistance(gpsConf.optBoolean(StringDecoder.decode("")));
			}else{
				MyApplication.userDataConfig.setShowDistance(false);
			}
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setShowCity(gpsConf.optBoolean(StringDecoder.decode("")));
			}else{
				MyApplication.userDataConfig.setShowCity(false);
			}
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setShowOnlineState(gpsConf.optBoolean(StringDecoder.decode("")));
			}else{
				MyApplication.userDataConfig.setShowOnlineState(false);
			}
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setHideLocation(gpsConf.optBoolean(StringDecoder.decode("")));
			}else{
				MyApplication.userDataConfig.setHideLocation(false);
			}
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setLocateDelay(gpsConf.optInt(StringDecoder.decode("")));
			}else{
				MyApplication.userDataConfig.setLocateDelay(0);
			}				
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setLocateTimeout(gpsConf.optInt(StringDecoder.decode("")));
			}else{
				MyApplication.userDataConfig.setLocateTimeout(0);
			}				
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setLocateRetries(gpsConf.optInt(StringDecoder.decode("")));
			}else{
				// Retry count defaults to 1, not 0.
				MyApplication.userDataConfig.setLocateRetries(1);
			}
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setLocateRetryInterval(gpsConf.optInt(StringDecoder.decode("")));
			}else{
				MyApplication.userDataConfig.setLocateRetryInterval(0);
			}
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setAutoLocate(gpsConf.optBoolean(StringDecoder.decode("")));
			}else{
				MyApplication.userDataConfig.setAutoLocate(false);
			}
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setLocationLevel(gpsConf.optInt(StringDecoder.decode("")));
			}else{
				MyApplication.userDataConfig.setLocationLevel(0);
			}
			// Presence of the punish key turns punishment on; its absence turns it off.
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setPunishEnabled(true);
				JSONObject punishObj  = gpsConf.optJSONObject(StringDecoder.decode(""));
				if(!punishObj.isNull(StringDecoder.decode(""))){
					MyApplication.userDataConfig.setPunishType(punishObj.optInt(StringDecoder.decode("")));
				}
				// The town list is rebuilt from scratch; a non-array value yields an empty list.
				if(!punishObj.isNull(StringDecoder.decode("")))
				{
					List<Integer> townList=new ArrayList<Integer>();
					JSONArray townListArray = punishObj.optJSONArray(StringDecoder.decode(""));
					if(townListArray!=null)
					{	
						for(int i=0;i<townListArray.length();i++)
						{
							// optInt(i) gives 0 for entries that are not numbers.
							townList.add(townListArray.optInt(i));
						}
					}
					MyApplication.userDataConfig.setPunishTowns(townList);
				}
				if(!punishObj.isNull(StringDecoder.decode(""))){
					MyApplication.userDataConfig.setPunishTownCount(punishObj.optInt(StringDecoder.decode("")));
				}
			}else{
				MyApplication.userDataConfig.setPunishEnabled(false);
			}
		}
		
		// Version fields are written only when present and keep earlier values otherwise.
		if(!jsStr.isNull(StringDecoder.decode(""))){
			JSONObject versionConf = jsStr.optJSONObject(StringDecoder.decode(""));
			if(MyApplication.userDataConfig == null){
				MyApplication.userDataConfig = new UserDataConfig();
			}
			if(!versionConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setVersionCode(versionConf.optInt(StringDecoder.decode("")));
			}
			if(!versionConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setVersionName(versionConf.optString(StringDecoder.decode("")));
			}
			if(!versionConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setVersionUrl(versionConf.optString(StringDecoder.decode("")));
			}
		}
		
		
		if(!jsStr.isNull(StringDecoder.decode(""))){
			JSONObject shareConf = jsStr.optJSONObject(StringDecoder.decode(""));
			if(MyApplication.userDataConfig == null){
				MyApplication.userDataConfig = new UserDataConfig();
			}
			// Share fields are written only when present.
			if(!shareConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setShareTitle(shareConf.optString(StringDecoder.decode("")));
			}
			if(!shareConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setShareContent(shareConf.optString(StringDecoder.decode("")));
			}
			if(!shareConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setShareUrl(shareConf.optString(StringDecoder.decode("")));
			}
		}
		
		
		if(!jsStr.isNull(StringDecoder.decode(""))){
			JSONObject noticeConf = jsStr.optJSONObject(StringDecoder.decode(""));
			if(MyApplication.userDataConfig == null){
				MyApplication.userDataConfig = new UserDataConfig();
			}
			// Notice fields are written only when present.
			if(!noticeConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setNoticeTitle(noticeConf.optString(StringDecoder.decode("")));
			}
			if(!noticeConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setNoticeContent(noticeConf.optString(StringDecoder.decode("")));
			}
			if(!noticeConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setNoticeLink(noticeConf.optString(StringDecoder.decode("")));
			}
		}
		
		// Server fields go to currentUser, not to the config, and are kept when absent.
		if(!jsStr.isNull(StringDecoder.decode(""))){
			JSONObject serverConf=jsStr.optJSONObject(StringDecoder.decode(""));
			if(!serverConf.isNull(StringDecoder.decode(""))){
				MyApplication.currentUser.setServerId(serverConf.optInt(StringDecoder.decode("")));
			}
			if(!serverConf.isNull(StringDecoder.decode(""))){
				MyApplication.currentUser.setServerType(serverConf.optInt(StringDecoder.decode("")));
			}
			if(!serverConf.isNull(StringDecoder.decode(""))){
				// Logs the server address before storing it.
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+serverConf.optString(StringDecoder.decode("")));
				MyApplication.currentUser.setServerAddress(serverConf.optString(StringDecoder.decode("")));
			}
			if (!serverConf.isNull(StringDecoder.decode("")))
			{
				MyApplication.currentUser.setServerTime(serverConf.optLong(StringDecoder.decode("")));
			}
		}
		
		// The location-tip flag is set true when the key is present and false otherwise; its text,
		// distance and count are updated only when present.
		if(!jsStr.isNull(StringDecoder.decode(""))){
			MyApplication.userDataConfig.setLocationTipEnabled(true);
			JSONObject locationTipConf=jsStr.optJSONObject(StringDecoder.decode(""));
			
			if(!locationTipConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setLocationTipText(locationTipConf.optString(StringDecoder.decode("")));
			}
			
			if(!locationTipConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setLocationTipDistance(locationTipConf.optDouble(StringDecoder.decode("")));
			}
			
			if(!locationTipConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setLocationTipCount(locationTipConf.optInt(StringDecoder.decode("")));
			}
		}else{
			MyApplication.userDataConfig.setLocationTipEnabled(false);
		}
		
		// Active level is written only when present.
		if(!jsStr.isNull(StringDecoder.decode(""))){
			JSONObject activeConf  = jsStr.optJSONObject(StringDecoder.decode(""));
			if(MyApplication.userDataConfig == null){
				MyApplication.userDataConfig = new UserDataConfig();
			}
			if(!activeConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setActiveLevel(activeConf.optInt(StringDecoder.decode("")));
			}
		}
		
		// the counter stops growing once it reaches 2
		if(isLogin && (MyApplication.userDataConfig != null) && (MyApplication.userDataConfig.getLoginCount() < 2)){
			// Runs only on a login with an existing config and a count of 0 or 1, so successive
			// logins yield 1 and then 2.
			MyApplication.userDataConfig.setLoginCount(MyApplication.userDataConfig.getLoginCount()+1);
		}
		// Persists whatever changed above; called on every invocation, even if no section was
		// present.
		MyApplication.saveUserData();
	}
	
	public static LinkedList<String> parseStringList(JSONObject jsonObject) {
		// Returns an empty LinkedList when the key is missing; otherwise converts each element to
		// text through optString, so numbers arrive in their string form.
		LinkedList<String> list = new LinkedList<String>();
		if(!jsonObject.isNull(StringDecoder.decode(""))){
			JSONArray array=jsonObject.optJSONArray(StringDecoder.decode(""));
			for(int i=0;i<array.length();i++){
				list.add(array.optString(i));
		     }
		}
		return list;
	
	}
	
	/**
	 * Fills app id, channel name and token only for present keys, leaving the Agora defaults
	 * otherwise.
	 */
	public static Agora parseAgora(JSONObject jsonObject){
		Agora agora = new Agora();
		if(!jsonObject.isNull(StringDecoder.decode(""))){
			agora.setAppId(jsonObject.optString(StringDecoder.decode("")));
		}
		if(!jsonObject.isNull(StringDecoder.decode(""))){
			agora.setChannelName(jsonObject.optString(StringDecoder.decode("")));
		}
		if(!jsonObject.isNull(StringDecoder.decode(""))){
			agora.setToken(jsonObject.optString(StringDecoder.decode("")));
		}
		return agora;	
	}
	
	/**
	 * As parseAgora, plus a uid set only when present.
	 */
	public static Agora parseAgoraWithId(JSONObject jsonObject){
		Agora agora = new Agora();
		if(!jsonObject.isNull(StringDecoder.decode(""))){
			agora.setUid(jsonObject.optInt(StringDecoder.decode("")));
		}
		if(!jsonObject.isNull(StringDecoder.decode(""))){
			agora.setAppId(jsonObject.optString(StringDecoder.decode("")));
		}
		if(!jsonObject.isNull(StringDecoder.decode(""))){
			agora.setChannelName(jsonObject.optString(StringDecoder.decode("")));
		}
		if(!jsonObject.isNull(StringDecoder.decode(""))){
			agora.setToken(jsonObject.optString(StringDecoder.decode("")));
		}
		return agora;
	}

	/** 解析通话记录上报的结果: 通话次数. */
	public static Agora parseCallLog(JSONObject jsonObject){
		// Only the count is filled, and only when present; the rest of the Agora keeps its
		// defaults.
		Agora agora = new Agora();
		if(!jsonObject.isNull(StringDecoder.decode(""))){
			agora.setCount(jsonObject.optInt(StringDecoder.decode("")));
		}
		return agora;
	}

	/**
	 * Every field is guarded by isNull, so absent ones keep the User defaults instead of becoming
	 * 0 or empty strings.
	 */
	public static User parseUser(JSONObject jobj) {
		User user = new User();	
		if (!jobj.isNull(StringDecoder.decode(""))) {user.setType(jobj.optInt(StringDecoder.decode("")));}
		if (!jobj.isNull(StringDecoder.decode(""))) {user.setUserId(jobj.optLong(StringDecoder.decode("")));}
		if (!jobj.isNull(StringDecoder.decode(""))) {user.setName(jobj.optString(StringDecoder.decode("")));}
		if (!jobj.isNull(StringDecoder.decode(""))) {user.setAge(jobj.optInt(StringDecoder.decode("")));}
		if (!jobj.isNull(StringDecoder.decode(""))) {user.setSex(jobj.optInt(StringDecoder.decode("")));}
		if (!jobj.isNull(StringDecoder.decode(""))) {user.setAvatar(jobj.optString(StringDecoder.decode("")));}
		if (!jobj.isNull(StringDecoder.decode(""))) {user.setSignature(jobj.optString(StringDecoder.decode("")));}
		return user;
	}
	
	/**
	 * Returns null when the key is missing, otherwise one Present per element with price read as
	 * an int.
	 */
	public static List<Present> parsePresents(JSONObject jobj){
		List<Present> presents = new ArrayList<Present>();
		if (jobj.isNull(StringDecoder.decode(""))) {
			presents = null;
		} else {
			JSONArray array = jobj.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.optJSONObject(i);
				Present present = new Present();
				present.setId(jsonObject.optInt(StringDecoder.decode("")));
				present.setName(jsonObject.optString(StringDecoder.decode("")));
				present.setPrice(jsonObject.optInt(StringDecoder.decode("")));
				present.setImageUrl(jsonObject.optString(StringDecoder.decode("")));
			    present.setCount(jsonObject.optInt(StringDecoder.decode("")));
			    presents.add(present);
			}
		}
		return presents;
	}
	
	/** 聊天页的礼物列表, 与通话页的同一份数据. */
	public static List<Present> parsePresentList(JSONObject jobj){
		// Delegates, so it also returns null when the key is missing.
		return parsePresents(jobj);
	}

	/**
	 * 获取用户信息
	 */
	public static io.rong.imlib.model.UserInfo parseUserInfo(JSONObject jsonObject){
		// Id, name and photo URL start as empty strings and are replaced only when present, so
		// Uri.parse always receives a non-null string.
		String id = "",name = "";
		String photoUrl = "";
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONObject jobj = jsonObject.optJSONObject(StringDecoder.decode(""));
			if (!jobj.isNull(StringDecoder.decode("")))
				id = jobj.optString(StringDecoder.decode(""));
			if (!jobj.isNull(StringDecoder.decode("")))
				name = jobj.optString(StringDecoder.decode(""));
			if (!jobj.isNull(StringDecoder.decode("")))
				photoUrl = jobj.optString(StringDecoder.decode(""));
		}
		// An empty photo URL yields an empty Uri rather than null.
		return new io.rong.imlib.model.UserInfo(id, name, Uri.parse(photoUrl));
	}

    /**
     * Uses has rather than isNull, so a key holding JSON null passes the first test; optJSONObject
     * then returns null, which the second check handles. Balance and points are ints, 0 when
     * absent.
     */
    public static AccountInfo parseUserStats( JSONObject d) {
        AccountInfo accountInfo = new AccountInfo();
        if (d.has(StringDecoder.decode(""))) {
            JSONObject stats = d.optJSONObject(StringDecoder.decode(""));
            if (stats != null) {
                accountInfo.setBalance(stats.optInt(StringDecoder.decode("")));
                accountInfo.setPoints(stats.optInt(StringDecoder.decode("")));
                accountInfo.setTitle(stats.optString(StringDecoder.decode("")));
                accountInfo.setDescription(stats.optString(StringDecoder.decode("")));
            }
        }
        return accountInfo;
    }
}

package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;
import cn.pelderix.meetoftuhao.bean.CityDate;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemePush;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	private static String getStringOrNull(JSONObject jsonObject, String key) {
		try {
			if (!jsonObject.isNull(key)) {
				return jsonObject.getString(key);
			}
		} catch (JSONException e) {
		}
		return null;
	}

	public static User parseUser2(JSONObject json) {
		User user = null;
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONObject userJson = json.optJSONObject(StringDecoder.decode(""));
			user = new User();
			user.setId(Long.valueOf(userJson.optLong(StringDecoder.decode(""))));
			user.setAvatar(getStringOrNull(userJson, StringDecoder.decode("")));
			if (!userJson.isNull(StringDecoder.decode(""))) {
				user.setStatus(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			}
			Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + getStringOrNull(userJson, StringDecoder.decode("")));
			user.setNickname(getStringOrNull(userJson, StringDecoder.decode("")));

			user.setDescription(getStringOrNull(userJson, StringDecoder.decode("")));
			// missing or non-numeric coordinates fall back to the default value
			if ((!userJson.isNull(StringDecoder.decode("")))
					&& (!Double.isNaN(userJson.optDouble(StringDecoder.decode(""))))) {
				user.setLatitude(Double.valueOf(userJson.optDouble(StringDecoder.decode(""))));
			} else
				user.setLatitude(Double.valueOf(StringDecoder.decode("")));
			if ((!userJson.isNull(StringDecoder.decode("")))
					&& (!Double.isNaN(userJson.optDouble(StringDecoder.decode(""))))) {
				user.setLongitude(Double.valueOf(userJson.optDouble(StringDecoder.decode(""))));
			} else
				user.setLongitude(Double.valueOf(StringDecoder.decode("")));

			user.setAccount(userJson.optString(StringDecoder.decode("")));
			user.setPhone(userJson.optString(StringDecoder.decode("")));
			user.setAge(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			user.setGender(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));

			if (!userJson.isNull(StringDecoder.decode(""))) {
				user.setVipLevel(Integer.valueOf(userJson
						.optInt(StringDecoder.decode(""))));
			} else {
				user.setVipLevel(Integer.valueOf(0));
			}
			if (userJson.optInt(StringDecoder.decode("")) == 0) {
				user.setLevel(Integer.valueOf(1));
			} else {
				user.setLevel(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			}
			user.setPhotoCount(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			user.setFansCount(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));

			user.setCoins(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			if (!userJson.isNull(StringDecoder.decode(""))) {
				user.setBalance(Double.valueOf(userJson.optDouble(StringDecoder.decode(""))));
			}
			if (!userJson.isNull(StringDecoder.decode("")))
				user.setCredit(Double.valueOf(userJson.optDouble(StringDecoder.decode(""))));
			user
					.setTags(userJson.optString(StringDecoder.decode("")));
			user.setHobby(userJson.optString(StringDecoder.decode("")));
			user.setJob(userJson.optString(StringDecoder.decode("")));
			user.setEducation(userJson.optString(StringDecoder.decode("")));
			user.setIntroduction(userJson.optString(StringDecoder.decode("")));

			user.setVerified(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			user.setVipEndTime(Long.valueOf(userJson
					.optLong(StringDecoder.decode(""))));
			user.setLastLoginTime(Long.valueOf(userJson
					.optLong(StringDecoder.decode(""))));
			user.setCreateTime(Long.valueOf(userJson
					.optLong(StringDecoder.decode(""))));
			user.setUpdateTime(Long.valueOf(userJson
					.optLong(StringDecoder.decode(""))));
			user.setBirthdayTime(Long.valueOf(userJson.optLong(StringDecoder.decode(""))));

			user.setVipLevel(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			user.setOnline(Integer.valueOf(userJson.optInt(StringDecoder.decode(""))));
			user.setInviteCode(userJson.optString(StringDecoder.decode("")));

			JSONArray json2 = json.optJSONArray(StringDecoder.decode(""));
			ConcurrentHashMap<Integer, Goods> underdresses = new ConcurrentHashMap<Integer, Goods>();
			if ((json2 != null) && (json2.length() > 0))
				for (int j = 0; j < json2.length(); j++) {
					JSONObject underdress = json2.optJSONObject(j);
					Goods g = new Goods();
					g.setId(underdress.optLong(StringDecoder.decode("")));
					g.setName(underdress.optString(StringDecoder.decode("")));
					g.setIcon(underdress.optString(StringDecoder.decode("")));

					g
							.setType(underdress.optInt(StringDecoder.decode("")));

					g
							.setCount(underdress.optInt(StringDecoder.decode("")));
					g
							.setPrice(underdress.optInt(StringDecoder.decode("")));
					g
							.setStatus(underdress.optInt(StringDecoder.decode("")));
					g.setCategory(underdress.optInt(StringDecoder.decode("")));
					g.setDuration(underdress.optInt(StringDecoder.decode("")));
					if (underdress.isNull(StringDecoder.decode(""))) {
						g.setDiscount(Double.valueOf(StringDecoder.decode(""))
								.doubleValue());
					} else {
						g.setDiscount(underdress.optDouble(StringDecoder.decode("")));
					}
					underdresses.put(g.getKey(), g);
				}
			user.setGoodsMap(underdresses);
		}
		return user;
	}

	public static CityDate parseCityDate(JSONObject json) {
		CityDate dates = new CityDate();
		List amlist = new ArrayList();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray mjson = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < mjson.length(); i++) {
				JSONObject json2 = mjson.optJSONObject(i);
				AppointmentMessage am = new AppointmentMessage();
				User user = new User();
				am.setType(json2.optInt(StringDecoder.decode("")));
				am.setTitle(json2.optString(StringDecoder.decode("")));
				am
						.setPayType(Integer.valueOf(json2
								.optInt(StringDecoder.decode(""))));
				if (json2.isNull(StringDecoder.decode("")))
					am.setDistance(Double.valueOf(StringDecoder.decode("")));
				else {
					am.setDistance(Double.valueOf(json2.optDouble(StringDecoder.decode(""))));
				}
				am.setPlace(json2.optString(StringDecoder.decode("")));
				am.setDateTime(json2.optString(StringDecoder.decode("")));
				am.setCreateTime(json2.optLong(StringDecoder.decode("")));
				am.setId(Long.valueOf(json2.optLong(StringDecoder.decode(""))));
				am.setContent(json2.optString(StringDecoder.decode("")));
				am.setCityName(json2.optString(StringDecoder.decode("")));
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
				am.setCost(Double.valueOf(json2
						.optDouble(StringDecoder.decode(""))));

				if (!json2.isNull(StringDecoder.decode(""))) {
					am.setRemark(json2.optString(StringDecoder.decode("")));
				}
				am.setFlag(Integer.valueOf(json2.optInt(StringDecoder.decode(""))));

				JSONObject json3 = json2.optJSONObject(StringDecoder.decode(""));
				if (json2.isNull(StringDecoder.decode("")))
					user.setDistance(Double.valueOf(StringDecoder.decode("")));
				else {
					user.setDistance(Double.valueOf(json2
							.optDouble(StringDecoder.decode(""))));
				}
				user.setNickname(json3.optString(StringDecoder.decode("")));
				user.setDescription(json3.optString(StringDecoder.decode("")));
				user.setAvatar(json3.optString(StringDecoder.decode("")));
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

				am.setUser(user);
				amlist.add(am);
			}

			dates.setItems(amlist);
			if (json.optBoolean(StringDecoder.decode(""), false)) {
				dates.setNextPage(json.optInt(StringDecoder.decode("")) + 1);
				dates.setHasMore(true);
			}
		}
		return dates;
	}

	public static PageList<AppointmentMessage> parseAppointmentPage(
			JSONObject json) {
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
				if (!json2.isNull(StringDecoder.decode(""))) {
					am.setRemark(json2.optString(StringDecoder.decode("")));
				}
				JSONObject json3 = json2.optJSONObject(StringDecoder.decode(""));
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
				am.setUser(user);
				amlist.add(am);
			}
			pagelist.setItems(amlist);
			if (json.optBoolean(StringDecoder.decode(""), false)) {
				pagelist.setNextPage(json.optInt(StringDecoder.decode("")) + 1);
				pagelist.setHasMore(true);
			}
		}

		return pagelist;
	}

	public static List<DateThemePush> parseDateThemePushes(JSONObject json) {
		List pushes = new ArrayList();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray jarray = json.optJSONArray(StringDecoder.decode(""));
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					DateThemePush push = new DateThemePush();
					JSONObject j = jarray.optJSONObject(i);
					push.setId(Long.valueOf(j
							.optLong(StringDecoder.decode(""))));
					List themes = new ArrayList();
					JSONArray themeJson = j.optJSONArray(StringDecoder.decode(""));
					if (themeJson != null) {
						for (int ii = 0; ii < themeJson.length(); ii++) {
							DateTheme theme = new DateTheme();
							JSONObject tj = themeJson.optJSONObject(ii);
							theme.setId(tj.optLong(StringDecoder.decode("")));
							theme.setName(tj.optString(StringDecoder.decode("")));
							theme.setIcon(tj.optString(StringDecoder.decode("")));
							theme.setSort(tj.optInt(StringDecoder.decode("")));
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

	public static PageList<AppointmentSummary> parseMessagePage(JSONObject json) {
		PageList asList = new PageList();
		Vector datas = new Vector();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray jarray = json.optJSONArray(StringDecoder.decode(""));
			if (jarray != null) {
				for (int i = 0; i < jarray.length(); i++) {
					AppointmentSummary data = new AppointmentSummary();
					AppointmentMessage amsg = new AppointmentMessage();
					JSONObject j = jarray.optJSONObject(i);
					amsg.setId(Long.valueOf(j
							.optLong(StringDecoder.decode(""))));
					amsg.setImage(j.optString(StringDecoder.decode("")));
					amsg.setTitle(j.optString(StringDecoder.decode("")));
					amsg.setCityName(j.optString(StringDecoder.decode("")));
					amsg.setThemeId(Integer.valueOf(j.optInt(StringDecoder.decode(""))));
					amsg.setJoinCount(j.optInt(StringDecoder.decode("")));
					amsg.setCreateTime(j.optLong(StringDecoder.decode("")));
					amsg.setType(j.optInt(StringDecoder.decode("")));
					amsg.setContent(j.optString(StringDecoder.decode("")));

					data.setMessage(amsg);
					data.setUnreadCount(j.optInt(StringDecoder.decode("")));
					data.setStatus(j.optInt(StringDecoder.decode("")));
					datas.add(data);
				}
			}
			if (json.optBoolean(StringDecoder.decode(""), false)) {
				asList
						.setPageMark("" + json.optLong(StringDecoder.decode("")));
				asList.setHasMore(true);
			}
			asList.setItems(datas);
		}
		return asList;
	}
}

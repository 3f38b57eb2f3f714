package cn.pelderix.meetoftuhao.parser;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentEntry;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.MessageItem;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.cache.PrefStore;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析json数据的助手类.
 */
public class JsonParser {
	/**
	 * 解析约会留言.
	 */
	public static PageList<AppointmentEntry> parseAppointmentPage2(
			JSONObject jobj) {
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
					entry.setMessage(m);

					// 解析剩余属性.
					entry.setText(obj.optString(StringDecoder.decode("")));
					entry.setLabel(obj
							.optString(StringDecoder.decode("")));
					entry.setType(obj.optInt(StringDecoder.decode("")));
					entry.setCount(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
					v.add(entry);

				}
			}
			p.setList(v);
			if (jobj.optBoolean(StringDecoder.decode(""),
					false)) {
				p.setLastId((jobj.optLong(StringDecoder.decode("")))
						+ "");
				p.setHasMore(true);
			}
		}
		return p;
	}

	public static PageList<User> parseUserPageWithCount(JSONObject jobj) {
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
					user.setHobby(obj.optString(StringDecoder.decode("")));
					user.setAge(obj.optInt(StringDecoder.decode("")));
					user.setSmokeStatus(obj.optInt(StringDecoder.decode("")));
					user.setHeight(obj.optInt(StringDecoder.decode("")));
					user.setEducation(obj.optInt(StringDecoder.decode("")));
					user.setQq(obj.optString(StringDecoder.decode("")));
					user.setClientId(obj.optLong(StringDecoder.decode("")));
					user.setCharm(obj.optInt(StringDecoder.decode("")));
					user.setRank(obj.optInt(StringDecoder.decode("")));
					if (obj.isNull(StringDecoder.decode(""))) {
						user.setAltitude(Double.valueOf(StringDecoder.decode("")));
					} else {
						user.setAltitude(obj.optDouble(StringDecoder.decode("")));
					}
					v.add(user);
				}
			}
			p.setLastId("" + jobj.optLong(StringDecoder.decode("")));
			p.setHasMore(jobj.optBoolean(StringDecoder.decode("")));
			Logger.log(StringDecoder.decode(""), jobj
					.optBoolean(StringDecoder.decode("")) + "");
		}
		return p;
	}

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
				p.setLastId(jobj.optString(StringDecoder.decode("")));
				p.setHasMore(true);
			}
		}
		return p;
	}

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
				p.setLastId(jobj.optLong(StringDecoder.decode("")) + "");
				p.setHasMore(true);
			}
		}
		return p;
	}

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

	public static ArrayList<ReplyMessage> parseReplyMessages(JSONObject jobj) {
		ArrayList<ReplyMessage> replyMessages = new ArrayList<ReplyMessage>();
		if (jobj.isNull(StringDecoder.decode(""))) {
			return null;
		}
		JSONArray ary = jobj.optJSONArray(StringDecoder.decode(""));
		for (int i = 0; i < ary.length(); i++) {
			ReplyMessage replyMessage = new ReplyMessage();
			JSONObject obj = ary.optJSONObject(i);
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
				if (!object.isNull(StringDecoder.decode("")))
				user.setWeight(object.optInt(StringDecoder.decode("")));
				user.setEducation(object.optInt(StringDecoder.decode("")));
				replyMessage.setUser(user);
			}
			if (!obj.isNull(StringDecoder.decode(""))) {
				JSONObject object = obj.optJSONObject(StringDecoder.decode(""));
				Goods goods = new Goods();
				goods.setId(object.optLong(StringDecoder.decode("")));
				goods.setName(object.optString(StringDecoder.decode("")));
				goods.setAmount(object.optInt(StringDecoder.decode("")));
				goods.setImageUrl(object.optString(StringDecoder.decode("")));
				goods.setStock(object.optInt(StringDecoder.decode("")));
				if (TextUtils.equals(object.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
					goods.setType(1);
				} else {
					if (TextUtils.equals(object.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
						goods.setType(2);
					}
				}
				goods.setPrice(object.optDouble(StringDecoder.decode("")));
				replyMessage.setGoods(goods);
			}
			replyMessage.setContent(obj.optString(StringDecoder.decode("")));
			replyMessage.setTitle(obj.optString(StringDecoder.decode("")));
			replyMessage.setMessageType(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
			replyMessage.setCreateTime(obj.optString(StringDecoder.decode("")));
			replyMessage.setStatus(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
			replyMessage.setImageUrl(obj.optString(StringDecoder.decode("")));
			replyMessage.setReplyCount(Integer.valueOf(obj.optInt(StringDecoder.decode(""))));
			replyMessage.setDistance(Double.valueOf(obj.optDouble(StringDecoder.decode(""))));
			replyMessage.setReadState(obj.optInt(StringDecoder.decode("")));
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
		UpdateInfo updateInfo = new UpdateInfo();
		updateInfo.setVersion(obj.optString(StringDecoder.decode("")));
		updateInfo.setDownloadUrl(obj.optString(StringDecoder.decode("")));
		updateInfo.setDescription(obj.optString(StringDecoder.decode("")));
		updateInfo.setForceUpdate(Boolean.valueOf(obj.optBoolean(StringDecoder.decode(""))));
		if (!obj.isNull(StringDecoder.decode(""))) {
			PrefStore.saveString(StringDecoder.decode(""),
					obj.optString(StringDecoder.decode("")));
		}
		return updateInfo;
	}

}

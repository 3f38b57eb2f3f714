package cn.pelderix.meetoftuhao.parser;
import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;
import cn.pelderix.meetoftuhao.bean.Privileges;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {
	
	public static Greet parseGreet(JSONObject json)
	{
		Greet greet = new Greet();
		greet.setId(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		greet.setType(Integer.valueOf(json.optInt(StringDecoder.decode(""))));
		greet.setTitle(json.optString(StringDecoder.decode("")));
		greet.setContent(json.optString(StringDecoder.decode("")));
		return greet;
	}
	
	public static MessageExtra parseMessageExtra(JSONObject jobj)
	{
		MessageExtra messageExtra = new MessageExtra();
		messageExtra.setType(jobj.optString(StringDecoder.decode("")));
		messageExtra.setContent(jobj.optString(StringDecoder.decode("")));
		messageExtra.setTitle(jobj.optString(StringDecoder.decode("")));
		
		if (!jobj.isNull(StringDecoder.decode("")))
			messageExtra.setQuestionId(Integer.valueOf(jobj
					.optInt(StringDecoder.decode(""))));
		else
			messageExtra.setQuestionId((Integer) null);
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
			messageExtra.setStatus(jobj.optInt(StringDecoder.decode(""),
					2));
			messageExtra
					.setAmount(jobj.optInt(StringDecoder.decode("")));
		}
		if (TextUtils.equals(
				jobj.optString(StringDecoder.decode("")),
				StringDecoder.decode(""))) {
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
			messageExtra.setStatus(jobj.optInt(StringDecoder.decode(""),
					2));
		}
		if (TextUtils.equals(
				jobj.optString(StringDecoder.decode("")),
				StringDecoder.decode(""))) {
			messageExtra.setTargetId(jobj.optLong(StringDecoder.decode("")));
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
		Vip vip = new Vip();
		if (json.isNull(StringDecoder.decode("")))
			vip = null;
		else {
			ArrayList<VipTag> vipTags = new ArrayList<VipTag>();
			JSONArray array = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < array.length(); i++) {
				JSONObject jobj = array.optJSONObject(i);
				VipTag vipTag = new VipTag();
				vipTag.setId(jobj.optLong(StringDecoder.decode("")));
				vipTag.setLevel(jobj.optInt(StringDecoder.decode("")));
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
}

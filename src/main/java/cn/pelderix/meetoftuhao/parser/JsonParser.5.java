package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Bounds;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Converts JSON responses into bean objects: goods lists, dynamic feeds,
 * a single dynamic and bounds values.
 */
public class JsonParser {
	public static PageList<Goods> parseGoodsList2(JSONObject json) {
		PageList<Goods> pageList = new PageList<Goods>();
		Vector<Goods> datas = new Vector<Goods>();
		pageList.setData(datas);
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray array = json.optJSONArray(StringDecoder.decode(""));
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
				if (obj.isNull(StringDecoder.decode(""))) {
					goods.setDiscount(Double.valueOf(StringDecoder.decode("")));
				} else {
					goods.setDiscount(obj.optDouble(StringDecoder.decode("")));
				}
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
		pageList.setPage(json.optInt(StringDecoder.decode("")) + 1);
		pageList.setHasMore(json.optBoolean(StringDecoder.decode("")));
		return pageList;
	}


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
					JSONObject user = dynamicObj
							.optJSONObject(StringDecoder.decode(""));
					if (user != null) {
						dynamicUser.setUserId(Long.valueOf(user.optLong(StringDecoder.decode(""))));
						dynamicUser.setNickname(user.optString(StringDecoder.decode("")));
						dynamicUser.setAge(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
						dynamicUser.setAvatarUrl(user.optString(StringDecoder.decode("")));
						dynamicUser.setSex(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
						dynamicUser.setUserType(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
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
			if (json.optBoolean(StringDecoder.decode(""), false)) {
				pageList.setLastId("" + datas.get(datas.size() - 1).getPageCursor());
				pageList.setHasMore(true);
			}
		}
		return pageList;
	}

	public static Dynamic parseDynamic(JSONObject json) {
		Dynamic obj = new Dynamic();
		obj.setDetailId(Long.valueOf(json.optLong(StringDecoder.decode(""))));
		obj.setHasPraised(Boolean.valueOf(json.optBoolean(StringDecoder.decode(""))));
		JSONObject dynamicObj = json.optJSONObject(StringDecoder.decode(""));
		obj.setType(dynamicObj.optInt(StringDecoder.decode("")));
		obj.setId(Long.valueOf(dynamicObj.optLong(StringDecoder.decode(""))));
		obj.setDescription(dynamicObj.optString(StringDecoder.decode("")));
		obj.setCity(dynamicObj.optString(StringDecoder.decode("")));
		obj.setReviewState(Integer.valueOf(dynamicObj.optInt(StringDecoder.decode(""))));
		obj.setPlace(dynamicObj.optString(StringDecoder.decode("")));
		obj.setCoverUrl(dynamicObj.optString(StringDecoder.decode("")));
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
		if (user != null) {
			dynamicUser.setUserId(Long.valueOf(user.optLong(StringDecoder.decode(""))));
			dynamicUser.setNickname(user.optString(StringDecoder.decode("")));
			dynamicUser.setAge(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
			dynamicUser.setAvatarUrl(user.optString(StringDecoder.decode("")));
			dynamicUser.setSex(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
			dynamicUser.setUserType(Integer.valueOf(user.optInt(StringDecoder.decode(""))));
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
				c.setKind(StringDecoder.decode(""));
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
				multPic.setWidth(pictureObj.optDouble(StringDecoder.decode("")));
				multPic.setHeight(pictureObj.optDouble(StringDecoder.decode("")));
				multPic.setType(pictureObj.optInt(StringDecoder.decode("")));
				mpArray.add(multPic);

			}
		}
		obj.setPictures(mpArray);
		// Sections of a long content; missing sizes default to 0
		JSONArray cpArray = dynamicObj.optJSONArray(StringDecoder.decode(""));
		if (cpArray != null) {
			ArrayList<LongContentSection> contentsArray = new ArrayList<LongContentSection>();
			for (int i = 0; i < cpArray.length(); i++) {
				JSONObject cpObj = cpArray.optJSONObject(i);
				LongContentSection section = new LongContentSection();
				section.setText(cpObj.optString(StringDecoder.decode("")));
				section.setImageUrl(cpObj.optString(StringDecoder.decode("")));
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
	
	public static Bounds parseBounds(JSONObject json) {
		Bounds obj = new Bounds();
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

}

package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.Notice;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.TopicList;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;

import frame.base.bean.PageList;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {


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

					dynamic.setPaid(Boolean.valueOf(dataObject.optBoolean(
							StringDecoder.decode(""))));

					User user = new User();
					JSONObject dataUser = dataObject
							.optJSONObject(StringDecoder.decode(""));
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
				page.setPage(jsonObject.optInt(StringDecoder.decode(""))+1);
				page.setHasMore(true);
			}
		}
		return page;
	}

	public static Home parseHome(JSONObject jsonObject) {
		Home home = new Home();
		home.setBanner(jsonObject.optString(StringDecoder.decode("")));
		home.setBannerUrl(jsonObject.optString(StringDecoder.decode("")));
		home.setUnreadCount(jsonObject.optInt(StringDecoder.decode("")));

		List<Topic> topics = new ArrayList<>();
		if (!jsonObject.isNull(StringDecoder.decode(""))) {
			JSONArray dataArray = jsonObject
					.optJSONArray(StringDecoder.decode(""));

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
				if (!dataObject.isNull(StringDecoder.decode(""))) {
					dynamic.setLikeCount(Integer.valueOf(dataObject.optInt(StringDecoder
							.decode(""))));
				}
				List<Topic> dyTopics = new ArrayList<>();
				if (!dataObject.isNull(StringDecoder.decode(""))) {
					JSONArray dyTopicArray = dataObject
							.optJSONArray(StringDecoder
									.decode(""));
					for (int j = 0; j < dyTopicArray.length(); j++) {
						JSONObject dyTopicObject = dyTopicArray.optJSONObject(j);
						Topic topics = new Topic();
						topics.setId(Long.valueOf(dyTopicObject.optLong(StringDecoder
								.decode(""))));
						topics.setName(dyTopicObject
								.optString(StringDecoder
										.decode("")));
						dyTopics.add(topics);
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

				if (!dataObject.isNull(StringDecoder.decode(""))) {
					dynamic.setLatitude(dataObject.optDouble(StringDecoder
							.decode("")));
				}
				if (!dataObject.isNull(StringDecoder.decode(""))) {
					dynamic.setLongitude(dataObject.optDouble(StringDecoder
							.decode("")));
				}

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
		dynamicList.setPage(jsonObject.optInt(StringDecoder.decode(""))+1);
		dynamicList.setHasMore(jsonObject.optBoolean(StringDecoder.decode("")));
		Logger.log(StringDecoder.decode(""),
						StringDecoder.decode("")
				+ jsonObject.optBoolean(StringDecoder.decode(""))
		);
		home.setDynamicList(dynamicList);

		return home;
	}


}

package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.Video;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * 解析个人主页信息
	 */
	public static PersonalHome parsePersonalHome(JSONObject jobj) {
		PersonalHome ph = new PersonalHome();
		//用户信息
		JSONObject juser = jobj.optJSONObject(StringDecoder.decode(""));
		User u = new User();
		u.i(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
		u.q(getStringOrNull(juser,StringDecoder.decode("")));
		
		if (!juser.isNull(StringDecoder.decode(""))) {
			u.j(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		}
		u.r(getStringOrNull(juser,StringDecoder.decode("")));
		u.g(getStringOrNull(juser,StringDecoder.decode("")));
		if (juser.isNull(StringDecoder.decode(""))) {
			u.c(Double.valueOf(StringDecoder.decode("")));
		}else{
			u.c(Double.valueOf(juser.optDouble(StringDecoder.decode(""))));
		}
		if (juser.isNull(StringDecoder.decode(""))) {
			u.d(Double.valueOf(StringDecoder.decode("")));
		}else{
			u.d(Double.valueOf(juser.optDouble(StringDecoder.decode(""))));
		}
		u.i(juser.optString(StringDecoder.decode("")));
		u.j(juser.optString(StringDecoder.decode("")));
		u.h(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.i(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.d(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.f(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.g(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.e(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		if (!juser.isNull(StringDecoder.decode(""))) {
			u.a(Double.valueOf(juser.optDouble(StringDecoder.decode(""))));
		}
		if (!juser.isNull(StringDecoder.decode(""))) {
			u.b(Double.valueOf(juser.optDouble(StringDecoder.decode(""))));
		}
		u.k(juser.optString(StringDecoder.decode("")));
		u.l(juser.optString(StringDecoder.decode("")));
		u.m(juser.optString(StringDecoder.decode("")));
		u.d(juser.optString(StringDecoder.decode("")));
		u.c(juser.optString(StringDecoder.decode("")));
		u.n(juser.optString(StringDecoder.decode("")));
		u.o(juser.optString(StringDecoder.decode("")));
		u.k(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.d(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.h(juser.optString(StringDecoder.decode("")));
		if (juser.isNull(StringDecoder.decode(""))) {
			u.e(Double.valueOf(StringDecoder.decode("")));
		}else{
			u.e(Double.valueOf(juser.optDouble(StringDecoder.decode(""))));
		}
		if (juser.isNull(StringDecoder.decode(""))) {
			u.m(Integer.valueOf(1));
		}else{
			u.m(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		}
		//个人详细信息一部分
		ph.a(juser.optLong(StringDecoder.decode("")));
		ph.b(juser.optLong(StringDecoder.decode("")));
		ph.a(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		ph.a(juser.optString(StringDecoder.decode("")));
		if (!juser.isNull(StringDecoder.decode(""))) {
			ph.a(juser.optDouble(StringDecoder.decode("")));
		}else{
			ph.a(0.0);
		}
		u.d(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
		u.e(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
		u.f(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
		u.g(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
		u.h(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
		u.c(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.b(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		u.a(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
		//东西
		JSONArray jgoods = jobj.optJSONArray(StringDecoder.decode(""));
		ConcurrentHashMap<Integer, Goods> goods = new ConcurrentHashMap<Integer, Goods>();
		if (jgoods != null && jgoods.length() > 0) {
			for (int i = 0; i < jgoods.length(); i++) {
				JSONObject jgood = jgoods.optJSONObject(i);
				Goods ag = new Goods();
				ag.a(jgood.optLong(StringDecoder.decode("")));
				ag.b(jgood.optLong(StringDecoder.decode("")));
				ag.a(jgood.optString(StringDecoder.decode("")));
				ag.b(jgood.optString(StringDecoder.decode("")));
				ag.a(jgood.optInt(StringDecoder.decode("")));
				ag.b(jgood.optInt(StringDecoder.decode("")));
				ag.c(jgood.optInt(StringDecoder.decode("")));
				ag.d(jgood.optInt(StringDecoder.decode("")));
				ag.f(jgood.optInt(StringDecoder.decode("")));
				ag.e(jgood.optInt(StringDecoder.decode("")));
				if (jgood.isNull(StringDecoder.decode(""))) {
					ag.c(Double.valueOf(StringDecoder.decode("")).doubleValue());
				}else{
					ag.c(jgood.optDouble(StringDecoder.decode("")));
				}
				goods.put(ag.l(), ag);
			}
		}
		u.a(goods);
		
		//约会
		JSONObject appdjson = jobj.optJSONObject(StringDecoder.decode(""));
		AppointmentMessage appointupc = new AppointmentMessage();
		appointupc.c(appdjson.optString(StringDecoder.decode("")));
		appointupc.h(appdjson.optString(StringDecoder.decode("")));
		appointupc.d(Integer.valueOf(appdjson.optInt(StringDecoder.decode(""))));
		appointupc.e(appdjson.optString(StringDecoder.decode("")));
		appointupc.b(appdjson.optString(StringDecoder.decode("")));
		appointupc.b(appdjson.optInt(StringDecoder.decode("")));
		
		//动态
		if (!jobj.isNull(StringDecoder.decode(""))) {
			JSONObject dynamicObj = jobj.optJSONObject(StringDecoder.decode(""));
			Dynamic dynamic = new Dynamic();
			if (!dynamicObj.isNull(StringDecoder.decode(""))) {
				dynamic.e(dynamicObj.optString(StringDecoder.decode("")));
			}else {
				dynamic.e("");
			}
			dynamic.b(dynamicObj.optString(StringDecoder.decode("")));
			dynamic.h(dynamicObj.optString(StringDecoder.decode("")));
			dynamic.g(dynamicObj.optString(StringDecoder.decode("")));
			ph.a(dynamic);
		}
		if (!jobj.isNull(StringDecoder.decode(""))) {
			JSONObject themeObj = jobj.optJSONObject(StringDecoder.decode(""));
			DateTheme dateTheme = new DateTheme();
			dateTheme.a(themeObj.optLong(StringDecoder.decode("")));
			dateTheme.b(themeObj.optString(StringDecoder.decode("")));
			dateTheme.c(themeObj.optString(StringDecoder.decode("")));
			dateTheme.a(themeObj.optString(StringDecoder.decode("")));
			ph.a(dateTheme);
		}
		
		JSONObject prefjson = jobj.optJSONObject(StringDecoder.decode(""));
		JSONArray prefjaarray = prefjson.optJSONArray(StringDecoder.decode(""));
		if (prefjaarray != null && prefjaarray.length() > 0) {
			String[] items = new String[prefjaarray.length()];
			for (int i = 0; i < prefjaarray.length(); i++) {
				items[i] = prefjaarray.optString(i);
			}
			ph.a(items);
		}
		//图片
		JSONArray jpics = jobj.optJSONArray(StringDecoder.decode(""));
		List<Pic> pics = new ArrayList<Pic>();
		if (jpics != null && jpics.length() > 0) {
			for (int i = 0; i < jpics.length(); i++) {
				JSONObject jpic = jpics.optJSONObject(i);
				Pic pic = new Pic();
				pic.c(jpic.optString(StringDecoder.decode("")));
				pic.a(Integer.valueOf(jpic.optInt(StringDecoder.decode(""))));
				pics.add(pic);
			}
		}
		ph.a(pics);
		ph.a(u);
		ph.f(Integer.valueOf(prefjson.optInt(StringDecoder.decode(""))));
		ph.a(appointupc);
		if (appdjson.optInt(StringDecoder.decode("")) < 0) {
			ph.e(Integer.valueOf(0));
		}else{
			ph.e(Integer.valueOf(appdjson.optInt(StringDecoder.decode(""))));			
		}
		if (appdjson.optInt(StringDecoder.decode("")) < 0) {
			ph.a(Integer.valueOf(0));
		}else{
			ph.a(Integer.valueOf((appdjson.optInt(StringDecoder.decode("")))));			
		}
		ph.d(Integer.valueOf(jobj.optInt(StringDecoder.decode(""))));
		ph.c(Integer.valueOf(jobj.optInt(StringDecoder.decode(""))));
		ph.b(Integer.valueOf(jobj.optInt(StringDecoder.decode(""))));
		return ph;
	}
	
	// 照片
	public static List<Pic> parsePics(JSONObject json) {
		List<Pic> pics = new ArrayList<Pic>();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray tmp = json.optJSONArray(StringDecoder.decode(""));
			if (tmp != null && tmp.length() != 0) {
				for (int i = 0; i < tmp.length(); i++) {
					JSONObject jb = tmp.optJSONObject(i);
					Pic pic = new Pic();
					pic.a(Long.valueOf(jb.optLong(StringDecoder.decode(""))));
					pic.a(jb.optString(StringDecoder.decode("")));
					pic.b(jb.optString(StringDecoder.decode("")));
					pic.b(Long.valueOf(jb.optLong(StringDecoder.decode(""))));
					pic.a(jb.optInt(StringDecoder.decode("")));
					pic.b(jb.optInt(StringDecoder.decode("")));
					pic.c(jb.optInt(StringDecoder.decode("")));
					pic.d(jb.optInt(StringDecoder.decode("")));
					pic.e(jb.optInt(StringDecoder.decode("")));
					pics.add(pic);
				}
			}
		}
		return pics;
	}
	//视频
	public static List<Video> parseVideos(JSONObject json) {
		List<Video> videos = new ArrayList<Video>();
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray tmp = json.optJSONArray(StringDecoder.decode(""));
			if (tmp != null && tmp.length() != 0) {
				for (int i = 0; i < tmp.length(); i++) {
					JSONObject jb = tmp.optJSONObject(i);
					Video video = new Video();
					video.a(Long.valueOf(jb.optLong(StringDecoder.decode(""))));
					video.a(jb.optString(StringDecoder.decode("")));
					video.b(jb.optString(StringDecoder.decode("")));
					video.b(Long.valueOf(jb.optLong(StringDecoder.decode(""))));
					video.a(jb.optInt(StringDecoder.decode("")));
					videos.add(video);
				}
			}
		}
		return videos;
	}
	
	//用户
	public static PageList<User> parseUserPage(JSONObject json) {
		PageList<User> ul = new PageList<User>();
		Vector<User> users = new Vector<User>();
		ul.a(users);
		if (!json.isNull(StringDecoder.decode(""))) {
			JSONArray jusers = json.optJSONArray(StringDecoder.decode(""));
			if (jusers != null) {
				for (int i = 0; i < jusers.length(); i++) {
					JSONObject juser = jusers.optJSONObject(i);
					User u = new User();
					u.i(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
					u.q(juser.optString(StringDecoder.decode("")));
					u.k(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
					u.j(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
					u.r(juser.optString(StringDecoder.decode("")));
					u.f(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
					u.i(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
					u.g(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
					u.j(juser.optString(StringDecoder.decode("")));
					u.e(juser.optInt(StringDecoder.decode("")));
					u.d(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
					if (juser.isNull(StringDecoder.decode(""))) {
						u.e(Double.valueOf(StringDecoder.decode("")));
					}else{
						u.e(Double.valueOf(juser.optDouble(StringDecoder.decode(""))));
					}
					u.f(juser.optString(StringDecoder.decode("")));
					u.d(juser.optInt(StringDecoder.decode("")));
					users.add(u);
				}
			}
			if (json.optBoolean(StringDecoder.decode(""),false) ) {
				ul.c(json.optInt(StringDecoder.decode("")) + 1);
				ul.a(true);
			}
		}
		return ul;
	}
	
	public static Vector<User> parseUsers(JSONObject json) {
		Vector<User> users = new Vector<User>();
		JSONArray jusers = json.optJSONArray(StringDecoder.decode(""));
		if (jusers != null) {
			for (int i = 0; i < jusers.length(); i++) {
				JSONObject juser = jusers.optJSONObject(i);
				User u = new User();
				u.i(Long.valueOf(juser.optLong(StringDecoder.decode(""))));
				u.q(juser.optString(StringDecoder.decode("")));
				u.k(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				u.j(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				u.r(juser.optString(StringDecoder.decode("")));
				u.f(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				u.i(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				u.g(Integer.valueOf(juser.optInt(StringDecoder.decode(""))));
				u.j(juser.optString(StringDecoder.decode("")));
				u.e(juser.optInt(StringDecoder.decode("")));
				
				u.f(juser.optString(StringDecoder.decode("")));
				users.add(u);
			}
		}
		return users;
	}
	
	public static Vector<PayTag> parsePayTags(JSONObject json) {
		Vector<PayTag> pts = new Vector<PayTag>();
		JSONArray jpts = json.optJSONArray(StringDecoder.decode(""));
		if (jpts != null) {
			for (int i = 0; i < jpts.length(); i++) {
				JSONObject jpt = jpts.optJSONObject(i);
				PayTag pt = new PayTag();
				pt.a(jpt.optLong(StringDecoder.decode("")));
				pt.b(getStringOrNull(jpt, StringDecoder.decode("")));
				pt.d(getStringOrNull(jpt, StringDecoder.decode("")));
				pt.c(getStringOrNull(jpt, StringDecoder.decode("")));
				pts.add(pt);
			}
		}
		return pts;
	}
	
}

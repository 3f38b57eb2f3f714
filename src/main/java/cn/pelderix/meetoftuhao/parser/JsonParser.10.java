package cn.pelderix.meetoftuhao.parser;

import android.net.Uri;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AccountInfo;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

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
	
	/**
	 * 获取用户信息
	 */
	public static io.rong.imlib.model.UserInfo parseUserInfo(JSONObject jsonObject){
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
		return new io.rong.imlib.model.UserInfo(id, name, Uri.parse(photoUrl));
	}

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

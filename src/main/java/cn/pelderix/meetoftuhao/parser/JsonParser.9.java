package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.Logger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

	/**
	 * 用户参数设置信息
	 */
	public static void applyUserConfig(JSONObject jsStr,boolean isLogin){
		if(!jsStr.isNull(StringDecoder.decode(""))){
			JSONObject location  = jsStr.optJSONObject(StringDecoder.decode(""));
			// optDouble yields NaN when the value is missing or not a number
			if(!Double.isNaN(location.optDouble(StringDecoder.decode("")))){
				MyApplication.currentUser.setLatitude(location.optDouble(StringDecoder.decode("")));
			}
			if(!Double.isNaN(location.optDouble(StringDecoder.decode("")))){
				MyApplication.currentUser.setLongitude(location.optDouble(StringDecoder.decode("")));
			}
		}
		if(!jsStr.isNull(StringDecoder.decode(""))){
			if(MyApplication.userDataConfig == null){
				MyApplication.userDataConfig = new UserDataConfig();
			}
			MyApplication.userDataConfig.setChannel(jsStr.optString(StringDecoder.decode("")));
			EventTracker.channel = jsStr.optString(StringDecoder.decode(""));
		}
		if(!jsStr.isNull(StringDecoder.decode(""))){
			Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
			JSONObject matchConf  = jsStr.optJSONObject(StringDecoder.decode(""));
			if(MyApplication.userDataConfig == null){
				MyApplication.userDataConfig = new UserDataConfig();
			}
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
			if(!gpsConf.isNull(StringDecoder.decode(""))){
				MyApplication.userDataConfig.setPunishEnabled(true);
				JSONObject punishObj  = gpsConf.optJSONObject(StringDecoder.decode(""));
				if(!punishObj.isNull(StringDecoder.decode(""))){
					MyApplication.userDataConfig.setPunishType(punishObj.optInt(StringDecoder.decode("")));
				}
				if(!punishObj.isNull(StringDecoder.decode("")))
				{
					List<Integer> townList=new ArrayList<Integer>();
					JSONArray townListArray = punishObj.optJSONArray(StringDecoder.decode(""));
					if(townListArray!=null)
					{	
						for(int i=0;i<townListArray.length();i++)
						{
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
		
		if(!jsStr.isNull(StringDecoder.decode(""))){
			JSONObject serverConf=jsStr.optJSONObject(StringDecoder.decode(""));
			if(!serverConf.isNull(StringDecoder.decode(""))){
				MyApplication.currentUser.setServerId(serverConf.optInt(StringDecoder.decode("")));
			}
			if(!serverConf.isNull(StringDecoder.decode(""))){
				MyApplication.currentUser.setServerType(serverConf.optInt(StringDecoder.decode("")));
			}
			if(!serverConf.isNull(StringDecoder.decode(""))){
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+serverConf.optString(StringDecoder.decode("")));
				MyApplication.currentUser.setServerAddress(serverConf.optString(StringDecoder.decode("")));
			}
			if (!serverConf.isNull(StringDecoder.decode("")))
			{
				MyApplication.currentUser.setServerTime(serverConf.optLong(StringDecoder.decode("")));
			}
		}
		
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
			MyApplication.userDataConfig.setLoginCount(MyApplication.userDataConfig.getLoginCount()+1);
		}
		MyApplication.saveUserDataConfig();
	}
	
	public static LinkedList<String> parseStringList(JSONObject jsonObject) {
		LinkedList<String> list = new LinkedList<String>();
		if(!jsonObject.isNull(StringDecoder.decode(""))){
			JSONArray array=jsonObject.optJSONArray(StringDecoder.decode(""));
			for(int i=0;i<array.length();i++){
				list.add(array.optString(i));
		     }
		}
		return list;
	
	}
	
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
	
}

package cn.pelderix.meetoftuhao.parser;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.InterestList;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.WantGo;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser 
{

	/**解析活动主题分页列表*/
	public static PageList<DateTheme> parseDateThemes(JSONObject json)
	{
		PageList<DateTheme> dateThemePageList = new PageList<DateTheme>();
		Vector<DateTheme> dateThemes = new Vector<DateTheme>();
		
		if(!json.isNull(StringDecoder.decode("")))
		{
			JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < jsonArray.length(); i++) 
			{
				DateTheme dateTheme = new DateTheme();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				
				dateTheme.a(jsonObject.optLong(StringDecoder.decode("")));
				
				dateTheme.b(jsonObject.optString(StringDecoder.decode("")));
				
				dateTheme.c(jsonObject.optString(StringDecoder.decode("")));
				
				dateTheme.a(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
				
				dateTheme.b(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
				
				dateTheme.c(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
				
				dateTheme.a(jsonObject.optInt(StringDecoder.decode("")));
				
				dateThemes.add(dateTheme);
			}
		}
		
		dateThemePageList.a(dateThemes);
		dateThemePageList.a(json.optBoolean(StringDecoder.decode("")));
		dateThemePageList.c(json.optInt(StringDecoder.decode("")) + 1);
		
		return dateThemePageList;
	}
	
	/**解析活动主题列表*/
	public static ThemeList parseThemeList(JSONObject json)
	{
		ThemeList themeList = new ThemeList();

		List<DateTheme> dateThemes = new ArrayList<DateTheme>();
		if(!json.isNull(StringDecoder.decode("")))
		{
			JSONArray jsonArray = json.optJSONArray(StringDecoder.decode(""));
			for(int i = 0; i < jsonArray.length(); i++)
			{
				DateTheme dateTheme = new DateTheme();
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				
				dateTheme.a(jsonObject.optLong(StringDecoder.decode("")));
				
				dateTheme.b(jsonObject.optString(StringDecoder.decode("")));
				
				dateTheme.c(jsonObject.optString(StringDecoder.decode("")));
				
				dateTheme.a(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
				
				dateTheme.b(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
				
				dateTheme.c(Boolean.valueOf(jsonObject.optBoolean(StringDecoder.decode(""))));
				
				dateTheme.a(jsonObject.optInt(StringDecoder.decode("")));
				
				dateThemes.add(dateTheme);
			}
		}
		
		themeList.a(dateThemes);
		
		themeList.a(json.optBoolean(StringDecoder.decode("")));
		
		themeList.a(json.optInt(StringDecoder.decode("")) + 1);

		return themeList;
	}

	/**解析单个活动主题*/
	public static SingleTheme parseSingleTheme(JSONObject json)
	{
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
				
				User user = new User();
				
				hotPlace.a(jsonObject.optLong(StringDecoder.decode("")));
				
				hotPlace.b(jsonObject.optString(StringDecoder.decode("")));
				
				hotPlace.c(jsonObject.optString(StringDecoder.decode("")));
				
				hotPlace.d(jsonObject.optString(StringDecoder.decode("")));
				
				hotPlace.a(jsonObject.optString(StringDecoder.decode("")));

				user.i(Long.valueOf(jsonObject.optLong(StringDecoder.decode(""))));
				
				user.q(jsonObject.optString(StringDecoder.decode("")));
				
				user.r(jsonObject.optString(StringDecoder.decode("")));
				
				user.j(Integer.valueOf(jsonObject.optInt(StringDecoder.decode(""))));
				
				user.k(Integer.valueOf(jsonObject.optInt(StringDecoder.decode(""))));
				
				hotPlace.a(jsonObject.optInt(StringDecoder.decode("")));
				
				hotPlace.b(jsonObject.optInt(StringDecoder.decode("")));

				if(!jsonObject.isNull(StringDecoder.decode("")))
				{
					List<User> interestedUsers = new ArrayList<User>();					
					JSONArray jsonInterestedUserArray = jsonObject.optJSONArray(StringDecoder.decode(""));
					for(int j = 0; j < jsonInterestedUserArray.length(); j++)
					{
						JSONObject jsonInterestedUserObject = jsonInterestedUserArray.optJSONObject(j);
						User interestedUser = new User();
						
						interestedUser.i(Long.valueOf(jsonInterestedUserObject.optLong(StringDecoder.decode(""))));
						
						interestedUser.q(jsonInterestedUserObject.optString(StringDecoder.decode("")));
						
						interestedUser.r(jsonInterestedUserObject.optString(StringDecoder.decode("")));

						interestedUsers.add(interestedUser);
					}

					hotPlace.a(interestedUsers);
				}
				
				if(!jsonObject.isNull(StringDecoder.decode("")))
				{
					hotPlace.a(jsonObject.optDouble(StringDecoder.decode("")));
				}
				
				hotPlace.a(jsonObject.optBoolean(StringDecoder.decode("")));
				
				hotPlace.a(user);
				
				hotPlaces.add(hotPlace);
			}
		}

		hotPlaceList.a(hotPlaces);
		
		hotPlaceList.a(json.optBoolean(StringDecoder.decode("")));
		
		hotPlaceList.c(json.optInt(StringDecoder.decode("")) + 1);
		
		oneTheme.b(json.optString(StringDecoder.decode("")));
		
		oneTheme.c(json.optString(StringDecoder.decode("")));
		
		oneTheme.a(json.optString(StringDecoder.decode("")));
		
		oneTheme.a(hotPlaceList);

		return oneTheme;
	}

	/**解析活动主题详情*/
	public static DateThemeDetail parseDateThemeDetail(JSONObject jsonObject)
	{
		DateThemeDetail hotDate = new DateThemeDetail();

		if(jsonObject != null)
		{
			hotDate.a(jsonObject.optString(StringDecoder.decode("")));
			
			hotDate.b(jsonObject.optString(StringDecoder.decode("")));
			
			if(!jsonObject.isNull(StringDecoder.decode("")))
				hotDate.a(Double.valueOf(jsonObject.optDouble(StringDecoder.decode(""))));
			else
				hotDate.a((Double) null);
			
			if(!jsonObject.isNull(StringDecoder.decode("")))
				hotDate.b(Double.valueOf(jsonObject.optDouble(StringDecoder.decode(""))));
			else
				hotDate.b((Double) null);
			
			hotDate.c(jsonObject.optString(StringDecoder.decode("")));
			
			hotDate.d(jsonObject.optString(StringDecoder.decode("")));
			
			hotDate.a(Long.valueOf(jsonObject.optLong(StringDecoder.decode(""))));
			
			hotDate.e(jsonObject.optString(StringDecoder.decode("")));
			
			hotDate.f(jsonObject.optString(StringDecoder.decode("")));
			
			hotDate.a(jsonObject.optInt(StringDecoder.decode("")));
			
			hotDate.b(jsonObject.optInt(StringDecoder.decode("")));
			
			hotDate.d(jsonObject.optBoolean(StringDecoder.decode("")));
			
			hotDate.a(jsonObject.optLong(StringDecoder.decode("")));
			
			//为空、为0或不是数字时取0
			if(!jsonObject.isNull(StringDecoder.decode("")))
			{
				if(0.0 != jsonObject.optDouble(StringDecoder.decode("")) && !Double.isNaN(jsonObject.optDouble(StringDecoder.decode(""))))
					hotDate.a(jsonObject.optDouble(StringDecoder.decode("")));
				else
					hotDate.a(0.0);
			}
			else
				hotDate.a(0.0);

			hotDate.a(jsonObject.optBoolean(StringDecoder.decode("")));
			
			hotDate.b(jsonObject.optBoolean(StringDecoder.decode("")));
			
			hotDate.c(jsonObject.optBoolean(StringDecoder.decode("")));
			
			hotDate.b(jsonObject.optLong(StringDecoder.decode("")));
			
			List<User> users = new ArrayList<User>();
			
			if(!jsonObject.isNull(StringDecoder.decode("")))
			{
				JSONArray interestedJSONArray = jsonObject.optJSONArray(StringDecoder.decode(""));
				for(int i = 0; i < interestedJSONArray.length(); i++)
				{
					JSONObject interestedJSONObject = interestedJSONArray.optJSONObject(i);
					
					User user = new User();
					
					user.i(Long.valueOf(interestedJSONObject.optLong(StringDecoder.decode(""))));
					
					user.q(interestedJSONObject.optString(StringDecoder.decode("")));
					
					user.r(interestedJSONObject.optString(StringDecoder.decode("")));
					
					users.add(user);
				}
			}
			hotDate.b(users);

			//长描述列表
			JSONArray longContenArray = jsonObject.optJSONArray(StringDecoder.decode(""));
			if(longContenArray != null)
			{
				ArrayList<LongContentSection> longContentSections =  new ArrayList<LongContentSection>();

				for(int i = 0; i < longContenArray.length(); i++)
				{
					JSONObject longContentJSONObject = longContenArray.optJSONObject(i);
					LongContentSection longContentSection = new LongContentSection();
					
					longContentSection.a(longContentJSONObject.optString(StringDecoder.decode("")));
					
					longContentSection.b(longContentJSONObject.optString(StringDecoder.decode("")));
					
					if(!longContentJSONObject.isNull(StringDecoder.decode("")))
						longContentSection.a(Double.valueOf(longContentJSONObject.optDouble(StringDecoder.decode(""))));
					else
						longContentSection.a(Double.valueOf(0));
					
					if(!longContentJSONObject.isNull(StringDecoder.decode("")))
						longContentSection.b(Double.valueOf(longContentJSONObject.optDouble(StringDecoder.decode(""))));
					else
						longContentSection.b(Double.valueOf(0));
					
					longContentSections.add(longContentSection);
				}
				hotDate.a(longContentSections);
			}
		}

		return hotDate;
	}

	/**解析感兴趣列表*/
	public static InterestList parseInterestList(JSONObject json){
		InterestList interestList = new InterestList();
		interestList.a(json.optLong(StringDecoder.decode("")));
		
		interestList.a(json.optBoolean(StringDecoder.decode("")));
		
		List<Interest> interestsList = new ArrayList<Interest>();
		if(!json.isNull(StringDecoder.decode(""))){
			JSONArray  jsonArray = json.optJSONArray(StringDecoder.decode(""));
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				Interest intereestObject = new Interest();
				User user = new User();
				intereestObject.a(jsonObject.optLong(StringDecoder.decode("")));
				user.i(Long.valueOf(jsonObject.optLong(StringDecoder.decode(""))));
				user.q(jsonObject.optString(StringDecoder.decode("")));
				user.r(jsonObject.optString(StringDecoder.decode("")));
				user.f(Integer.valueOf(jsonObject.optInt(StringDecoder.decode(""))));
				
				intereestObject.a(user);
				intereestObject.b(jsonObject.optLong(StringDecoder.decode("")));
				interestsList.add(intereestObject);
			}
		}
		interestList.a(interestsList);
		return interestList;
	}
	/**解析想去列表*/
	public static Vector<WantGo> parseWantGoList(JSONObject json) {
		Vector<WantGo> wantGoList=new Vector<WantGo>();
		if(json.optJSONArray(StringDecoder.decode(""))!=null)
			{
			JSONArray  jsonArray = json.optJSONArray(StringDecoder.decode(""));
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject = jsonArray.optJSONObject(i);
				WantGo wantGo=new WantGo();
				wantGo.a(jsonObject.optLong(
						StringDecoder.decode("")));
				wantGo.f(
						jsonObject.optString(
								StringDecoder.decode("")));
				wantGo.b(
						jsonObject.optString(
								StringDecoder.decode("")));
				wantGo.c(
						jsonObject.optString(
								StringDecoder.decode("")));
				wantGo.d(
						jsonObject.optString(
								StringDecoder.decode("")));
				wantGo.b(
						jsonObject.optLong(
								StringDecoder.decode("")));
				wantGo.e(
						jsonObject.optString(
								StringDecoder.decode("")));
				wantGo.a(
						jsonObject.optString(
								StringDecoder.decode("")));
				wantGo.a(
						jsonObject.optInt(
								StringDecoder.decode("")));
				wantGo.b(
						jsonObject.optInt(
								StringDecoder.decode("")));
				wantGoList.add(wantGo);
			}
		}
		return wantGoList;
	}
	/**解析约会消息分页列表*/
	public static PageList<AppointmentMessage> parseAppointmentMessages(JSONObject json){
		PageList<AppointmentMessage> appointmentMessageList = new PageList<AppointmentMessage>();
		Vector<AppointmentMessage> appointmentMessages = new Vector<AppointmentMessage>();
		
		if(!json.isNull(StringDecoder.decode(""))){
			JSONArray appointmentArray = json.optJSONArray(StringDecoder.decode(""));
			for (int i = 0; i < appointmentArray.length(); i++) {
				JSONObject appointmentObject = appointmentArray.optJSONObject(i);
				AppointmentMessage appointmentMessage = new AppointmentMessage();
				User user = new User();
				
				appointmentMessage.e(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.f(Integer.valueOf(appointmentObject.optInt(StringDecoder.decode(""))));
				if(appointmentObject.isNull(StringDecoder.decode("")))
					appointmentMessage.a(Double.valueOf(StringDecoder.decode("")));
				else
					appointmentMessage.a(Double.valueOf(appointmentObject.optDouble(StringDecoder.decode(""))));
				appointmentMessage.d(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.f(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.a(Long.valueOf(appointmentObject.optLong(StringDecoder.decode(""))));
				appointmentMessage.h(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.b(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.b(appointmentObject.optInt(StringDecoder.decode("")));
				appointmentMessage.i(Integer.valueOf(appointmentObject.optInt(StringDecoder.decode(""))));
				appointmentMessage.d(Integer.valueOf(appointmentObject.optInt(StringDecoder.decode(""))));
				appointmentMessage.e(Integer.valueOf(appointmentObject.optInt(StringDecoder.decode(""))));
				appointmentMessage.h(Integer.valueOf(appointmentObject.optInt(StringDecoder.decode(""))));
				appointmentMessage.c(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.a(Integer.valueOf(appointmentObject.optInt(StringDecoder.decode(""))));
				appointmentMessage.b(appointmentObject.optInt(StringDecoder.decode("")));
				appointmentMessage.a(appointmentObject.optLong(StringDecoder.decode("")));
				appointmentMessage.c(appointmentObject.optString(StringDecoder.decode("")));
				appointmentMessage.a(appointmentObject.optInt(StringDecoder.decode("")));
				if(!appointmentObject.isNull(StringDecoder.decode("")))
					appointmentMessage.j(appointmentObject.optString(StringDecoder.decode("")));
				
				JSONObject userArray = appointmentObject.optJSONObject(StringDecoder.decode(""));
				if(appointmentObject.isNull(StringDecoder.decode("")))
					user.e(Double.valueOf(StringDecoder.decode("")));
				else
					user.e(Double.valueOf(appointmentObject.optDouble(StringDecoder.decode(""))));
				user.r(userArray.optString(StringDecoder.decode("")));
				user.q(userArray.optString(StringDecoder.decode("")));
				user.i(Long.valueOf(userArray.optLong(StringDecoder.decode(""))));
				user.k(Integer.valueOf(userArray.optInt(StringDecoder.decode(""))));
				user.j(Integer.valueOf(userArray.optInt(StringDecoder.decode(""))));
				user.e(Integer.valueOf(userArray.optInt(StringDecoder.decode(""))));
				user.f(Integer.valueOf(userArray.optInt(StringDecoder.decode(""))));
				user.g(Integer.valueOf(userArray.optInt(StringDecoder.decode(""))));
				user.i(Integer.valueOf(userArray.optInt(StringDecoder.decode(""))));
				
				appointmentMessage.a(user);
				appointmentMessages.add(appointmentMessage);
			}
			appointmentMessageList.a(appointmentMessages);
			
			if(json.optBoolean(StringDecoder.decode(""), false))
			{
				appointmentMessageList.c(json.optInt(StringDecoder.decode("")) + 1);
				appointmentMessageList.a(true);
			}
		}
		return appointmentMessageList;
	}
	
	/**解析推荐地点列表*/
	public static List<RecommendPlace> parseRecommendPlaces(JSONObject jsonObject)
	{
		List<RecommendPlace> recommendPlaces = new ArrayList<RecommendPlace>();
		if(!jsonObject.isNull(StringDecoder.decode("")))
		{
			JSONArray placeJSONArray = jsonObject.optJSONArray(StringDecoder.decode(""));
			for(int i = 0; i < placeJSONArray.length(); i++)
			{
				JSONObject placeJSONObject = placeJSONArray.optJSONObject(i);
				RecommendPlace recommendPlace = new RecommendPlace();
				recommendPlace.a(placeJSONObject.optLong(StringDecoder.decode("")));
				recommendPlace.e(placeJSONObject.optString(StringDecoder.decode("")));
				recommendPlace.a(placeJSONObject.optString(StringDecoder.decode("")));
				recommendPlace.b(placeJSONObject.optString(StringDecoder.decode("")));
				recommendPlace.c(placeJSONObject.optString(StringDecoder.decode("")));
				recommendPlace.b(placeJSONObject.optLong(StringDecoder.decode("")));
				if(placeJSONObject.isNull(StringDecoder.decode("")))
					recommendPlace.a((Double) null);
				else
					recommendPlace.a(Double.valueOf(placeJSONObject.optDouble(StringDecoder.decode(""))));
				if(placeJSONObject.isNull(StringDecoder.decode("")))
					recommendPlace.b((Double) null);
				else
					recommendPlace.b(Double.valueOf(placeJSONObject.optDouble(StringDecoder.decode(""))));
				recommendPlace.d(placeJSONObject.optString(StringDecoder.decode("")));
				recommendPlaces.add(recommendPlace);
			}
		}
		return recommendPlaces;
	}
	
}

/*
 * Shows the signed-in user's own profile page, drawing the shared current user at once and then
 * replacing it with a fresh profile fetched from the server. onCreate binds the views and click
 * handler, draws the cached user through checkDate, and sends request 111. onDataLoaded parses
 * that reply into personalHome, copies a few locally held fields back from the current user,
 * stores the result as the new current user, and redraws. checkDate is the one render path, used
 * after creation, restart, a loaded reply and returned results, and it reads personalHome plus a
 * few MyApplication values. Taps open related screens; the picture wall and gift screens are
 * started for results 1 and 2, and their returned arrays update personalHome before the page is
 * redrawn.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.Pic;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.CreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.image.ImageLoadRequest;
import frame.upload.HttpResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class MeHomeActivity extends BaseActivity implements View.OnClickListener {

	public Handler handler;
	private LinearLayout backLayout;
	// 粉丝
	private TextView fansNoText;
	private LinearLayout fansLayout;
	// 关注
	private TextView followsNoText;
	private LinearLayout followsLayout;
	// 昵称
	private TextView nicknameText;
	private ImageView vipImage;
	// 女生年龄
	private TextView womanAgeText;
	private LinearLayout womanLayout;
	// 男生年龄
	private TextView manAgeText;
	private LinearLayout manLayout;
	private TextView temperamentText;
	private RelativeLayout temperamentLayout;
	// 星座
	private TextView constellationText;
	// 编辑资料
	private ImageView editImage;
	private TextView signatureText;
	// 头像
	private SimpleDraweeView headImage;
	// 头像是否已审核
	private TextView headAuditText;
	
	// 图片前3张
	private ImageView picImage1;
	private ImageView picPlayImage1;
	private ImageView picImage2;
	private ImageView picPlayImage2;
	private ImageView picImage3;
	private ImageView picPlayImage3;
	private LinearLayout pictureWallLayout;
	private RelativeLayout pictureWallRelative;
	// 资料审核中提示
	private TextView userDataAuditText;
	//用户编号
	private TextView userIdText;
	private RelativeLayout userIdLayout;
	//婚姻状况
	private TextView maritalStatusText;
	private RelativeLayout maritalStatusLayout;
	//身高体重
	private TextView heightWeightText;
	private RelativeLayout heightWeightLayout;
	//职业
	private TextView occupationText;
	private RelativeLayout occupationLayout;
	//我的家乡
	private TextView hometownText;
	private RelativeLayout hometownLayout;
	//兴趣
	private TextView interestText;
	private RelativeLayout interestLayout;
	private TextView oftenText;
	private RelativeLayout oftenLayout;
	
	//约会次数
	private TextView dateNoText;
	private TextView themeText;
	private TextView payTypeText;
	private TextView dateTimeText;
	private TextView addressText;
	private TextView dateTypeText;
	private LinearLayout datePtLayout;
	//约会布局
	private RelativeLayout dateLayout;
	//我想去image、图片、主题、地点
	private ImageView wantGoImage;
	private TextView wantThemText;
	private TextView wantAddressText;
	private LinearLayout wantGoLayout;
	//动态
	private ImageView situationImage;
	private TextView situationContentText;
	private TextView situationTimeText;
	private LinearLayout dynamicLayout;
	//礼物数量
	private TextView giftNoText;
	private ImageView gift1Image;
	private ImageView gift2Image;
	private ImageView gift3Image;
	private LinearLayout giftPtLayout;
	private RelativeLayout giftLayout;
	//详情
	private TextView detailText;
	private LinearLayout detailLayout;
	private Intent intent;
	private SimpleDraweeView headBgImage;
	private TextView infoNicknameText;
	private TextView infoWeightText;
	private TextView infoHeightText;
	private RelativeLayout infoWeightLayout;
	private RelativeLayout infoHeightLayout;
	
	/**
	 * Starts as an empty PersonalHome so the page can render before the reply arrives.
	 * onDataLoaded replaces it with the parsed reply, which may be null, hence the null checks in
	 * checkDate, onRestart and the date and gift branches.
	 */
	public PersonalHome	personalHome = new PersonalHome();
	
	/**
	 * Scales dp by the display density and rounds to the nearest pixel. At density 2.0, 94dp gives
	 * 94 * 2 + 0.5 = 188.5, which the cast truncates to 188.
	 */
	public int dpToPx(Context contest, float dp) {
		float density = contest.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_me_home);
		
		// These shared slots are reset on every entry, before the login check, so they are cleared
		// even when the screen closes straight away.
		MyApplication.otherUser = null;
		MyApplication.goodsList = new Vector<>();
		
		// Without a signed-in user nothing can be drawn, so the screen hands off to
		// ActivityNavigator with this class as the target and closes. The return skips view
		// binding, so no view field is touched.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivity2(), MeHomeActivity.class);
			finish();
			return;
		}
		
		handler = new HomeHandler();
		// Seeds the page with the cached current user so checkDate below can draw at once, before
		// the network reply.
		personalHome.setUser(MyApplication.currentUser);
		// Views must be bound before listeners are attached and before checkDate writes into them.
		bindViews();
		bindClickListeners();
		checkDate();
		// The id comes from app state rather than from the reply, so it shows even if the request
		// fails.
		userIdText.setText(MyApplication.getCurrentUserId() + "");
		
		// The indicator is dismissed in onDataLoaded under the same id 111 that this request runs
		// with. The last argument joins a decoded prefix with the user id.
		showLoading(null);
		RequestFactory
		.longIdAltRequest(MyApplication.getCurrentUserId())
		.execute(getActivity2(), 111, StringDecoder.decode("") + MyApplication.getCurrentUserId());
		
		
	}

	/**
	 * Looks up every view in yh_user_me_home, so it must run after setContentView. It also sizes
	 * the picture wall and applies the gift visibility rule.
	 */
	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.user_me_home_back_ly);
		
		fansNoText = (TextView) findViewById(R.id.user_me_home_fans_no_tx);
		fansLayout = (LinearLayout) findViewById(R.id.user_me_home_fans_ly);
		
		followsNoText = (TextView) findViewById(R.id.user_me_home_follows_no_tx);
		followsLayout = (LinearLayout) findViewById(R.id.user_me_home_follows_ly);
		
		nicknameText = (TextView) findViewById(R.id.user_me_home_nickname_tx);
		
		vipImage = (ImageView) findViewById(R.id.user_me_home_vip_img);
		
		womanAgeText = (TextView) findViewById(R.id.user_me_home_woman_age_tx);
		womanLayout = (LinearLayout) findViewById(R.id.user_me_home_woman_ly);
		
		manAgeText = (TextView) findViewById(R.id.user_me_home_man_age_tx);
		manLayout = (LinearLayout) findViewById(R.id.user_me_home_man_ly);
		
		temperamentText = (TextView) findViewById(R.id.user_me_home_temperament_tx);
		temperamentLayout = (RelativeLayout) findViewById(R.id.user_me_home_temperament_rl);
		
		constellationText = (TextView) findViewById(R.id.user_me_home_constellation_tx);
		
		editImage = (ImageView) findViewById(R.id.user_me_home_edit_img);
		
		signatureText = (TextView) findViewById(R.id.user_me_home_signature_tx);
		
		headImage = (SimpleDraweeView) findViewById(R.id.user_me_home_personal_detail_head_iv);
		
		headAuditText = (TextView) findViewById(R.id.user_me_home_personal_detail_head_audit_tv);
		
		picImage1 = (ImageView) findViewById(R.id.user_me_home_pic_img1);
		picPlayImage1 = (ImageView) findViewById(R.id.user_me_home_pic_play_img1);
		picImage2 = (ImageView) findViewById(R.id.user_me_home_pic_img2);
		picPlayImage2 = (ImageView) findViewById(R.id.user_me_home_pic_play_img2);
		picImage3 = (ImageView) findViewById(R.id.user_me_home_pic_img3);
		picPlayImage3 = (ImageView) findViewById(R.id.user_me_home_pic_play_img3);
		
		pictureWallLayout = (LinearLayout) findViewById(R.id.personal_me_home_picture_wall_ll);
		
		pictureWallRelative = (RelativeLayout) findViewById(R.id.user_me_home_picture_wall_pt_rl);
		
		userDataAuditText = (TextView) findViewById(R.id.user_me_home_user_data_audit_tv);
		userIdText = (TextView) findViewById(R.id.user_me_home_user_id_tx);
		userIdLayout = (RelativeLayout) findViewById(R.id.user_me_home_user_id_rl);
		maritalStatusText = (TextView) findViewById(R.id.user_me_home_maritalStatus_text);
		maritalStatusLayout = (RelativeLayout) findViewById(R.id.user_me_home_maritalStatus_rl);
		heightWeightText = (TextView) findViewById(R.id.user_me_home_height_weight_text);
		heightWeightLayout = (RelativeLayout) findViewById(R.id.user_me_home_height_weight_rl);
		occupationText = (TextView) findViewById(R.id.user_me_home_occupation_text);
		occupationLayout = (RelativeLayout) findViewById(R.id.user_me_home_occupation_rl);
		hometownText = (TextView) findViewById(R.id.user_me_home_hometown_text);
		hometownLayout = (RelativeLayout) findViewById(R.id.user_me_home_hometown_rl);
		interestText = (TextView) findViewById(R.id.user_me_home_interest_text);
		interestLayout = (RelativeLayout) findViewById(R.id.user_me_home_interest_rl);
		oftenText = (TextView) findViewById(R.id.user_me_home_often_text);
		oftenLayout = (RelativeLayout) findViewById(R.id.user_me_home_often_rl);
		
		dateNoText = (TextView) findViewById(R.id.user_me_home_date_no_tx);
		themeText = (TextView) findViewById(R.id.user_me_home_theme_tx);
		payTypeText = (TextView) findViewById(R.id.user_me_home_pay_type_tx);
		dateTimeText = (TextView) findViewById(R.id.user_me_home_date_time_tx);
		addressText = (TextView) findViewById(R.id.user_me_home_address_tx);
		dateTypeText = (TextView) findViewById(R.id.user_me_home_date_type_tx);
		datePtLayout = (LinearLayout) findViewById(R.id.user_me_home_date_pt_ly);
		dateLayout = (RelativeLayout) findViewById(R.id.user_me_home_date_rl);
		
		wantGoImage = (ImageView) findViewById(R.id.user_me_home_want_go_img);
		wantThemText = (TextView) findViewById(R.id.user_me_home_want_them_tx);
		wantAddressText = (TextView) findViewById(R.id.user_me_home_want_address_tx);
		wantGoLayout = (LinearLayout) findViewById(R.id.user_me_home_want_go_ly);
		
		situationImage = (ImageView) findViewById(R.id.user_me_home_situation_img);
		situationContentText = (TextView) findViewById(R.id.user_me_home_situation_content_tx);
		situationTimeText = (TextView) findViewById(R.id.user_me_home_situation_time_tx);
		dynamicLayout = (LinearLayout) findViewById(R.id.user_me_home_dynamic_ly);
		
		giftNoText = (TextView) findViewById(R.id.user_me_home_gift_no_tx);
		gift1Image = (ImageView) findViewById(R.id.user_me_home_gift1_img);
		gift2Image = (ImageView) findViewById(R.id.user_me_home_gift2_img);
		gift3Image = (ImageView) findViewById(R.id.user_me_home_gift3_img);
		giftPtLayout = (LinearLayout) findViewById(R.id.user_me_home_gif_tpt_ly);
		giftLayout = (RelativeLayout) findViewById(R.id.yh_personal_me_home_gift_rl);
		
		detailText = (TextView) findViewById(R.id.user_me_home_detail_tx);
		detailLayout = (LinearLayout) findViewById(R.id.user_me_home_detail_ly);
		
		// The picture wall row is as tall as one of three equal columns left after a 94dp margin.
		// On a 1080px screen at density 2.0 that is (1080 - 188) / 3 = 297px.
		final int margin = dpToPx(this, 94);
		final int width = (getWindowManager().getDefaultDisplay().getWidth()
				- margin) / 3;
		
		pictureWallLayout.getLayoutParams().height = width;
		
		pictureWallRelative.getLayoutParams().height = width;

		// The gift section is hidden in the default config; checkDate applies the same rule again
		// on every redraw.
		giftLayout.setVisibility(MyApplication.isDefaultConfig() ? View.GONE
				: View.VISIBLE);

		headBgImage = (SimpleDraweeView) findViewById(R.id.user_me_home_head_bg);
		
		infoNicknameText = (TextView) findViewById(R.id.user_me_home_info_nickname_tx);
		infoWeightText = (TextView) findViewById(R.id.user_me_home_info_weight_tx);
		infoHeightText = (TextView) findViewById(R.id.user_me_home_info_height_tx);
		infoWeightLayout = (RelativeLayout) findViewById(R.id.user_me_home_info_weight_rl);
		infoHeightLayout = (RelativeLayout) findViewById(R.id.user_me_home_info_height_rl);
		
	}

	/**
	 * All listeners are this activity, so onClick tells the taps apart by view id.
	 */
	private void bindClickListeners() {
		headImage.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		editImage.setOnClickListener(this);
		pictureWallLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		wantGoLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each case either finishes, opens another screen, or stores an id first and then opens
		// one.
		switch (view.getId()) {
		case R.id.user_me_home_back_ly:
			finish();
			break;
		case R.id.user_me_home_edit_img:
			openActivity(PersonalDetailsEditorActivity.class);
			break;
		case R.id.personal_me_home_picture_wall_ll:
			// Stores the current user id in PrefStore under a decoded key before launching.
			// Request code 1 sends the returned picture and video lists to onActivityResult.
			PrefStore.saveLong(StringDecoder.decode(""), MyApplication.getCurrentUserId());
			startActivityForResult(new Intent(this, VideoAndPhotoActivity.class), 1);
			break;
		case R.id.user_me_home_date_rl:
			// A date count that is null, zero or negative opens CreateDateActivity. A positive
			// count first stores the current user id and then opens PublishDateActivity.
			if (personalHome != null) {
				if (personalHome.getDateCount() == null
						|| personalHome.getDateCount() <= 0) {
					openActivity(CreateDateActivity.class);
				} else {
					PrefStore.saveLong(StringDecoder.decode(""), MyApplication.getCurrentUserId());
					openActivity(PublishDateActivity.class);
				}
			}
			break;
		case R.id.user_me_home_want_go_ly:
			openActivity(WantGoActivity.class);
			break;
		case R.id.user_me_home_dynamic_ly:
			// Reads the id from currentUser directly, whereas the other branches call
			// getCurrentUserId.
			PrefStore.saveLong(StringDecoder.decode(""), MyApplication.currentUser.getUserId());
			openActivity(DynamicMyselfActivity.class);
			break;
		case R.id.yh_personal_me_home_gift_rl:
			// The layout is already hidden in the default config, but the branch checks again. In
			// that case it shows a toast instead of opening the gift screen with request code 2.
			if (!MyApplication.isDefaultConfig()) {
				PrefStore.saveLong(StringDecoder.decode(""), MyApplication.getCurrentUserId());
				intent = new Intent(this, GiftActivity.class);
				startActivityForResult(intent, 2);
			} else {
				showToast2(StringDecoder.decode(""));
			}
			break;
		case R.id.user_me_home_personal_detail_head_iv:
			// Logs an analytics event, then opens the image viewer with two URIs built from the
			// user's getHobby and getJob values. A third extra holds a decoded string only when
			// the head audit status is 1, and null otherwise.
			MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
			intent = new Intent(getActivity2(), ImageDetailActivity.class);
			intent.putExtra(StringDecoder.decode(""),
					Uri.parse(CommonUtils.normalizeUrl(personalHome.getUser().getHobby())));
			intent.putExtra(
					StringDecoder.decode(""),
					Uri.parse(CommonUtils.normalizeUrl(personalHome.getUser().getJob())));
			
			intent.putExtra(
					StringDecoder.decode(""),
					(personalHome.getHeadAuditStatus() == 1 ? StringDecoder.decode("")
							: null));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Pulls the shared current user into personalHome and redraws, so changes made to that user
	 * while the screen was hidden are shown.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(personalHome != null){
		personalHome.setUser(MyApplication.currentUser);
		}
		checkDate();
	}

	@Override
	public void onDataLoaded(HttpResponse hr, int id) {
		if(id == 111){
			this.dismissProgress();
			// The reply counts as successful when the decoded status field reads 0. optInt also
			// returns 0 when the field is missing.
			if(hr.getJson().optInt(StringDecoder.decode("")) == 0){
				JSONObject json = hr.getJson();
				personalHome = JsonParser.parsePersonalHome(json);
				// Before the parsed user replaces currentUser, its location, city, nickname and
				// head image are overwritten from the existing current user, so these keep their
				// local values. saveUserData then stores the merged user.
				if(personalHome != null && personalHome.getUser() != null){
					personalHome.getUser().setProvince(MyApplication.currentUser.getProvince());
					personalHome.getUser().setLatitude(MyApplication.currentUser.getLatitude());
					personalHome.getUser().setLongitude(MyApplication.currentUser.getLongitude());
					personalHome.getUser().setCity(MyApplication.currentUser.getCity());
					personalHome.getUser().setNickname(MyApplication.currentUser.getNickname());
					personalHome.getUser().setHeadImage(MyApplication.currentUser.getHeadImage());
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.currentUser.getNickname());
					MyApplication.currentUser = personalHome.getUser();
					MyApplication.saveUserData();
					
	        		// Date and gift counts come from a nested object. When that object is absent,
	        		// the counts stay as JsonParser set them; a missing key inside it gives 0
	        		// through optInt.
	        		JSONObject dynamic = json.optJSONObject(StringDecoder.decode(""));
	    			if (dynamic != null) {
	    				personalHome.setDateCount(dynamic.optInt(StringDecoder.decode("")));
	    				personalHome.setGiftCount(dynamic.optInt(StringDecoder.decode("")));
	    			}
				}
				
				// Runs even if parsing returned null; checkDate then leaves the page as it was.
				checkDate();
			}else{
				// On a nonzero status, the message text is read from a decoded field of the reply
				// and shown as a toast.
				showToast2(hr.getJson().optString(StringDecoder.decode("")));
			}
		}
	}

	/**
	 * Fills the optional info rows from the given user. Each row is shown only when its source
	 * value is present and recognised, and is hidden otherwise.
	 */
	private void showUserInfo(User user){
		
		// The data audit notice is visible only while the audit status is 1.
		userDataAuditText.setVisibility(personalHome.getDataAuditStatus() == 1 ? View.VISIBLE : View.GONE);
		
		// A vip type from 1 to 5 picks one of five decoded labels for this row. Any other value,
		// or null, hides the row.
		if (user.getVipType() != null) {
			maritalStatusLayout.setVisibility(View.VISIBLE);
			switch (user.getVipType()) {
			case 1:
				maritalStatusText.setText(StringDecoder.decode(""));
				break;
			case 2:
				maritalStatusText.setText(StringDecoder.decode(""));
				break;
			case 3:
				maritalStatusText.setText(StringDecoder.decode(""));
				break;
			case 4:
				maritalStatusText.setText(StringDecoder.decode(""));
				break;
			case 5:
				maritalStatusText.setText(StringDecoder.decode(""));
				break;
			default:
				maritalStatusLayout.setVisibility(View.GONE);
				break;
			}
		}else{
			maritalStatusLayout.setVisibility(View.GONE);
		}
		
		// getSalary and getIncomeMax must both be set. getSalary fills infoHeightText and
		// getIncomeMax fills infoWeightText, each with a decoded suffix, and the combined row
		// wraps both values in decoded text.
		if(user.getSalary()!=null && user.getIncomeMax()!=null){
			heightWeightLayout.setVisibility(View.VISIBLE);
			infoWeightLayout.setVisibility(View.VISIBLE);
			infoHeightLayout.setVisibility(View.VISIBLE);
			infoWeightText.setText(user.getIncomeMax() + StringDecoder.decode(""));
			infoHeightText.setText(user.getSalary() + StringDecoder.decode(""));
			heightWeightText.setText(StringDecoder.decode("")+user.getSalary() + StringDecoder.decode("")+user.getIncomeMax()+StringDecoder.decode(""));
		}else{
			heightWeightLayout.setVisibility(View.GONE);
			infoWeightLayout.setVisibility(View.GONE);
			infoHeightLayout.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(user.getMarriage())){
			occupationLayout.setVisibility(View.VISIBLE);
			occupationText.setText(user.getMarriage());
		}else{
			occupationLayout.setVisibility(View.GONE);
		}
		// Both values are needed; they are joined with a decoded separator.
		if(!TextUtils.isEmpty(user.getChildStatus()) && !TextUtils.isEmpty(user.getCarStatus())){
			hometownLayout.setVisibility(View.VISIBLE);
			hometownText.setText(user.getChildStatus() + StringDecoder.decode("") + user.getCarStatus());
		}else{
			hometownLayout.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(user.getHometown())){
			interestLayout.setVisibility(View.VISIBLE);
			interestText.setText(user.getHometown());
		}else{
			interestLayout.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(user.getConstellation())){
			oftenLayout.setVisibility(View.VISIBLE);
			oftenText.setText(user.getConstellation());
		}else{
			oftenLayout.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * Rebuilds every section of the page from personalHome, so calling it again is how the page
	 * refreshes. It needs personalHome to carry a user, because getUser() is dereferenced directly
	 * from the first line on.
	 */
	void checkDate() {

		if (personalHome != null) {
			
			showUserInfo(personalHome.getUser());
			// The header background and the round header image both load the URL from getJob,
			// normalised by CommonUtils.
			headBgImage.setImageURI(CommonUtils.normalizeUrl(personalHome.getUser().getJob()));
			headImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(personalHome.getUser().getJob())));
			headAuditText.setVisibility(personalHome.getHeadAuditStatus() == 1 ? View.VISIBLE : View.GONE);
			// Both nickname views show getDistrict.
			nicknameText.setText(personalHome.getUser().getDistrict());
			infoNicknameText.setText(personalHome.getUser().getDistrict());

			// The VIP badge appears only when getAge is non-null and nonzero.
			if (personalHome.getUser().getAge() == null
					|| personalHome.getUser().getAge() == 0) {
				vipImage.setVisibility(View.GONE);
			} else {
				vipImage.setVisibility(View.VISIBLE);
				vipImage.setImageResource(R.drawable.vip_label_vip);
			}
			
			// Gender 0 shows the woman badge and any other value shows the man badge. Either badge
			// shows getOnlineStatus as its text.
			if (personalHome.getUser().getGender() == 0) {
				manLayout.setVisibility(View.GONE);
				womanLayout.setVisibility(View.VISIBLE);
				womanAgeText.setText(personalHome.getUser().getOnlineStatus() + "");
			} else {
				manLayout.setVisibility(View.VISIBLE);
				womanLayout.setVisibility(View.GONE);
				manAgeText.setText(personalHome.getUser().getOnlineStatus() + "");
			}

			// A nonzero smoke status is used directly as an index into MyApplication.titlesB, so
			// it must be a valid index for that array. Null or 0 hides the row and clears its
			// text.
			if (personalHome.getUser().getSmokeStatus() == null
					|| personalHome.getUser().getSmokeStatus() == 0) {
				temperamentLayout.setVisibility(View.GONE);
				temperamentText.setText("");
			} else {
				temperamentLayout.setVisibility(View.VISIBLE);
				temperamentLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
				temperamentText.setText(MyApplication.titlesB[personalHome.getUser().getSmokeStatus()]);
			}
			
			// The constellation text is derived from getWechat through getConstellation; an empty
			// value clears it.
			if (!TextUtils.isEmpty(personalHome.getUser().getWechat())) {
				constellationText.setText(getConstellation(personalHome.getUser().getWechat()));
			} else {
				constellationText.setText("");
			}
			
			// With an empty value the signature view keeps whatever text it already had.
			if (!TextUtils.isEmpty(personalHome.getUser().getQq())) {
				
				signatureText.setText(personalHome.getUser().getQq());
			}

			// Fans show getVipLevel and follows show getFollowerCount, both converted to text.
			fansNoText.setText(personalHome.getUser().getVipLevel() + "");
			followsNoText.setText(personalHome.getUser().getFollowerCount() + "");
			
			// A null count shows a decoded placeholder instead of a number.
			Integer dateNo = personalHome.getDateCount();
			dateNoText.setText(dateNo == null ? StringDecoder.decode("") : "" + dateNo);
			// The empty prompt shows when there is no appointment or the count is null or not
			// positive. Only otherwise are the appointment fields filled in.
			if (personalHome.getAppointment() == null || dateNo == null
					|| dateNo <= 0) {
				datePtLayout.setVisibility(View.VISIBLE);
			} else {
				datePtLayout.setVisibility(View.GONE);

				themeText.setText(personalHome.getAppointment().getTheme());
				final String dateTimeForRelay = DateUtils
						.formatWithWeekday(personalHome.getAppointment().getTime(),
								StringDecoder.decode(""), null);
				// Slots 1 to 5 append one of five decoded suffixes to the date formatted with its
				// weekday. Slot 0 reformats the time with different decoded arguments. Any other
				// slot leaves dateTimeText unchanged.
				if (personalHome.getAppointment().getTimeSlot() == 1) {
					dateTimeText.setText(dateTimeForRelay + StringDecoder.decode(""));
				} else if (personalHome.getAppointment().getTimeSlot() == 2) {
					dateTimeText.setText(dateTimeForRelay + StringDecoder.decode(""));
				} else if (personalHome.getAppointment().getTimeSlot() == 3) {
					dateTimeText.setText(dateTimeForRelay + StringDecoder.decode(""));
				} else if (personalHome.getAppointment().getTimeSlot() == 4) {
					dateTimeText.setText(dateTimeForRelay + StringDecoder.decode(""));
				} else if (personalHome.getAppointment().getTimeSlot() == 5) {
					dateTimeText.setText(dateTimeForRelay + StringDecoder.decode(""));
				} else if (personalHome.getAppointment().getTimeSlot() == 0) {
					dateTimeText.setText(DateUtils.formatWithWeekday(personalHome.getAppointment().getTime(),
							StringDecoder.decode(""), StringDecoder.decode("")));
				}

				addressText.setText(personalHome.getAppointment().getAddress());
				dateTypeText.setText(personalHome.getAppointment().getDateTypeName());
				
				// Pay types 0 to 2 each set a decoded label; any other value keeps the previous
				// text.
				switch (personalHome.getAppointment().getPayType()) {
				case 0:
					payTypeText.setText(StringDecoder.decode(""));
					break;
				case 1:
					payTypeText.setText(StringDecoder.decode(""));
					break;
				case 2:
					payTypeText.setText(StringDecoder.decode(""));
					break;

				default:
					break;
				}
				
				// Caps the theme width at the screen width minus 180dp. At 1080px and density 2.0
				// that is 1080 - 360 = 720px.
				ScreenInfo si = MyApplication.deviceInfo;
				themeText.setMaxWidth(si.screenWidth - dpToPx(getActivity2(), 180));
			}
			
			// Both branches apply the default-config rule to the gift section. The count decides
			// only whether the empty prompt shows or the count and images do.
			if (personalHome.getGiftCount() == null
					|| personalHome.getGiftCount() == 0) {
				giftLayout.setVisibility(MyApplication.isDefaultConfig() ? View.GONE
						: View.VISIBLE);
				giftPtLayout.setVisibility(MyApplication.isDefaultConfig() ? View.GONE
						: View.VISIBLE);
			} else {
				giftLayout.setVisibility(MyApplication.isDefaultConfig() ? View.GONE
						: View.VISIBLE);
				giftPtLayout.setVisibility(View.GONE);
				giftNoText.setText(personalHome.getGiftCount() + "");
				
				// All three slots are hidden first, and the loop then reveals one slot per image.
				// With two images the third slot stays hidden, and images past the third fall to
				// the default case.
				gift1Image.setVisibility(View.GONE);
				gift2Image.setVisibility(View.GONE);
				gift3Image.setVisibility(View.GONE);

				for (int i = 0; i < personalHome.getGiftImages().length; i++) {
					switch (i) {
					case 0:
						gift1Image.setVisibility(View.VISIBLE);
						// The second argument is the URL with the loop index appended, so index 0
						// gives the URL followed by 0.
						new ImageLoadRequest(personalHome
								.getGiftImages()[0], personalHome
								.getGiftImages()[0] + i,1000).load(gift1Image,200);
						break;
					case 1:
						gift2Image.setVisibility(View.VISIBLE);
						new ImageLoadRequest(personalHome
								.getGiftImages()[1], personalHome
								.getGiftImages()[1] + i, 1000).load(gift2Image,200);
						break;
					case 2:
						gift3Image.setVisibility(View.VISIBLE);
						new ImageLoadRequest(personalHome
								.getGiftImages()[2], personalHome
								.getGiftImages()[2] + i, 1000).load(gift3Image,200);
						break;

					default:
						break;
					}
				}
			}

			// The dynamic section is hidden when there is no dynamic and shown otherwise.
			if (personalHome.getDynamic() == null) {
				dynamicLayout.setVisibility(View.GONE);
			} else {
				dynamicLayout.setVisibility(View.VISIBLE);
				// The image is requested only when a URL is present; otherwise the view keeps its
				// current image.
				if(personalHome.getDynamic().getImageUrl()!=null){
					new ImageLoadRequest(personalHome.getDynamic().getImageUrl(),
							personalHome.getDynamic().getImageUrl() + StringDecoder.decode(""),1000).load(situationImage,450);
				}
				// When a replacement is present, each occurrence of a decoded marker in the
				// content is replaced with it. Otherwise the content is shown unchanged.
				if(personalHome.getDynamic().getReplacement() != null){
					situationContentText.setText(personalHome.getDynamic().getContent().replace(StringDecoder.decode(""),personalHome.getDynamic().getReplacement()));
				}else{
					situationContentText.setText(personalHome.getDynamic().getContent());
				}
				
				situationTimeText.setText(personalHome.getDynamic().getPostTime());
			}

			// The want-go section is hidden without data. With data, its address, theme and image
			// are filled in.
			if (personalHome.getWantGo() == null) {
				wantGoLayout.setVisibility(View.GONE);
			} else {
				wantGoLayout.setVisibility(View.VISIBLE);
				wantAddressText.setText(personalHome.getWantGo().getAddress());
				wantThemText.setText(personalHome.getWantGo().getThemeText());
				new ImageLoadRequest(personalHome.getWantGo().getImage(),200).load(wantGoImage, 450);
			}
			
			// Shows a decoded prefix followed by getConstellation, or empty text when there is no
			// user or no value.
			if (personalHome.getUser() == null
					|| TextUtils.isEmpty(personalHome.getUser()
							.getConstellation())) {
				detailText.setText("");
			} else {
				detailText.setText(StringDecoder.decode("")
						+ personalHome.getUser()
								.getConstellation());
			}
			
			// Play icons and default images are reset on every render, so an icon or image from an
			// earlier render doesn't survive when the list becomes shorter.
			picPlayImage1.setVisibility(View.GONE);
			picPlayImage2.setVisibility(View.GONE);
			picPlayImage3.setVisibility(View.GONE);
			picImage1.setImageResource(R.drawable.yh_icon_default_pic_middle);
			picImage2.setImageResource(R.drawable.yh_icon_default_pic_middle);
			picImage3.setImageResource(R.drawable.yh_icon_default_pic_middle);
			// No pictures shows the placeholder and hides the thumbnails. Any pictures make all
			// three thumbnails visible, so with only one or two pictures the unused slots keep the
			// default image.
			if (personalHome.getPics() == null
					|| personalHome.getPics().size() <= 0) {
				pictureWallRelative.setVisibility(View.VISIBLE);
				picImage1.setVisibility(View.GONE);
				picImage2.setVisibility(View.GONE);
				picImage3.setVisibility(View.GONE);
			} else {
				pictureWallRelative.setVisibility(View.GONE);
				picImage1.setVisibility(View.VISIBLE);
				picImage2.setVisibility(View.VISIBLE);
				picImage3.setVisibility(View.VISIBLE);
				
				// Only the first three entries are loaded. A video flag of 1 turns on that slot's
				// play icon.
				for (int i = 0; i < personalHome.getPics().size(); i++) {
					switch (i) {
					case 0:
						new ImageLoadRequest(personalHome.getPics().get(0).getUrl(),
								personalHome.getPics().get(i).getUrl() + "")
								.load(picImage1,R.drawable.yh_icon_default_pic_middle, 200);
						if (personalHome.getPics().get(0).getVideoFlag() == 1) {
							picPlayImage1.setVisibility(View.VISIBLE);
						}
						break;
					case 1:
						new ImageLoadRequest(personalHome.getPics().get(1).getUrl(),
								personalHome.getPics().get(i).getUrl() + "")
								.load(picImage2,R.drawable.yh_icon_default_pic_middle, 200);
						if (personalHome.getPics().get(1).getVideoFlag() == 1) {
							picPlayImage2.setVisibility(View.VISIBLE);
						}
						break;
					case 2:
						new ImageLoadRequest(personalHome.getPics().get(2).getUrl(),
								personalHome.getPics().get(i).getUrl() + "")
								.load(picImage3,R.drawable.yh_icon_default_pic_middle, 200);
						if (personalHome.getPics().get(2).getVideoFlag() == 1) {
							picPlayImage3.setVisibility(View.VISIBLE);
						}
						break;

					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Only RESULT_OK replies are handled. Request code 1 comes from the picture wall and code 2
	 * from the gift screen, both started in onClick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				//视频List
				List<Pic> videoList = new ArrayList<Pic>();
				String[] videoList2 = null;
				String[] picList = null;
				// If the intent or its extras is null, the exception is caught and both arrays
				// stay null, so the wall is set to an empty list.
				try {
					videoList2 = intent.getExtras().getStringArray(StringDecoder.decode(""));
					picList = intent.getExtras().getStringArray(StringDecoder.decode(""));
				} catch (Exception e) {
				}
					// Videos are added first with type 1 and no cap. Pictures with type 0 are then
					// added only while the list has fewer than three entries. With 2 videos and 4
					// pictures the list holds 2 videos and 1 picture; with 3 or more videos, no
					// picture is added.
					if (videoList2 != null && videoList2.length > 0) {
						for (int i = 0; i < videoList2.length; i++) {
							Pic p = new Pic();
							p.setType(1);
							p.setUrl(videoList2[i]);
							
							videoList.add(p);
						}
					}
					if (picList != null && picList.length > 0) {
						for (int i = 0; i < picList.length; i++) {
							Pic p = new Pic();
							p.setType(0);
							p.setUrl(picList[i]);
							if(videoList.size()< 3){
							videoList.add(p);
							}else{
								break;
							}
						}
					}
					// The new list replaces personalHome's pictures directly, and checkDate draws
					// at most its first three entries.
					personalHome.setPics(videoList);
					checkDate();
			    break;
			case 2:
				//礼物
				String[] giftImages = intent.getExtras().getStringArray(
						StringDecoder.decode(""));
				int giftTotal = intent.getExtras().getInt(
						StringDecoder.decode(""));
				if (giftImages != null && personalHome != null) {
					personalHome.setGiftImages(giftImages);
					personalHome.setGiftTotal(giftTotal);
					checkDate();
				}
				
				break;
			default:
				break;
			}
			break;
		default:

			break;
		}
	}


	/**
	 * Calls the base handler and reads msg.what without acting on it.
	 */
	public class HomeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	}

	 /**
	  * Parses the birthday with sdf, then turns the formatted month and day into integers. A day
	  * before the month's cutoff picks the name at index month - 1, and any later day picks the
	  * name at index month. For 15 March, 15 < constellationDays[2] = 21 gives
	  * constellationNames[2]; for 25 March it gives constellationNames[3]. A parse failure is
	  * printed and an empty result is returned.
	  */
	 public static String getConstellation(String birthday) {  
	        SimpleDateFormat fM = new SimpleDateFormat(StringDecoder.decode(""));  
	        SimpleDateFormat fd = new SimpleDateFormat(StringDecoder.decode(""));
	        SimpleDateFormat sdf=new SimpleDateFormat(StringDecoder.decode(""));  
	        String con = "";  
	        try {
	            Date date = sdf.parse(birthday);
	            int month = Integer.valueOf(fM.format(date));  
				int day = Integer.valueOf(fd.format(date));  
				if (day < MeHomeActivity.constellationDays[month - 1]) {  
					con = MeHomeActivity.constellationNames[month - 1];  
				} else {  
					con = MeHomeActivity.constellationNames[month];  
				}  
			} catch (ParseException e) {  
				e.printStackTrace();  
			}
			return con;  
		}

		/**
		 * Has 13 entries, one more than constellationDays, because a day on or after December's
		 * cutoff of 22 uses index 12. Its order must line up with constellationDays.
		 */
		private static final String[] constellationNames = {
			StringDecoder.decode(""), 
			StringDecoder.decode(""), 
			StringDecoder.decode(""),
			StringDecoder.decode(""), 
			StringDecoder.decode(""), 
			StringDecoder.decode(""), 
			StringDecoder.decode(""), 
			StringDecoder.decode(""), 
			StringDecoder.decode(""), 
			StringDecoder.decode(""), 
			StringDecoder.decode(""), 
			StringDecoder.decode(""), 
			StringDecoder.decode(""), 
		};

		/**
		 * Cutoff days per month, indexed by month - 1. January's cutoff is 20, so 19 January maps
		 * to name index 0 and 20 January to index 1.
		 */
		private static final int[] constellationDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

}

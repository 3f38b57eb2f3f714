/*
 * Shows another member's profile page and drives every action a visitor can take on it. onCreate
 * reads the target id from a preference and redirects to MeHomeActivity when that id is the
 * logged-in user's own. Otherwise it binds the views and requests the profile under code 111.
 * Every server reply comes back through handleResponse, keyed by request code; it updates the
 * shared personalHome and user model, then calls refreshView. refreshView ends by reading the
 * latest IM messages, and the result sets the say-hello button's tag, which onClick uses to choose
 * between opening a chat and requesting a greeting. Block and greeting replies store flags in
 * resultIntent, which finish returns to the caller, and gift sending passes state through
 * MyApplication.otherUser and goodsList, which onRestart reads back.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.db.UserInfoDao;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.PublishDateActivity;
import cn.pelderix.meetoftuhao.module.date.view.DateDialog;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.FcoinPromptDialog;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import frame.analytics.AnalyticsEvents;
import frame.image.ImageLoadRequest;
import frame.listener.ThrottledClickListener;
import frame.upload.HttpResponse;
import frame.cache.CacheManager;
import frame.cache.Logger;
import frame.cache.PrefStore;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance of this activity is the click listener for most of the page, so onClick
 * dispatches on the clicked view's id.
 */
public class OthersHomeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout backLayout;
	private TextView locCityText, distanceText, timeText;
	private RelativeLayout moreImgLayout;
	private TextView fansNoText;
	private LinearLayout fansLayout;
	private TextView followsNoText;
	private LinearLayout followsLayout;
	private TextView nicknameText;
	private ImageView vipImage;
	private TextView womanAgeText;
	private LinearLayout womanLayout;
	private TextView manAgeText;
	private LinearLayout manLayout;
	private TextView temperamentText;
	private RelativeLayout temperamentLayout;
	private TextView constellationText;
	private ImageView attendImage;
	private TextView signatureText;
	private SimpleDraweeView headImage;
	private TextView headAuditText;
	private ImageView picImg1, picImg2, picImg3, picPlayImg1, picPlayImg2, picPlayImg3;
	private LinearLayout pictureWallLayout;
	private TextView userDataAuditText;
	private TextView userIdText;
	private RelativeLayout userIdLayout;
	private TextView maritalStatusText;
	private RelativeLayout maritalStatusLayout;
	private TextView heightWeightText;
	private RelativeLayout heightWeightLayout;
	private TextView occupationText;
	private RelativeLayout occupationLayout, pictureWallPtLayout;
	private TextView hometownText;
	private RelativeLayout hometownLayout;
	private TextView interestText;
	private RelativeLayout interestLayout;
	private TextView oftenText;
	private RelativeLayout oftenLayout;
	private TextView dateNoText;
	private TextView themeText, payTypeText, datetimeText, addressText, dateTypeText;
	private LinearLayout datePtLayout;
	private RelativeLayout dateLayout;
	private ImageView wantGoImage;
	private TextView wantThemeText, wantAddressText;
	private LinearLayout wantGoLayout;
	private ImageView situationImage;
	private TextView situationContentText, situationTimeText;
	private LinearLayout dynamicLayout;
	private TextView giftNoText;
	private ImageView gift1Image, gift2Image, gift3Image;
	private LinearLayout giftPtLayout;
	private RelativeLayout personalGiftLayout;
	private TextView detailText;
	private LinearLayout detailLayout;
	private ImageView sayHelloImage;
	private TextView sayHelloText;
	private LinearLayout chatLayout, sayHelloLayout;
	private ImageView chatImage;
	private LinearLayout chatVoiceCallLayout;

	private RelativeLayout agreeAmLayout, dateDetailLayout;
	private LinearLayout agreeAmMainLayout;

	/**
	 * Starts as an empty model rather than null, so the null checks on it in onClick and
	 * refreshView pass before the profile arrives. What keeps refreshView from drawing early is
	 * user, which stays null until reply 111.
	 */
	private PersonalHome personalHome = new PersonalHome();
	/**
	 * The profile owner taken from the parsed reply 111. Code that unboxes its fields assumes that
	 * reply has already succeeded.
	 */
	private User user;

	private CacheManager<ConcurrentHashMap<String, Object>> resultHolder = new CacheManager<>();
	/**
	 * Checked after a successful date unlock (reply 119) to decide whether the tracker's notice
	 * event is recorded.
	 */
	private boolean firstOpen = true;
	/**
	 * Per-conversation state map for the target, loaded through RongMessageHelper after an IM send
	 * succeeds. sendGreeting creates and saves a new one when none exists.
	 */
	private ConcurrentHashMap<String, Object> cachedChatInfo;
	/**
	 * Collects boolean extras from the block, unblock and greeting replies. finish returns it with
	 * RESULT_OK only when one of two flags is true.
	 */
	Intent resultIntent = new Intent();

	/**
	 * Copied from the loaded user's sex in reply 111 and passed as an extra when the want-go
	 * screen opens.
	 */
	private int sexType;
	/**
	 * Created in onCreate. Its message 33 opens the mall for the current target.
	 */
	private Handler mallHandler;

	/**
	 * The target member's id, read from a preference in onCreate. It is a boxed Long, so a missing
	 * value can be null, and onCreate checks for that before comparing.
	 */
	private Long userId;
	/**
	 * When this dialog is showing, onResume recomputes its prices through refreshDateDialog.
	 */
	private DateDialog dateDialog;
	/**
	 * Date-payment figures. totalAmount is the date price truncated to a long, selectedAmount is
	 * the capped deductible amount, and unitPrice is what remains to pay. deductibleAmount is the
	 * amount actually deducted, which is 0 when the deduction box is unchecked.
	 */
	private long selectedAmount, totalAmount, unitPrice, deductibleAmount;
	/**
	 * Call session data parsed from reply 110 or 331. Reply 331 compares its local and remote uids
	 * before starting a call.
	 */
	private Agora agoraInfo;

	private SimpleDraweeView headBgImage;
	private TextView infoNicknameText, infoWeightText, infoHeightText;
	private RelativeLayout infoWeightLayout, infoHeightLayout;

	/**
	 * Scales dp by the display density and adds 0.5 before the int cast, so the result rounds to
	 * nearest instead of truncating. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0,
	 * which becomes 28 px.
	 */
	public int dpToPx(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + .5f);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_others_home);

		// With no logged-in user, the login-gated navigator is started with this class as its
		// target and this instance closes, so nothing below runs against a null currentUser.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivity2(), OthersHomeActivity.class);
			finish();
		} else {
			// The target id comes from a stored preference rather than from intent extras.
			userId = PrefStore.getLong2(StringDecoder.decode(""));
			// Opening your own id redirects to MeHomeActivity. Comparing as longValue avoids
			// comparing two Long objects by reference, and the null check avoids unboxing a
			// missing id.
			if (userId != null && MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
				openActivity(MeHomeActivity.class);
				finish();
			} else {
				// Views are bound before the request goes out, because the reply handler and
				// refreshView write straight into them.
				mallHandler = new MallHandler();
				bindViews(); // 控件绑定

				// handleResponse dismisses this progress indicator on every reply. Code 111 routes
				// the profile reply to the branch that parses it and redraws the page.
				showLoading(null);
				// 请求个人资料
				RequestFactory.longIdAltRequest(userId).send(getActivity2(), 111,
						StringDecoder.decode("") + MyApplication.getCurrentUserId());

				// This call returns at once, because user is still null here. The page is actually
				// drawn after reply 111 arrives.
				refreshView();

				// Logs one visit event each time the page is created for another member.
				AnalyticsEvents.logOthersHomeVisit();
			}
		}
	}

	@Override
	protected void onResume() {
		// An analytics event is sent on every resume, not only on the first display.
		super.onResume();
		MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
		// updateDeductionBox compares the price against the current coin balance, so coming back
		// from another screen refreshes the recharge hint and the confirm button of an open date
		// dialog.
		if (dateDialog != null && dateDialog.isShowing()) {
			refreshDateDialog();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs only when a gift batch for this same target is waiting: goodsList is non-empty and
		// MyApplication.otherUser has this page's userId. The gift click handler sets both before
		// opening the gift screen.
		if (personalHome != null && MyApplication.goodsList != null && MyApplication.goodsList.size() > 0
				&& MyApplication.otherUser != null && userId != null
				&& userId.longValue() == MyApplication.otherUser.getUserId().longValue()) { // 送完礼物,更新界面
			// Builds the new gift list with the just-sent goods first, in reverse order, followed
			// by the existing gift URLs. For example, goods [A, B] and existing [X] give [B, A,
			// X], so refreshView's first three slots show the newest gifts.
			List<String> tempList = new ArrayList<>();
			for (int i = 0; i < MyApplication.goodsList.size(); i++) {
				tempList.add(MyApplication.goodsList.get(MyApplication.goodsList.size() - 1 - i).getImageUrl());
			}
			if (personalHome.getGiftUrls() != null && personalHome.getGiftUrls().length > 0) {
				for (int i = 0; i < personalHome.getGiftUrls().length; i++) {
					tempList.add(personalHome.getGiftUrls()[i]);
				}
			}
			String[] giftList = new String[tempList.size()];
			for (int i = 0; i < tempList.size(); i++) {
				giftList[i] = tempList.get(i);
			}
			personalHome.setGiftUrls(giftList);
			// The displayed count grows by the number of goods sent, so a count of 5 plus 2 gifts
			// becomes 7. The page is updated locally without refetching the profile.
			personalHome.setGiftCount(Integer.valueOf(personalHome.getGiftCount().intValue() + MyApplication.goodsList.size()));

			// Clearing the shared gift state stops the same batch from being merged again on the
			// next restart.
			MyApplication.otherUser = null;
			MyApplication.goodsList = new Vector<>();
			refreshView();
		}
	}

	// 更多弹窗(屏蔽,举报)
	@SuppressWarnings("deprecation")
	private PopupWindow createMorePopup() {
		// A new focusable, wrap-content popup is built on each click of the more button, so its
		// block label always matches the current blockStatus.
		View popView = LayoutInflater.from(getActivity2()).inflate(R.layout.yh_user_othershome_pop, null, false);
		final PopupWindow popup = new PopupWindow(popView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		LinearLayout blockLayout = (LinearLayout) popView.findViewById(R.id.user_othershome_pop_block_ll);
		LinearLayout reportLayout = (LinearLayout) popView.findViewById(R.id.user_othershome_pop_report_ll);

		TextView blockTx = (TextView) popView.findViewById(R.id.user_othershome_pop_block_tx);
		// 是否屏蔽
		if (personalHome.getBlockStatus().intValue() == 0) {
			blockTx.setText(StringDecoder.decode(""));
		} else {
			blockTx.setText(StringDecoder.decode(""));
		}

		// Giving the popup a background drawable lets touches outside it dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// The popup closes before the request is sent. Status 0 sends a block request (code 115)
		// and any other status sends an unblock request (code 116). The reply flips blockStatus,
		// so the next popup shows the opposite label.
		blockLayout.setOnClickListener(new View.OnClickListener() { // 屏蔽和取消屏蔽

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
				if (personalHome.getBlockStatus().intValue() == 0) {
					showLoading(StringDecoder.decode(""));
					RequestFactory.idZeroRequest(userId.longValue()).send(getActivity2(), 115,
							StringDecoder.decode(""));
				} else {
					showLoading(StringDecoder.decode(""));
					RequestFactory.idOneRequest(userId.longValue()).send(getActivity2(), 116,
							StringDecoder.decode(""));
				}
			}
		});
		// Sends request code 117 for the target id. Its reply only shows a toast and does not
		// change any profile state.
		reportLayout.setOnClickListener(new View.OnClickListener() { // 举报

			@Override
			public void onClick(View arg0) {
				popup.dismiss();
				showLoading(StringDecoder.decode(""));
				RequestFactory.idDeleteRequest(userId.longValue()).send(getActivity2(), 117,
						StringDecoder.decode(""));
			}
		});

		return popup;
	}

	/**
	 * Must run after setContentView, because every lookup searches the inflated layout. The click
	 * registrations below all depend on these fields.
	 */
	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.user_others_home_back_ly);
		locCityText = (TextView) findViewById(R.id.user_others_home_loc_city_tx);
		distanceText = (TextView) findViewById(R.id.user_others_home_distance_tx);
		timeText = (TextView) findViewById(R.id.user_others_home_time_tx);
		moreImgLayout = (RelativeLayout) findViewById(R.id.user_others_home_top_main_more_img_rl);
		fansNoText = (TextView) findViewById(R.id.user_others_home_fans_no_tx);
		fansLayout = (LinearLayout) findViewById(R.id.user_others_home_fans_ly);
		followsNoText = (TextView) findViewById(R.id.user_others_home_follows_no_tx);
		followsLayout = (LinearLayout) findViewById(R.id.user_others_home_follows_ly);
		nicknameText = (TextView) findViewById(R.id.user_others_home_nickname_tx);
		vipImage = (ImageView) findViewById(R.id.user_others_home_vip_img);
		womanAgeText = (TextView) findViewById(R.id.user_others_home_woman_age_tx);
		womanLayout = (LinearLayout) findViewById(R.id.user_others_home_woman_ly);
		manAgeText = (TextView) findViewById(R.id.user_others_home_man_age_tx);
		manLayout = (LinearLayout) findViewById(R.id.user_others_home_man_ly);
		temperamentText = (TextView) findViewById(R.id.user_others_home_temperament_tx);
		temperamentLayout = (RelativeLayout) findViewById(R.id.user_others_home_temperament_rl);
		constellationText = (TextView) findViewById(R.id.user_others_home_constellation_tx);
		attendImage = (ImageView) findViewById(R.id.user_others_home_attend_img);
		signatureText = (TextView) findViewById(R.id.user_others_home_signature_tx);
		headImage = (SimpleDraweeView) findViewById(R.id.user_others_home_personal_detail_head_iv);
		headAuditText = (TextView) findViewById(R.id.user_others_home_personal_detail_head_audit_tv);
		picImg1 = (ImageView) findViewById(R.id.user_others_home_pic_img1);
		picPlayImg1 = (ImageView) findViewById(R.id.user_others_home_pic_play_img1);
		picImg2 = (ImageView) findViewById(R.id.user_others_home_pic_img2);
		picPlayImg2 = (ImageView) findViewById(R.id.user_others_home_pic_play_img2);
		picImg3 = (ImageView) findViewById(R.id.user_others_home_pic_img3);
		picPlayImg3 = (ImageView) findViewById(R.id.user_others_home_pic_play_img3);
		pictureWallLayout = (LinearLayout) findViewById(R.id.user_others_home_personal_picture_wall_ll);
		pictureWallPtLayout = (RelativeLayout) findViewById(R.id.user_others_home_picture_wall_pt_rl);
		userDataAuditText = (TextView) findViewById(R.id.user_others_home_user_data_audit_tv);
		userIdText = (TextView) findViewById(R.id.user_others_home_user_id_tx);
		userIdLayout = (RelativeLayout) findViewById(R.id.user_others_home_user_id_rl);
		maritalStatusText = (TextView) findViewById(R.id.user_others_home_marital_status_text);
		maritalStatusLayout = (RelativeLayout) findViewById(R.id.user_others_home_marital_status_rl);
		heightWeightText = (TextView) findViewById(R.id.user_others_home_height_weight_text);
		heightWeightLayout = (RelativeLayout) findViewById(R.id.user_others_home_height_weight_rl);
		occupationText = (TextView) findViewById(R.id.user_others_home_occupation_text);
		occupationLayout = (RelativeLayout) findViewById(R.id.user_others_home_occupation_rl);
		hometownText = (TextView) findViewById(R.id.user_others_home_hometown_text);
		hometownLayout = (RelativeLayout) findViewById(R.id.user_others_home_hometown_rl);
		interestText = (TextView) findViewById(R.id.user_others_home_interest_text);
		interestLayout = (RelativeLayout) findViewById(R.id.user_others_home_interest_rl);
		oftenText = (TextView) findViewById(R.id.user_others_home_often_text);
		oftenLayout = (RelativeLayout) findViewById(R.id.user_others_home_often_rl);
		dateNoText = (TextView) findViewById(R.id.user_others_home_date_no_tx);
		themeText = (TextView) findViewById(R.id.user_others_home_theme_tx);
		payTypeText = (TextView) findViewById(R.id.user_others_home_pay_type_tx);
		datetimeText = (TextView) findViewById(R.id.user_others_home_datetime_tx);
		addressText = (TextView) findViewById(R.id.user_others_home_address_tx);
		dateTypeText = (TextView) findViewById(R.id.user_others_home_date_type_tx);
		datePtLayout = (LinearLayout) findViewById(R.id.user_others_home_date_pt_ly);
		dateLayout = (RelativeLayout) findViewById(R.id.user_others_home_date_rl);
		wantGoImage = (ImageView) findViewById(R.id.user_others_home_want_go_img);
		wantThemeText = (TextView) findViewById(R.id.user_others_home_want_them_tx);
		wantAddressText = (TextView) findViewById(R.id.user_others_home_want_address_tx);
		wantGoLayout = (LinearLayout) findViewById(R.id.user_others_home_want_go_ll);
		situationImage = (ImageView) findViewById(R.id.user_others_home_situation_img);
		situationContentText = (TextView) findViewById(R.id.user_others_home_situation_content_tx);
		situationTimeText = (TextView) findViewById(R.id.user_others_home_situation_time_tx);
		dynamicLayout = (LinearLayout) findViewById(R.id.user_others_home_dynamic_ly);
		giftNoText = (TextView) findViewById(R.id.user_others_home_gift_no_tx);
		gift1Image = (ImageView) findViewById(R.id.user_others_home_gift1_img);
		gift2Image = (ImageView) findViewById(R.id.user_others_home_gift2_img);
		gift3Image = (ImageView) findViewById(R.id.user_others_home_gift3_img);
		giftPtLayout = (LinearLayout) findViewById(R.id.user_others_home_gift_pt_ly);
		personalGiftLayout = (RelativeLayout) findViewById(R.id.user_others_home_personal_gift_rl);
		detailText = (TextView) findViewById(R.id.user_others_home_detail_tx);
		detailLayout = (LinearLayout) findViewById(R.id.user_others_home_detail_ly);
		sayHelloImage = (ImageView) findViewById(R.id.user_others_home_chat_say_hello_iv);
		sayHelloText = (TextView) findViewById(R.id.user_others_home_chat_say_hello_tv);
		chatLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_ly);
		chatImage = (ImageView) findViewById(R.id.user_others_home_chat_iv);
		chatVoiceCallLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_voice_call_ll);
		sayHelloLayout = (LinearLayout) findViewById(R.id.user_others_home_chat_say_hello_ly);
		agreeAmLayout = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_rl);
		dateDetailLayout = (RelativeLayout) findViewById(R.id.user_others_home_personal_buttom_date_detail_rl);
		agreeAmMainLayout = (LinearLayout) findViewById(R.id.user_others_home_personal_buttom_agreeAm_main_ll);

		// These views share this activity's onClick.
		headImage.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		moreImgLayout.setOnClickListener(this);
		fansLayout.setOnClickListener(this);
		followsLayout.setOnClickListener(this);
		attendImage.setOnClickListener(this);
		pictureWallLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		wantGoLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		personalGiftLayout.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		chatLayout.setOnClickListener(this);
		// Voice-call clicks reach onClick through a ThrottledClickListener wrapper (constructed
		// with 1000) instead of directly.
		chatVoiceCallLayout.setOnClickListener(new ThrottledClickListener(this,1000));
		sayHelloLayout.setOnClickListener(this);
		agreeAmLayout.setOnClickListener(this);
		dateDetailLayout.setOnClickListener(this);

		// 照片墙一行三张，高度取单张宽度
		int horizontalPadding = dpToPx(this, 32 + 32 + 10 + 10 + 10);
		int width = (getWindowManager().getDefaultDisplay().getWidth() - horizontalPadding) / 3;
		pictureWallLayout.getLayoutParams().height = width;
		pictureWallPtLayout.getLayoutParams().height = width;

		// Under the default configuration the gift section stays hidden here and in refreshView.
		personalGiftLayout.setVisibility(MyApplication.isDefaultConfig() ? View.GONE : View.VISIBLE);


		headBgImage = (SimpleDraweeView) findViewById(R.id.user_others_home_head_bg);
		infoNicknameText = (TextView) findViewById(R.id.user_others_home_info_nickname_tx);
		infoWeightText = (TextView) findViewById(R.id.user_others_home_info_weight_tx);
		infoHeightText = (TextView) findViewById(R.id.user_others_home_info_height_tx);
		infoWeightLayout = (RelativeLayout) findViewById(R.id.user_others_home_info_weight_rl);
		infoHeightLayout = (RelativeLayout) findViewById(R.id.user_others_home_info_height_rl);
	}


	/**
	 * Both call sites, in the unlock click, pass the appointment id as a string first, the date id
	 * as the target, null coordinates and code 119. The reply therefore lands in the unlock branch
	 * of handleResponse.
	 */
	protected void requestLocationUpdate(String city, long targetId, Double lat, Double lng, int requestId) {
		showLoading(StringDecoder.decode(""));
		RequestFactory.locationRequest(city, targetId, lat, lng).send(getActivity2(), requestId,
				StringDecoder.decode(""));
	}

	/**
	 * Requires dateDialog to be non-null. totalAmount is the date price truncated to a long, so
	 * 99.9 becomes 99. The description shows selectedAmount × 10 alongside selectedAmount, so a
	 * deductible of 5 shows 50 and 5.
	 */
	private void refreshDateDialog() {
		selectedAmount = CommonUtils.computeCappedAmount(personalHome.getDatePrice());
		totalAmount = (long) personalHome.getDatePrice();
		dateDialog.deductibleDescText.setText(CommonUtils.getFormattedString(getActivity2(),
				new String[] { "" + selectedAmount * 10, "" + selectedAmount }, R.string.reply_date_deductible_desc));

		unitPrice = totalAmount;
		dateDialog.priceDescText.setText(CommonUtils.getFormattedString(getActivity2(), new String[] { "" + totalAmount },
				R.string.agree_date_novip_num));
		// Reapplies the deduction box's current state, stored as the view's tag, so the
		// recalculated prices keep the user's choice.
		updateDeductionBox(dateDialog.deductionBoxImage.getTag());
	}

	/**
	 * The tag holds one of two StringDecoder values. The first clears the deduction, so unitPrice
	 * equals totalAmount. The second subtracts the deductible: a total of 100 with selectedAmount
	 * 5 gives unitPrice 95 and deductibleAmount 5. Any other tag leaves unitPrice as it was.
	 */
	private void updateDeductionBox(Object tag) {
		String state = (String) tag;
		if (TextUtils.equals(state, StringDecoder.decode(""))) {
			unitPrice = totalAmount;
			deductibleAmount = 0;
			dateDialog.deductionBoxImage.setImageResource(R.drawable.deduction_box);
			dateDialog.priceText.setText(unitPrice + StringDecoder.decode(""));
		} else if (TextUtils.equals(state, StringDecoder.decode(""))) {
			unitPrice = totalAmount - selectedAmount;
			deductibleAmount = selectedAmount;
			dateDialog.deductionBoxImage.setImageResource(R.drawable.deduction_box_selct);
			dateDialog.priceText.setText(unitPrice + StringDecoder.decode(""));
		}
		// The price label is written again after the branches, so it still reflects unitPrice when
		// the tag matched neither value.
		dateDialog.priceText.setText(unitPrice + StringDecoder.decode(""));
		// The coin balance is formatted with formatNumber, then parsed as a long before it is
		// compared with unitPrice. The hint and the confirm button's text and tag are set to the
		// matching pair in each branch, and the tag records which branch applied.
		if (Long.parseLong(CommonUtils.formatNumber(MyApplication.currentUser.getCoinBalance().doubleValue())) >= unitPrice) {
			 dateDialog.rechargeHintView.setVisibility(View.GONE);
			 dateDialog.confirmButton.setText(StringDecoder.decode(""));
			 dateDialog.confirmButton.setTag(StringDecoder.decode(""));

		} else {
		     dateDialog.rechargeHintView.setVisibility(View.VISIBLE);
			 dateDialog.confirmButton.setText(StringDecoder.decode(""));
			 dateDialog.confirmButton.setTag(StringDecoder.decode(""));

		}
	}

	@Override
	public void handleResponse(HttpResponse response, int requestId) {
		// super runs first, then the progress indicator closes for every request code before the
		// reply is examined.
		super.handleResponse(response, requestId);

		dismissProgress();
		// Status read from the reply's JSON. In every branch that uses it, 0 means success.
		int response0 = response.getJson().optInt(StringDecoder.decode(""));
		switch (requestId) {
		// 获取段位
		case 110:
			// Code 110 is sent by the failure path of reply 331. On success its parsed data
			// replaces agoraInfo, and the rank is only logged.
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				agoraInfo = JsonParser.parseAgoraWithId(response.getJson());
				int rank = agoraInfo.getRank();
				Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + rank);
			}
			break;
		case 111: // 获取用户信息页
			if (response0 == 0) {
				JSONObject dataObj = response.getJson();
				// The parsed profile replaces the placeholder model, and user becomes non-null,
				// which from here on lets refreshView draw.
				personalHome = JsonParser.parsePersonalHome(dataObj);
				user = personalHome.getUser();

				// 双方性别标识均为1时提示并关闭页面
				if (MyApplication.currentUser.getSex().intValue() == 1 && user.getSex().intValue() == 1) {
					showToast2(StringDecoder.decode(""));
					finish();
					return;
				}
				// Caches the target's nickname and head URL for IM display. A null head URL
				// becomes an empty Uri.
				UserInfoDao.save(new UserInfo("" + userId, user.getNickname(), Uri.parse(user.getHeadUrl() == null ? "" : user.getHeadUrl())));
				// The bottom bar is set from the appointment id in the parsed profile. The nested
				// object below may then override dateId and appointmentId, and those overridden
				// values are what the unlock and detail clicks read.
				updateChatButtons(personalHome.getAppointmentId()); // 初始化聊天按钮
				// 保存性别标识
				sexType = user.getSex();
				JSONObject resultObj = dataObj.optJSONObject(StringDecoder.decode(""));
				if (resultObj != null) {
					personalHome.setDateId(resultObj.optInt(StringDecoder.decode("")));
					personalHome.setAppointmentId(resultObj.optInt(StringDecoder.decode("")));
				}
				refreshView();
			} else {
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 112:
			if (response0 == 0) {
				showToast2(StringDecoder.decode(""));
			} else {
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 113: // 关注
			if (response0 == 0) {
				// Follow succeeded. The page updates locally instead of refetching: attend status
				// becomes 1 and the fan count goes up by one, so 10 shows as 11.
				personalHome.setAttendStatus(Integer.valueOf(1));
				// follow +1;
				user.setFansCount(Integer.valueOf(user.getFansCount().intValue() + 1));

				refreshView();
				showToast2(StringDecoder.decode(""));
				attendImage.setImageResource(R.drawable.profile_btn_attended);
			} else {
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 114: // 取消关注
			if (response0 == 0) {
				// Unfollow succeeded. Attend status returns to 0 and the fan count drops by one,
				// so 11 shows as 10.
				personalHome.setAttendStatus(Integer.valueOf(0));
				// follow -1
				user.setFansCount(Integer.valueOf(user.getFansCount().intValue() - 1));
				refreshView();
				showToast2(StringDecoder.decode(""));
				attendImage.setImageResource(R.drawable.profile_btn_attend);
			} else {
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 115: // 屏蔽
			if (response0 == 0) {
				// Block succeeded. blockStatus becomes 1 so the next popup offers the opposite
				// action, and a false flag is stored for the caller.
				personalHome.setBlockStatus(Integer.valueOf(1));
				resultIntent.putExtra(StringDecoder.decode(""), false);
				showToast2(StringDecoder.decode(""));

			} else {
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 116: // 取消屏蔽
			if (response0 == 0) {
				// Unblock succeeded. blockStatus returns to 0 and a true flag is stored, which
				// makes finish return RESULT_OK.
				personalHome.setBlockStatus(Integer.valueOf(0));
				resultIntent.putExtra(StringDecoder.decode(""), true);
				showToast2(StringDecoder.decode(""));
			} else {
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 117: // 举报
			if (response0 == 0) {
				showToast2(StringDecoder.decode(""));
			} else {
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 118: // 打招呼接口返回数据
			if (response0 == 0) {
				// Greeting accepted. A flag is stored for the caller, and the greeting parsed from
				// the reply is then sent through the IM client by sendGreeting.
				resultIntent.putExtra(StringDecoder.decode(""), true);

				user.setBodyType(0);
				sendGreeting(JsonParser.parseGreet(response.getJson()));

				AnalyticsEvents.logGreetSent();
			} else {
				showToast2(response.getJson().optString(StringDecoder.decode("")));
			}
			break;
		case 119:
			JSONObject respData = response.getJson();
			if (respData.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));
				// Unlock succeeded. Resetting the appointment, date and price to zero and calling
				// updateChatButtons(0) swaps the bottom bar back to the chat buttons.
				personalHome.setAppointmentId(0L);
				personalHome.setDateId(0L);
				personalHome.setDatePrice(0.0);
				updateChatButtons(0L);
				if (dateDialog != null && dateDialog.isShowing()) {
					dateDialog.dismiss();
				}
				if (MyApplication.appConfig.getDateUnlockLimit() != -1) { // 如果服务器没有返回限制，不更新次数，以免出错
					MyApplication.appConfig.setDateUnlockCount(MyApplication.appConfig.getDateUnlockCount() + 1);
				}

				// firstOpen starts true and is only read here.
				if (firstOpen) {
					EventTracker.trackNoticeEvent();
				}

				// Updates the stored location from two numbers in the reply. After that, checkDate
				// sends the date IM message to the target.
				MyApplication.updateLocation(Double.valueOf(respData.optDouble(StringDecoder.decode(""))),
						Double.valueOf(respData.optDouble(StringDecoder.decode(""))));

				checkDate();
			} else {
				showToast2(respData.optString(StringDecoder.decode("")));
			}
			break;
		case 331:
			dismissProgress();
			JSONObject respObj = response.getJson();
			// Outer status 0 with a second field equal to 1 means the call was set up. A second
			// field not equal to 1 counts as a connect failure, and a non-zero outer status falls
			// to the final branch.
			if (respObj.optInt(StringDecoder.decode("")) == 0) {
				if (respObj.optInt(StringDecoder.decode("")) == 1) {
					AnalyticsEvents.logCallConnectSuccess();
					agoraInfo = JsonParser.parseAgora(response.getJson());
					// When the local and remote uids are equal the call is refused, and the break
					// also skips the location update below.
					if (TextUtils.equals(agoraInfo.getLocalUid(), agoraInfo.getRemoteUid())) {
						showToast2(StringDecoder.decode(""));
						break;
					}
					// Sets the user's level to 1 before passing the user, the call data, false and
					// 1002 as extras to the call screen.
					user.setLevel(1);
					openActivityWithFourExtras(ChatSingleCallActivity.class, StringDecoder.decode(""), user,
							StringDecoder.decode(""), agoraInfo, StringDecoder.decode(""), false, StringDecoder.decode(""),
							Integer.valueOf(1002));
				} else {
					AnalyticsEvents.logCallConnectFailed();
					String code = respObj.optString(StringDecoder.decode(""));
					// Shows the server's code text, or a fixed message when that field is empty.
					if (TextUtils.isEmpty(code)) {
						code = StringDecoder.decode("");
					}
					showToast2(code);
				}
				// The location is updated only when the reply carries a non-null value for that
				// key, and only the second coordinate is passed.
				if (!respObj.isNull(StringDecoder.decode(""))) {
					MyApplication.updateLocation(null, Double.valueOf(respObj.optDouble(StringDecoder.decode(""))));
				}
			} else {
				// On a non-zero status the page shows a toast and requests code 110 with arguments
				// 2, 4, the current time and two zeros. Its reply refreshes agoraInfo.
				showToast2(StringDecoder.decode(""));
				RequestFactory.conditionalRequest(2, 4, System.currentTimeMillis(), 0, 0).send(getActivity2(), 110,
						StringDecoder.decode(""));
			}
			break;
		}
	}

	protected void checkDate() {
		// Sends the target a private text message whose extra JSON comes from buildMessageExtra.
		// Send errors are ignored, and on success the conversation state is saved.
		TextMessage textMessage = TextMessage.obtain(StringDecoder.decode(""));
		textMessage.setExtra(buildMessageExtra());

		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), textMessage, null, null,
				new RongIMClient.SendMessageCallback() {

					@Override
					public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
					}

					@Override
					public void onSuccess(Integer arg0) {
						 // Once the send succeeds, a boolean preference is set and the
						 // conversation state is saved again.
						 PrefStore.saveBoolean(StringDecoder.decode(""), true);

						cachedChatInfo = RongMessageHelper.loadConversationState("" + user.getUserId());
						String lastMsgType = cachedChatInfo == null ? null
								: (String) cachedChatInfo.get(StringDecoder.decode(""));
						// The saved state depends on the last message type cached for this
						// conversation. If it matches either of two values, the first field is
						// saved as null; otherwise a fixed value is saved. Both calls record the
						// target's sex.
						if (TextUtils.equals(lastMsgType, StringDecoder.decode(""))
								|| TextUtils.equals(lastMsgType, StringDecoder.decode(""))) {
							RongMessageHelper.saveConversationState("" + user.getUserId(),
									null, null, null, null, "" + user.getSex(), false, true, null);
						} else {
							RongMessageHelper.saveConversationState("" + user.getUserId(), StringDecoder.decode(""), null,
									null, null, "" + user.getSex(), false, true, null);
						}
					}

				}, null);
	}

	// 添加额外参数
	private String buildMessageExtra() {
		// Holds a fixed pair plus the current date id as a string. If put throws, the trace is
		// printed and the partly built object is still returned.
		JSONObject extraObj = new JSONObject();
		try {
			extraObj.put(StringDecoder.decode(""), StringDecoder.decode(""));
			extraObj.put(StringDecoder.decode(""), "" + personalHome.getDateId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extraObj.toString();
	}

	private void updateChatButtons(long dateId) {
		// A positive appointment id shows the agree/detail bar in place of the chat bar. Zero or
		// negative shows chat and say-hello.
		if (dateId > 0L) {
			chatLayout.setVisibility(View.GONE);
			agreeAmMainLayout.setVisibility(View.VISIBLE);
		} else {
			chatLayout.setVisibility(View.VISIBLE);
			sayHelloLayout.setVisibility(View.VISIBLE);

			// The voice-call entry and icon appear only when CallUtils reports voice calls enabled
			// and MyApplication reports a positive balance.
			if (CallUtils.isVoiceCallEnabled() && MyApplication.hasPositiveBalance()) {
				chatVoiceCallLayout.setVisibility(View.VISIBLE);
				chatImage.setVisibility(View.VISIBLE);
			} else {
				chatVoiceCallLayout.setVisibility(View.GONE);
				chatImage.setVisibility(View.GONE);
			}
			agreeAmMainLayout.setVisibility(View.GONE);
		}
	}

	protected void sendGreeting(Greet greetData) {
		greetData.getType();
		// Captured in a final local so the asynchronous send callback can read it.
		final Integer improveFlag = greetData.getImproveFlag();
		TextMessage greetMsg = TextMessage.obtain(greetData.getContent());
		greetMsg.setExtra(greetData.getExtra());

		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId(),
				greetMsg, null, null, new RongIMClient.SendMessageCallback() {

					@Override
					public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
						showToast2(StringDecoder.decode(""));
					}

					@Override
					public void onSuccess(Integer arg0) {
						 PrefStore.saveBoolean(StringDecoder.decode(""), true);

						cachedChatInfo = RongMessageHelper.loadConversationState("" + user.getUserId());
						// The first greeting with no cached state creates a map of five entries:
						// user type, a fixed value, improve flag, true and sex. Each null source
						// value is replaced with a StringDecoder default before the map is saved
						// whole.
						if (cachedChatInfo == null) {// 本地无会话缓存时新建
							cachedChatInfo = new ConcurrentHashMap<>();
							cachedChatInfo.put(StringDecoder.decode(""),
									user.getUserType() == null ? StringDecoder.decode("") : ("" + user.getUserType().intValue()));
							cachedChatInfo.put(StringDecoder.decode(""), StringDecoder.decode(""));
							cachedChatInfo.put(StringDecoder.decode(""),
									improveFlag == null ? StringDecoder.decode("") : ("" + improveFlag.intValue()));
							cachedChatInfo.put(StringDecoder.decode(""), Boolean.valueOf(true));
							cachedChatInfo.put(StringDecoder.decode(""),
									user.getSex() == null ? StringDecoder.decode("") : ("" + user.getSex().intValue()));
							RongMessageHelper.saveConversationMap("" + user.getUserId(), cachedChatInfo);
						} else {
							// With existing state only the affected fields are passed, and nulls
							// leave the other fields as they are.
							RongMessageHelper.saveConversationState("" + user.getUserId(),
									null, improveFlag == null ? StringDecoder.decode("")
											: ("" + improveFlag.intValue()),
									true, user.getUserType() == null ? StringDecoder.decode("") : ("" + user.getUserType().intValue()),
									user.getSex() == null ? StringDecoder.decode("") : ("" + user.getSex().intValue()), null, null, null);
						}

						// Stores a count of 1 for this conversation after the greeting is sent.
						RongMessageHelper.saveDefaultCount("" + user.getUserId(), Integer.valueOf(1));

						// Reads the two most recent messages to decide the button state. An error
						// leaves the button in quick-reply mode.
						RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), 2,
								new RongIMClient.ResultCallback() {

									@Override
									public void onError(RongIMClient.ErrorCode arg0) {
										updateSayHelloButton(true);
									}

									@Override
									public void onSuccess(Object arg0) {
										handleLatestMessages((List<Message>) arg0);
									}

									public void handleLatestMessages(List<Message> messageList) {
										boolean quickReply = true;
										// At most one message (the greeting itself) means the
										// target has not replied. The conversation is removed on
										// the UI thread, and the button switches to its
										// non-quick-reply state.
										if (messageList == null || messageList.size() <= 1) {
											runOnUiThread(new Runnable() {

												@Override
												public void run() {
													RongIM.getInstance().removeConversation(
															Conversation.ConversationType.PRIVATE,
															"" + user.getUserId(), null);
												}
											});
											quickReply = false;
										}
										updateSayHelloButton(quickReply);
									}
								});
					}
				}, null);

	}

	protected void requestSayHello() {
		// Sends the target id and sex as strings with the unboxed chat status, under code 118.
		// This needs user to be loaded, so onClick checks for null before calling.
		showLoading(null);
		RequestFactory.stringStringIntRequest("" + user.getUserId(), "" + user.getSex(),
				user.getChatStatus().intValue()).send(getActivity2(), 118, StringDecoder.decode(""));
	}

	void refreshView() {
		// Nothing is drawn until reply 111 has set user. The empty placeholder model alone does
		// not get past this check.
		if (personalHome == null || user == null) {
			return;
		}

		// 头部信息
		headBgImage.setImageURI(CommonUtils.normalizeUrl(personalHome.getUser().getHeadUrl()));
		headImage.setImageURI(CommonUtils.normalizeUrl(personalHome.getUser().getHeadUrl()));
		// A head audit status of 1 shows the under-review label. Any other value hides it.
		headAuditText.setVisibility(personalHome.getHeadAuditStatus() == 1 ? View.VISIBLE : View.GONE);
		nicknameText.setText(personalHome.getUser().getNickname());
		infoNicknameText.setText(personalHome.getUser().getNickname());
		// A null or 0 VIP type hides the badge. Any other value shows the single VIP label.
		if (personalHome.getUser().getVipType() == null || personalHome.getUser().getVipType().intValue() == 0) {
			vipImage.setVisibility(View.GONE);
		} else {
			vipImage.setVisibility(View.VISIBLE);
			vipImage.setImageResource(R.drawable.vip_label_vip);
		}
		// Sex 0 shows the woman-styled age badge. Every other value, including 1, shows the
		// man-styled one.
		if (personalHome.getUser().getSex().intValue() == 0) {
			womanLayout.setVisibility(View.VISIBLE);
			manLayout.setVisibility(View.GONE);
			womanAgeText.setText("" + personalHome.getUser().getAge());
		} else {
			womanLayout.setVisibility(View.GONE);
			manLayout.setVisibility(View.VISIBLE);
			manAgeText.setText("" + personalHome.getUser().getAge());
		}

		if (personalHome.getUser().getTemperament() == null || personalHome.getUser().getTemperament().intValue() == 0) {
			temperamentLayout.setVisibility(View.GONE);
			temperamentText.setText("");
		} else {
			temperamentLayout.setVisibility(View.VISIBLE);
			temperamentLayout.setBackgroundResource(R.drawable.x_yh_icon_sex_man_small_b);
			// The temperament value indexes straight into MyApplication.titlesB, so a temperament
			// of 2 shows titlesB[2]. Null and 0 hide the row instead.
			temperamentText.setText(MyApplication.titlesB[personalHome.getUser().getTemperament()]);

		}
		if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
			constellationText.setText(MeHomeActivity
					.getConstellation(personalHome.getUser().getBirthday()));
		} else {
			constellationText.setText("");
		}

		// The follow button image is changed only for status 0 or 1. Any other value keeps the
		// image it already had.
		if (personalHome.getAttendStatus() != null && personalHome.getAttendStatus().intValue() == 0) {
			attendImage.setImageResource(R.drawable.profile_btn_attend);
		} else if (personalHome.getAttendStatus() != null && personalHome.getAttendStatus().intValue() == 1) {
			attendImage.setImageResource(R.drawable.profile_btn_attended);
		}

		// An empty signature leaves the previous text in place instead of clearing it.
		if (!TextUtils.isEmpty(personalHome.getUser().getSignature())) {
			signatureText.setText(personalHome.getUser().getSignature());
		}

		// 审核中介绍
		userDataAuditText.setVisibility(personalHome.getDataAuditStatus() == 1 ? View.VISIBLE : View.GONE);
		userIdText.setText("" + userId);

		// 婚恋状况
		if (user.getMaritalStatus() != null) {
			maritalStatusLayout.setVisibility(View.VISIBLE);
			// Codes 1 to 5 each map to their own label. Any other code hides the row, as a null
			// status does.
			switch (user.getMaritalStatus()) {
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
		} else {
			maritalStatusLayout.setVisibility(View.GONE);
		}

		// 身高体重
		if (user.getHeight() != null && user.getWeight() != null) {
			infoWeightLayout.setVisibility(View.VISIBLE);
			infoHeightLayout.setVisibility(View.VISIBLE);
			infoWeightText.setText(user.getWeight() + StringDecoder.decode(""));
			infoHeightText.setText(user.getHeight() + StringDecoder.decode(""));
			heightWeightText.setText(
					StringDecoder.decode("") + user.getHeight() + StringDecoder.decode("") + user.getWeight()
							+ StringDecoder.decode(""));
		} else {
			heightWeightLayout.setVisibility(View.GONE);
			infoWeightLayout.setVisibility(View.GONE);
			infoHeightLayout.setVisibility(View.GONE);

		}

		// 职业
		if (!TextUtils.isEmpty(user.getOccupation())) {
			occupationLayout.setVisibility(View.VISIBLE);
			occupationText.setText(user.getOccupation());
		} else {
			occupationLayout.setVisibility(View.GONE);
		}

		// 故乡
		if (!TextUtils.isEmpty(user.getHometownProvince()) && !TextUtils.isEmpty(user.getHometownCity())) {
			hometownText.setText(user.getHometownProvince() + StringDecoder.decode("") + user.getHometownCity());
		} else {
			hometownLayout.setVisibility(View.GONE);
		}

		// 兴趣爱好
		if (!TextUtils.isEmpty(user.getInterest())) {
			interestLayout.setVisibility(View.VISIBLE);
			interestText.setText(user.getInterest());
		} else {
			interestLayout.setVisibility(View.GONE);
		}

		// 经常出入
		if (!TextUtils.isEmpty(user.getFrequentPlace())) {
			oftenText.setText(user.getFrequentPlace());
		} else {
			oftenLayout.setVisibility(View.GONE);
		}

		Integer dateCount = personalHome.getDateCount();
		dateNoText.setText(dateCount == null ? StringDecoder.decode("") : ("" + dateCount));
		// Date details appear only when date info exists and the count is positive. Otherwise the
		// placeholder is shown.
		if (personalHome.getDateInfo() != null && dateCount != null && dateCount.intValue() > 0) {
			datePtLayout.setVisibility(View.GONE);
			themeText.setText(personalHome.getDateInfo().getTheme());

			String timeStr = DateUtils.formatWithWeekday(personalHome.getDateInfo().getDateTime(),
					StringDecoder.decode(""), null);
			// Time types 1 to 5 add their own suffix to the weekday-formatted time. Type 0 formats
			// with two patterns instead, and any other type leaves the previous text.
			if (personalHome.getDateInfo().getTimeType() == 1) {
				datetimeText.setText(timeStr + StringDecoder.decode(""));
			} else if (personalHome.getDateInfo().getTimeType() == 2) {
				datetimeText.setText(timeStr + StringDecoder.decode(""));
			} else if (personalHome.getDateInfo().getTimeType() == 3) {
				datetimeText.setText(timeStr+ StringDecoder.decode(""));
			} else if (personalHome.getDateInfo().getTimeType() == 4) {
				datetimeText.setText(timeStr + StringDecoder.decode(""));
			} else if (personalHome.getDateInfo().getTimeType() == 5) {
				datetimeText.setText(timeStr + StringDecoder.decode(""));
			} else if (personalHome.getDateInfo().getTimeType() == 0) {
				datetimeText.setText(DateUtils.formatWithWeekday(personalHome.getDateInfo().getDateTime(),
						StringDecoder.decode(""), StringDecoder.decode("")));
			}

			addressText.setText(personalHome.getDateInfo().getAddress());

			dateTypeText.setText(personalHome.getDateInfo().getDateTypeName());

			// Pay types 0 to 2 set a label. Other values keep the earlier text.
			switch (personalHome.getDateInfo().getPayType()) {
			case 0:
				payTypeText.setText(StringDecoder.decode(""));
				break;
			case 1:
				payTypeText.setText(StringDecoder.decode(""));
				break;
			case 2:
				payTypeText.setText(StringDecoder.decode(""));
				break;
			}

			ScreenInfo deviceInfo = MyApplication.deviceInfo;
			// Limits the theme width to the screen width minus 180 dp. On a 1080 px screen at
			// density 3 that is 1080 − 540 = 540 px.
			themeText.setMaxWidth(deviceInfo.screenWidth - dpToPx(getActivity2(), 180));
		} else {
			datePtLayout.setVisibility(View.VISIBLE);
		}

		// 礼物
		if (personalHome.getGiftCount() == null || personalHome.getGiftCount().intValue() == 0) {
			personalGiftLayout.setVisibility( MyApplication.isDefaultConfig() ? View.GONE: View.VISIBLE);
			giftPtLayout.setVisibility( MyApplication.isDefaultConfig() ? View.GONE: View.VISIBLE);
		} else {
			  personalGiftLayout.setVisibility( MyApplication.isDefaultConfig() ? View.GONE: View.VISIBLE);
			  giftPtLayout.setVisibility(View.GONE);

			giftNoText.setText(personalHome.getGiftCount() + "");

			// All three slots are hidden first, then the loop shows one per URL, up to three. The
			// cache key is the URL with the slot index appended, so two URLs fill slots 1 and 2
			// and leave slot 3 hidden.
			gift1Image.setVisibility(View.GONE);
			gift2Image.setVisibility(View.GONE);
			gift3Image.setVisibility(View.GONE);

			for (int i = 0; i < personalHome.getGiftUrls().length; i++) { // 显示礼物
				switch (i) {
				case 0:
					gift1Image.setVisibility(View.VISIBLE);
					new ImageLoadRequest(personalHome.getGiftUrls()[0], personalHome.getGiftUrls()[0] + i, 1000).load(gift1Image, 200);
					break;
				case 1:
					gift2Image.setVisibility(View.VISIBLE);
					new ImageLoadRequest(personalHome.getGiftUrls()[1], personalHome.getGiftUrls()[1] + i,
							1000).load(gift2Image, 200);
					break;
				case 2:
					gift3Image.setVisibility(View.VISIBLE);
					new ImageLoadRequest(personalHome.getGiftUrls()[2], personalHome.getGiftUrls()[2] + i,
							1000).load(gift3Image, 200);
					break;
				}
			}
		}

		if (personalHome.getDynamic() == null) {
			dynamicLayout.setVisibility(View.GONE);
		} else {
			dynamicLayout.setVisibility(View.VISIBLE);
			if (personalHome.getDynamic().getImageUrl() != null) {
				new ImageLoadRequest(personalHome.getDynamic().getImageUrl(),
						personalHome.getDynamic().getImageUrl() + StringDecoder.decode(""), 1000).load(situationImage, 450);
			}
			// When replace text exists, every occurrence of a StringDecoder token in the content
			// is replaced with it. Otherwise the raw content is shown.
			if (personalHome.getDynamic().getReplaceText() != null) {
				situationContentText.setText(personalHome.getDynamic().getContent().replace(StringDecoder.decode(""),
						personalHome.getDynamic().getReplaceText()));
			} else {
				situationContentText.setText(personalHome.getDynamic().getContent());
			}
			situationTimeText.setText(personalHome.getDynamic().getTimeText());
		}

		if (personalHome.getWantGo() != null) {
			wantGoLayout.setVisibility(View.VISIBLE);
			wantAddressText.setText(personalHome.getWantGo().getAddress());
			wantThemeText.setText(personalHome.getWantGo().getTheme());
			// Loads the want-go image into its view with the arguments 200 and 450.
			new ImageLoadRequest(personalHome.getWantGo().getImageUrl(), Integer.valueOf(200)).load(wantGoImage, 450);
		} else {
			wantGoLayout.setVisibility(View.GONE);
		}

		if (user != null && !TextUtils.isEmpty(user.getFrequentPlace())) {
			detailText.setText(StringDecoder.decode("") + user.getFrequentPlace());
		} else {
			detailText.setText("");
		}

		// Play overlays and default backgrounds are reset before the photos load, so a redraw with
		// fewer pictures does not keep old overlays.
		picPlayImg1.setVisibility(View.GONE);
		picPlayImg2.setVisibility(View.GONE);
		picPlayImg3.setVisibility(View.GONE);

		picImg1.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
		picImg2.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);
		picImg3.setBackgroundResource(R.drawable.yh_icon_default_pic_middle);

		// Each of the first three pictures loads into its own slot with the default image as
		// placeholder. A media type of 1 also shows that slot's play overlay, and pictures after
		// the third are ignored.
		if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
			for (int i = 0; i < personalHome.getPics().size(); i++) {
				pictureWallPtLayout.setVisibility(View.GONE);
				picImg1.setVisibility(View.VISIBLE);
				picImg2.setVisibility(View.VISIBLE);
				picImg3.setVisibility(View.VISIBLE);
				switch (i) {
				case 0:
					new ImageLoadRequest(personalHome.getPics().get(0)
							.getUrl(), personalHome.getPics().get(i).getUrl()+"").load(picImg1, R.drawable.yh_icon_default_pic_middle, 200);
					if (personalHome.getPics().get(0).getMediaType() == 1) { // 视屏标识
						picPlayImg1.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					new ImageLoadRequest(personalHome.getPics().get(1).getUrl(), personalHome.getPics().get(i).getUrl()+"").load(picImg2, R.drawable.yh_icon_default_pic_middle, 200);
					if (personalHome.getPics().get(1).getMediaType() == 1) {
						picPlayImg2.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					new ImageLoadRequest(personalHome.getPics().get(2).getUrl(), personalHome.getPics().get(i).getUrl()+"").load(picImg3, R.drawable.yh_icon_default_pic_middle, 200);
					if (personalHome.getPics().get(2).getMediaType() == 1) {
						picPlayImg3.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		} else {
			pictureWallPtLayout.setVisibility(View.VISIBLE);
			picImg1.setVisibility(View.GONE);
			picImg2.setVisibility(View.GONE);
			picImg3.setVisibility(View.GONE);
		}

		if (user != null) {
			fansNoText.setText("" + user.getFansCount());
			followsNoText.setText("" + user.getFollowsCount());

			// When both city and province equal a fixed StringDecoder value, the values saved in
			// MyApplication are shown instead. The label is cleared if either part is still null.
			String location = user.getCity();
			String province = user.getProvince();
			if (TextUtils.equals(location, StringDecoder.decode(""))
					&& TextUtils.equals(province, StringDecoder.decode(""))) {
				location = MyApplication.getSavedSign();
				province = MyApplication.getSavedLocation();
			}
			if (location != null && province != null) {
				locCityText.setText(CommonUtils.formatCityName(province, location));
			} else {
				locCityText.setText("");
			}
		}
		if (user != null && !TextUtils.isEmpty(user.getActiveTime())) {
			timeText.setText(user.getActiveTime());
		}
		if (user != null && user.getDistance() != null) {
			distanceText.setVisibility(View.VISIBLE);
			// The distance is divided by 1000 before formatting, so 2500 shows as
			// formatNumber(2.5) followed by a suffix.
			distanceText.setText(CommonUtils.formatNumber(user.getDistance().doubleValue() / 1000.0D) + StringDecoder.decode(""));
		}

		// Every redraw re-reads the IM history, so the say-hello button follows the latest
		// conversation state.
		checkLastMessage();
	}

	/**
	 * Fetches the two newest messages. Quick-reply stays true unless there is exactly one message,
	 * which this user sent as text, and whose extra JSON carries a marker value under a known key.
	 */
	private void checkLastMessage() {
		RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, "" + user.getUserId(), 2,
				new RongIMClient.ResultCallback() {

					@Override
					public void onError(RongIMClient.ErrorCode arg0) {
						updateSayHelloButton(true);
					}

					@Override
					public void onSuccess(Object arg0) {
						handleLatestMessages((List<Message>) arg0);
					}

					public void handleLatestMessages(List<Message> messageList) {
						boolean quickReply = true;
						if (messageList != null && messageList.size() == 1) {
							Message msgBean = messageList.get(0);
							if (msgBean.getMessageDirection() == Message.MessageDirection.SEND
									&& (msgBean.getContent() instanceof TextMessage)) {
								String extra = ((TextMessage) msgBean.getContent()).getExtra();
								// A malformed or null extra throws here. Both exceptions are
								// caught, which leaves quickReply true.
								try {
									JSONObject extraObj = new JSONObject(extra);
									quickReply = !TextUtils
											.equals(extraObj.optString(StringDecoder.decode("")),
													StringDecoder.decode(""));
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (NullPointerException e) {
									e.printStackTrace();
								}
							}
						}
						updateSayHelloButton(quickReply);
					}
				});
	}

	/**
	 * The button's tag records the chosen mode, which the say-hello click compares to decide
	 * between opening a chat and requesting a greeting. The quick-reply choice applies only when
	 * the chat status is 0.
	 */
	private void updateSayHelloButton(boolean quickReply) {
		if (user != null && user.getChatStatus() != null && user.getChatStatus().intValue() == 0) {
			if (quickReply) {
				sayHelloText.setText(StringDecoder.decode(""));
				sayHelloImage.setImageResource(R.drawable.talk_icon_quick_reply);
				sayHelloLayout.setTag(StringDecoder.decode(""));
			} else {
				// Non-quick-reply mode greys the text and removes the icon.
				sayHelloText.setText(StringDecoder.decode(""));
				sayHelloText.setTextColor(getResources().getColor(R.color.font_gray));
				sayHelloImage.setImageDrawable(null);
				sayHelloLayout.setTag(StringDecoder.decode(""));
			}
		} else {
			sayHelloText.setText(StringDecoder.decode(""));
			sayHelloImage.setImageResource(R.drawable.icon_greet_yellow);
			sayHelloLayout.setTag(StringDecoder.decode(""));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_others_home_back_ly: // 返回
			finish();
			break;
		case R.id.user_others_home_personal_picture_wall_ll: // 相册
			// The album opens only when pictures exist. The target id is stored in a preference
			// before the activity opens.
			if (personalHome != null && personalHome.getPics() != null
					&& personalHome.getPics().size() > 0) { // 有照片才能打开相册
				MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
				PrefStore.saveLong(StringDecoder.decode(""), userId.longValue());
				openActivity(VideoAndPhotoActivity.class);
			}
			break;
		case R.id.user_others_home_date_rl:
			// Unboxes dateCount, so this branch assumes the profile supplied a count along with
			// the date info.
			if (personalHome != null && personalHome.getDateInfo() != null
					&& personalHome.getDateCount().intValue() > 0) {
				MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
				PrefStore.saveLong(StringDecoder.decode(""), userId.longValue());
				openActivity(PublishDateActivity.class);
			}
			break;
		case R.id.user_others_home_want_go_ll: // 他想去的地方
			MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
			// Passes the target id and the sexType saved from reply 111 as the two extras.
			openActivityWithTwoExtras(WantGoActivity.class, StringDecoder.decode(""), userId,
					StringDecoder.decode(""), sexType);
			break;
		case R.id.user_others_home_dynamic_ly: // 他的动态
			MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
			PrefStore.saveLong(StringDecoder.decode(""), userId.longValue());
			openActivity(DynamicMyselfActivity.class);
			break;
		case R.id.user_others_home_top_main_more_img_rl:
			// blockStatus must be non-null before createMorePopup unboxes it, which holds only
			// after a profile has loaded.
			if (personalHome != null && personalHome.getBlockStatus() != null) {
				createMorePopup().showAsDropDown(moreImgLayout);
			} else {
				showToast2(StringDecoder.decode(""));
			}
			break;
		case R.id.user_others_home_attend_img:
			MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
			// Status 0 sends follow request 113. Status 1 only makes the button unclickable, and a
			// missing status shows a toast.
			if (personalHome != null && personalHome.getAttendStatus() != null && personalHome.getAttendStatus().intValue() == 0) { // 关注
				attendImage.setClickable(true);
				showLoading(StringDecoder.decode(""));
				RequestFactory.idRequest(userId.longValue()).send(getActivity2(), 113,
						StringDecoder.decode(""));
			} else if (personalHome != null && personalHome.getAttendStatus() != null
					&& personalHome.getAttendStatus().intValue() == 1) {
				attendImage.setClickable(false);
			} else {
				showToast2(StringDecoder.decode(""));
			}
			break;
		case R.id.user_others_home_personal_detail_head_iv: // 头像
			MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
			// Opens the image viewer with the original and display head URLs. A third extra is set
			// only while the head is under audit (status 1).
			if (personalHome.getUser() != null) {
				Intent intent = new Intent(getActivity2(), ImageDetailActivity.class);
				intent.putExtra(StringDecoder.decode(""),
						Uri.parse(CommonUtils.normalizeUrl(personalHome.getUser().getOriginalHeadUrl())));
				intent.putExtra(StringDecoder.decode(""),
						Uri.parse(CommonUtils.normalizeUrl(personalHome.getUser().getHeadUrl())));
				intent.putExtra(StringDecoder.decode(""), personalHome.getHeadAuditStatus() == 1 ? StringDecoder.decode("") : null);
				startActivity(intent);
			} else {
				showToast2(StringDecoder.decode(""));
			}
			break;
		case R.id.user_others_home_personal_gift_rl: // 赠送礼物
			if(!MyApplication.isDefaultConfig()){
				MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
				PrefStore.saveLong(StringDecoder.decode(""), userId.longValue());
				// Hands the target to the gift flow through MyApplication with an empty goods
				// list. onRestart later reads both back to merge the sent gifts.
				MyApplication.otherUser = user;
				MyApplication.goodsList = new Vector<>();
				openActivity(GiftActivity.class);
			}else{
				showToast2(StringDecoder.decode(""));
			}

			break;
		case R.id.user_others_home_chat_voice_call_ll: // 语音聊天
			if (CallUtils.canStartVoiceCall()) {
				// A call balance at or above the configured voice price opens the pay prompt (type
				// 1). A lower balance opens the recharge prompt (type 2). Both use level 1.
				if (MyApplication.currentUser.getCallBalance() >= MyApplication.appConfig.getVoiceCallPrice()) { // 收费
					showVoiceCallDialog(1, 1);
				} else { // 充值
					AnalyticsEvents.logVoiceCallRecharge();
					showVoiceCallDialog(2, 1);
				}
			} else {
				showToast2(StringDecoder.decode(""));
			}
			break;
		case R.id.user_others_home_chat_say_hello_ly: // 聊天还是打招呼
			MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
			if (personalHome == null || user == null) {
				showToast2(StringDecoder.decode(""));
				return;
			}
			UserInfoDao.save(new UserInfo("" + userId, user.getNickname(),
					Uri.parse(user.getHeadUrl() == null ? "" : user.getHeadUrl())));
			// Compares the tag written by updateSayHelloButton. One value opens the IM private
			// chat, another requests a greeting, and any other tag does nothing.
			if (StringDecoder.decode("").equals(sayHelloLayout.getTag())) {
				RongIM.getInstance().startPrivateChat(this, "" + userId,
						user.getNickname());

			} else if ( StringDecoder.decode("").equals(sayHelloLayout.getTag())) { // 打招呼
				EventTracker.trackLaunchEvent();

				requestSayHello();
			}

			break;
		case R.id.user_others_home_personal_buttom_agreeAm_rl: // 按钮的解锁
			EventTracker.trackTabEvent(3);
			// A limit of -1 means no limit, so unlocking is requested directly. Otherwise,
			// reaching the limit opens the VIP screen: with a limit of 3 and a count of 3 the VIP
			// screen opens, and with a count of 2 the request is sent.
			if (MyApplication.appConfig.getDateUnlockLimit() == -1) {
				requestLocationUpdate("" + personalHome.getAppointmentId(),
						personalHome.getDateId(), null, null, 119);

			} else if (MyApplication.appConfig.getDateUnlockCount() >= MyApplication.appConfig.getDateUnlockLimit()) {
				openActivityWithClass(VipActivity.class, StringDecoder.decode(""),
						OthersHomeActivity.class);
			} else {
				requestLocationUpdate("" + personalHome.getAppointmentId(), personalHome.getDateId(), null, null, 119);
			}
			break;

		case R.id.user_others_home_personal_buttom_date_detail_rl: // 了解详情
			// Stores the date id, the viewer's own id and a fixed string in preferences before
			// opening the detail screen.
			PrefStore.saveLong(StringDecoder.decode(""), personalHome.getDateId());
			PrefStore.saveLong(StringDecoder.decode(""), MyApplication.currentUser.getUserId().longValue());
			PrefStore.saveString(StringDecoder.decode(""), StringDecoder.decode(""));
			openActivity(DetailTestActivitiy.class);
			break;

		default:
			break;
		}
	}

	private void showVoiceCallDialog(final int type, final int level) {
		// type picks the prompt variant. The stay action either starts the call request (type 1)
		// or opens the recharge screen with extra 1 (type 2), and exit just closes the dialog.
		final FcoinPromptDialog dialog = new FcoinPromptDialog(getActivity2(), type);
		dialog.setListener(new FcoinPromptDialog.PromptListener() {

			@Override
			public void onExitClick() {
				dialog.dismiss();
			}

			@Override
			public void onStayClick() {
				switch (type) {
				case 1:
					requestVoiceCall(level, 0);
					dialog.dismiss();
					break;
				case 2:
					openActivityWithExtra(RechargeVoiceActivity.class, StringDecoder.decode(""), Integer.valueOf(1));
					dialog.dismiss();
					break;
				}
				// The dialog is dismissed again after the switch, so any other type also closes
				// it.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void requestVoiceCall(int level, int eloType) {
		// Stops silently when CallUtils.checkCallReady reports false. Otherwise it sends code 331
		// with the target id, the level and eloType, and handleResponse handles the reply.
		if (!CallUtils.checkCallReady()) {
			return;
		}
		showLoading(StringDecoder.decode(""));
		RequestFactory.longIntIntRequest(user.getUserId().longValue(), level, eloType).send(getActivity2(), 331,
				StringDecoder.decode(""));
	}

	@Override
	public void finish() {
		// Returns resultIntent with RESULT_OK only when either boolean flag was set to true.
		// Otherwise the caller gets the default result.
		if (resultIntent.getBooleanExtra(StringDecoder.decode(""), false)
				|| resultIntent.getBooleanExtra(StringDecoder.decode(""), false)) {
			setResult(Activity.RESULT_OK, resultIntent);
		}
		super.finish();
	}

	/**
	 * Only message 33 is handled. It opens the mall after handing the target to MyApplication with
	 * an empty goods list, and shows a toast if the profile has not loaded yet.
	 */
	public class MallHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 33:
				MobclickAgent.onEvent(getActivity2(), StringDecoder.decode(""));
				if (personalHome == null || user == null) {
					showToast2(StringDecoder.decode(""));
					return;
				}
				MyApplication.otherUser = user;
				MyApplication.goodsList = new Vector<>();
				openActivity(MallActivity.class);
				break;
			}
		}
	}

}

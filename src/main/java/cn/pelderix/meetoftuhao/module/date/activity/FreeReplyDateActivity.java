/*
 * Screen for replying to an invitation with typed text or a recorded voice clip, optionally with
 * an additional gift whose price is checked against the user's balance. onCreate reads ids from
 * PrefStore, may request the gift list (request 456), and checkDate binds views and listeners. The
 * reply button either shows a recharge dialog or calls uploadAndReply. In voice mode that uploads
 * the recording (455) and then calls sendReply (444); on success the reply is recorded, a
 * conversation message is sent and the screen finishes. The tag on modeSwitchImg holds the input
 * mode, shared by switchInputMode, the recording methods and uploadAndReply, while handler
 * receives gift selections (12) and message-sent notices (1).
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.ReplyData;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.adapter.AdditionalGiftsAdapter;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog2;
import cn.pelderix.meetoftuhao.module.date.view.HorizontalListView;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import frame.analytics.AnalyticsEvents;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 回复邀约
 * 
 */
public class FreeReplyDateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Its background shows the static speak frame, or speakAnimation while a recording plays.
	 */
	private ImageView twinkleImg;
	private AnimationDrawable speakAnimation;
	/**
	 * Filled from the upload response (455); sendReply treats an empty value as no voice reply.
	 */
	public String audioUrl = "";

	/**
	 * Reloaded from PrefStore in every onResume; used as the reply target and as a suffix of
	 * PrefStore keys after a reply.
	 */
	private Long targetUserId;
	private String audioName = "";
	public int replyType = 0;

	public boolean replyEnabled = true;

	private LinearLayout backLayout;
	private Button replyBtn;
	private Button recordBtn;
	private Button playBtn;
	private EditText messageEt;
	private RelativeLayout messageLayout;
	private RelativeLayout playLayout;
	private ImageView modeSwitchImg;
	private TextView timeTx;
	private TextView themeTx;
	/**
	 * Built when a reply succeeds and handed either to the next activity or to the caller as the
	 * result.
	 */
	private ReplyData replyData; // 回复成功数据

	private LinearLayout additionalGiftLayout; // 附加礼物
	private LinearLayout giftListLayout; // 礼物列表
	private LinearLayout additionalGiftTipLayout;
	private ImageView additionalGiftTipImg;
	private TextView additionalGiftPromptTx;
	private HorizontalListView giftListView;
	/**
	 * Set by handler message 12 and cleared by a negative selection or by the dialog's confirm
	 * button; null makes sendReply send gift id 0.
	 */
	private Goods selectedGoods; // 选中的附加礼物
	private ArrayList<Goods> giftList; // 附加礼物列表
	private RelativeLayout balanceRemindLayout; // 附加礼物提示语布局
	private TextView replyRemindTx;
	private TextView balanceCoinNumTx;
	private TextView goChargeTx; // 去充值
	private String chargeTag; // 去充值提示

	/**
	 * Written by refreshBalance and reset when the gift is deselected; the reply button reads it
	 * to choose between the recharge dialog and sending.
	 */
	private boolean needCharge; // 是否需充值
	private ConfirmDialog2 promptDialog; // 提示框
	/**
	 * Recomputed on each successful reply, then read by handler case 1 after the conversation
	 * message is sent.
	 */
	private boolean giftApplied; // 是否有附加礼物，默认是没有

	/**
	 * Taken from the gift list response; tapping the prompt text opens it only when it is
	 * non-empty.
	 */
	private String giftBenefitUrl;

	/**
	 * Session values are reloaded in onResume; sessionStartTime, turned into a string, is the
	 * conversation key for every RongMessageHelper call.
	 */
	private long sessionStartTime;
	private String sessionId;
	private long sessionTimeStamp;
	private long replyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestGoods runs before checkDate binds the views, so the 456 handler, which touches
		// additionalGiftLayout and giftListView, depends on the response arriving after onCreate
		// returns.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_free_replydate);
		// Read once here and passed to the gift list request.
		replyId = PrefStore.getLong2(StringDecoder.decode(""));
		// The gift list is requested only outside the default configuration.
		if(!MyApplication.isDefaultConfig()){
			requestGoods();
		}
		checkDate();
	}

	/**
	 * 刷新余额
	 */
	protected void refreshBalance(Goods goods) {
		// Chooses the balance by the selected gift's price: a gift priced 0 is checked with
		// exceedsCoinBalance against its coin price, anything else with exceedsBalance against its
		// price. For example, price 0 and coin price 50 takes the first branch with
		// exceedsCoinBalance(50).
		if (isFreeGoods(goods)) {
			balanceCoinNumTx.setText(CommonUtils.getFormattedString(getActivity2(), new String[] { CommonUtils.formatNumber(// 格式化数字
					MyApplication.currentUser.getLongitude().doubleValue())}, R.string.free_reply_date_balance_remind) + StringDecoder.decode(""));

			if (CommonUtils.exceedsCoinBalance(goods.getCoinPrice())) { // 超出限制，需要充值
				goChargeTx.setVisibility(View.VISIBLE);
				// The tag is read back in onClick to pick which recharge branch runs.
				goChargeTx.setTag(StringDecoder.decode(""));
				needCharge = true;
			} else {
				goChargeTx.setVisibility(View.GONE);
				needCharge = false;
			}
		} else {
			balanceCoinNumTx.setText(CommonUtils.getFormattedString(getActivity2(), new String[] { CommonUtils.formatNumber(
					MyApplication.currentUser.getLatitude().doubleValue())}, R.string.free_reply_date_balance_remind) + StringDecoder.decode(""));

			if (CommonUtils.exceedsBalance(goods.getPrice())) { // 超出限制，需要充值
				goChargeTx.setVisibility(View.VISIBLE);
				goChargeTx.setTag(StringDecoder.decode(""));
				needCharge = true;
			} else {
				goChargeTx.setVisibility(View.GONE);
				needCharge = false;
			}
		}
	}

	/**
	 * 判断所选礼物的价格是否为0
	 */
	private boolean isFreeGoods(Goods goods) {
		// Reads selectedGoods, not the argument; both callers pass selectedGoods, and it must be
		// non-null here.
		return selectedGoods.getPrice() == 0;
	}

	/**
	 * 请求礼物列表
	 */
	private void requestGoods() {
		// The result arrives in onResponse under request id 456, which dismisses this loading
		// view.
		showLoading(StringDecoder.decode(""));
		RequestFactory.timedRequest(replyId).send(getActivity2(), 456, StringDecoder.decode(""));
	}

	@Override
	protected void onResume() {
		// Reloading here picks up values another screen changed while this one was paused.
		targetUserId = PrefStore.getLong2(StringDecoder.decode(""));
		sessionStartTime = PrefStore.getLong2(StringDecoder.decode(""));
		sessionId = PrefStore.getString2(StringDecoder.decode(""));
		sessionTimeStamp = PrefStore.getLong2(StringDecoder.decode(""));
		// After returning from recharge, this refreshes the balance text and needCharge for the
		// gift still selected.
		if (selectedGoods != null)
			refreshBalance(selectedGoods);

		super.onResume();
	}

	/**
	 * Binds every view and listener; it must run before any click, touch or response handler uses
	 * these fields.
	 */
	void checkDate() {

		goChargeTx = (TextView) findViewById(R.id.date_replydate_gocharge_tx);
		balanceCoinNumTx = (TextView) findViewById(R.id.date_replydate_balance_coin_num_tx);
		balanceRemindLayout = (RelativeLayout) findViewById(R.id.date_replydate_balance_remind_rl);
		replyRemindTx = (TextView) findViewById(R.id.date_replydate_reply_remind_tx);
		additionalGiftPromptTx = (TextView) findViewById(R.id.date_replydate_additional_gift_promt_tx);
		giftListLayout = (LinearLayout) findViewById(R.id.date_replydate_gift_hlv_ll);
		additionalGiftTipImg = (ImageView) findViewById(R.id.date_replydate_additional_gift_tine_img);
		additionalGiftTipLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_tine_ll);
		additionalGiftLayout = (LinearLayout) findViewById(R.id.date_replydate_additional_gift_ll);

		giftListView = (HorizontalListView) findViewById(R.id.date_replydate_gift_hlv);
		// Makes the gift strip one third of the device width tall.
		giftListView.getLayoutParams().height = MyApplication.deviceInfo.width / 3;

		timeTx = (TextView) findViewById(R.id.date_replydate_time_tx);
		themeTx = (TextView) findViewById(R.id.date_replydate_theme_tx);
		backLayout = (LinearLayout) findViewById(R.id.setting_replydate_back_ly);
		backLayout.setOnClickListener(this);
		messageEt = (EditText) findViewById(R.id.date_replydate_message_et);
		messageLayout = (RelativeLayout) findViewById(R.id.date_replydate_message1_rl);
		playLayout = (RelativeLayout) findViewById(R.id.date_replydate_play_rl);
		modeSwitchImg = (ImageView) findViewById(R.id.date_replydate_message1_right_img);
		// Sets the starting mode; each switchInputMode call reads this tag and writes the next
		// one.
		modeSwitchImg.setTag(StringDecoder.decode(""));
		modeSwitchImg.setOnClickListener(this);
		replyBtn = (Button) findViewById(R.id.date_replydate_reply_btn);
		replyBtn.setOnClickListener(this);
		recordBtn = (Button) findViewById(R.id.date_replydate_record_btn);
		// Recording is driven by press, move and release, so this button gets a touch listener,
		// not a click listener.
		recordBtn.setOnTouchListener(recordTouchListener);
		playBtn = (Button) findViewById(R.id.date_replydate_play_btn);
		playBtn.setOnClickListener(this);
		additionalGiftTipLayout.setOnClickListener(this); // 点击了附加礼物提示图标
		goChargeTx.setOnClickListener(this); // 去充值
		additionalGiftPromptTx.setOnClickListener(this); // 附加礼物提示语
		twinkleImg = (ImageView) findViewById(R.id.date_replydate_twinkle_img);
		speakAnimation = new AnimationDrawable();
		// A single frame shown for 300 ms.
		speakAnimation.addFrame(getResources().getDrawable(R.drawable.content_chat_speak_1), 300);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_replydate_back_ly:
			InputMethodManager imm1 = (InputMethodManager) getSystemService(StringDecoder.decode(""));
			if (imm1.isActive())
				imm1.hideSoftInputFromWindow(getActivity2().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.date_replydate_message1_right_img:
			// The tag holds the current mode; switchInputMode moves to the next mode and rewrites
			// the tag.
			switchInputMode(modeSwitchImg.getTag());
			break;

		case R.id.date_replydate_play_btn:// 播放录音
			// Plays the local file from the latest recording.
			if (recordPath != null)
				playAudio(recordPath);
			break;
		case R.id.date_replydate_additional_gift_tine_ll: // 点击了附加礼物提示图标
			// Shows or hides the list, prompt and remind text together; the tracking event fires
			// only when opening.
			if (giftListLayout.getVisibility() == View.VISIBLE) { // 展示了
				giftListLayout.setVisibility(View.GONE);
				additionalGiftPromptTx.setVisibility(View.GONE);
				replyRemindTx.setVisibility(View.GONE);
			} else { // 没展示过
				EventTracker.trackVideoEvent();
				giftListLayout.setVisibility(View.VISIBLE);
				additionalGiftPromptTx.setVisibility(View.VISIBLE);
				replyRemindTx.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.date_replydate_additional_gift_promt_tx: // 点击了提示语
			if (!TextUtils.isEmpty(giftBenefitUrl)) { // 请求到地址
				openActivityWithExtra(GiftbenefitsActivity.class, StringDecoder.decode(""), giftBenefitUrl);
			}
			break;
		case R.id.date_replydate_gocharge_tx: // 点击了去充值
			// Both branches open RechargeVoiceActivity with this class as the return target; the
			// second also records a tracking event.
			chargeTag = (String) goChargeTx.getTag();
			if (TextUtils.equals(chargeTag, StringDecoder.decode(""))) {
				openActivityWithClass(RechargeVoiceActivity.class, StringDecoder.decode(""), FreeReplyDateActivity.class);
			} else if (TextUtils.equals(chargeTag, StringDecoder.decode(""))) {
				EventTracker.trackLocationEvent();
				openActivityWithClass(RechargeVoiceActivity.class, StringDecoder.decode(""), FreeReplyDateActivity.class);
			}
			break;
		case R.id.date_replydate_reply_btn:
			InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
			if (imm.isActive())
				imm.hideSoftInputFromWindow(messageEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// needCharge reflects the last refreshBalance for the selected gift.
			if (needCharge) { // 有礼物提示充值
				showChargeDialog();
			} else { // 无礼物，或者足够
				uploadAndReply();
			}
			break;
		case R.id.jm_main_prompt_cancle_btn: // 取消通用弹出框
			if (promptDialog != null && promptDialog.isShowing())
				promptDialog.dismiss();
			break;
		// Both dialog buttons are wired to this listener in showChargeDialog; confirming drops the
		// gift so sendReply sends gift id 0.
		case R.id.jm_main_prompt_confirm_btn:
			selectedGoods = null; // 重置为不加礼物，再次提交
			uploadAndReply();
			break;
		}
	}

	/**
	 * 提交邀约
	 */
	private void uploadAndReply() {
		showProgress(StringDecoder.decode(""), StringDecoder.decode(""));
		// If the mode tag equals the upload value, the file at recordPath is uploaded as request
		// 455 and the reply is sent from that response; otherwise the reply goes out at once.
		if (TextUtils.equals((String) modeSwitchImg.getTag(), StringDecoder.decode(""))) {
			RequestFactory.uploadFileRequest(new File(recordPath)).send(getActivity2(), 455, StringDecoder.decode(""));
		} else {
			sendReply();
		}
	}

	/**
	 * 显示充值提示
	 */
	private void showChargeDialog() {
		// A new dialog is built on each call; its buttons call back into this activity's onClick.
		promptDialog = new ConfirmDialog2(getActivity2(), R.style.Dialog);

		promptDialog.confirmBtn.setText(StringDecoder.decode(""));
		promptDialog.contentTx.setText(StringDecoder.decode(""));
		promptDialog.confirmBtn.setTextColor(getResources().getColor(R.color.subject_color));
		promptDialog.cancelBtn.setOnClickListener(this);
		promptDialog.confirmBtn.setOnClickListener(this);
		promptDialog.show();

	}

	/**
	 * 回复邀约
	 */
	public void sendReply() {
		// Text is sent only while the edit box is visible, so in the other modes it stays null.
		String text = null;
		if (messageEt.getVisibility() == View.VISIBLE) {
			text = messageEt.getText().toString();
		}
		String voice = audioUrl;
		// recordSeconds goes out as a string, e.g. 12 becomes "12"; both voice fields become null
		// when no audio was uploaded.
		String vLength = String.valueOf(recordSeconds);
		if (audioUrl.equals("") || audioUrl == null) {
			voice = null;
			vLength = null;
		}
		// Gift id 0 stands for no gift; the response is handled under request id 444.
		RequestFactory.optionalFieldsRequest(targetUserId, text, voice, vLength
				, selectedGoods == null ? 0L : selectedGoods.getId(), 0).send(getActivity2(), 444, StringDecoder.decode(""));
	}

	/**
	 * 切换输入模式：文字、录音或播放录音
	 */
	protected void switchInputMode(Object tag) {
		// Four branches keyed on the tag: leave text entry for the record button and hide the
		// keyboard, return to text entry, hide the playback row and show the record button again,
		// or show the playback row after a finished recording. Each writes the tag for the next
		// step.
		String t = (String) tag;
		if (TextUtils.equals(t, StringDecoder.decode(""))) {
			messageEt.setVisibility(View.GONE);
			recordBtn.setVisibility(View.VISIBLE);
			modeSwitchImg.setTag(StringDecoder.decode(""));
			modeSwitchImg.setBackgroundResource(R.drawable.btn_leave_message_word1);
			InputMethodManager imm = (InputMethodManager) getSystemService(StringDecoder.decode(""));
			imm.hideSoftInputFromWindow(messageEt.getWindowToken(), 0);
		} else if (TextUtils.equals(t, StringDecoder.decode(""))) {
			messageEt.setVisibility(View.VISIBLE);
			recordBtn.setVisibility(View.GONE);
			modeSwitchImg.setTag(StringDecoder.decode(""));
			modeSwitchImg.setBackgroundResource(R.drawable.btn_leave_message_voice1);
		} else if (TextUtils.equals(t, StringDecoder.decode(""))) {
			messageEt.setVisibility(View.GONE);

			recordBtn.setVisibility(View.VISIBLE);
			playLayout.setVisibility(View.GONE);
			modeSwitchImg.setTag(StringDecoder.decode(""));
			modeSwitchImg.setBackgroundResource(R.drawable.btn_leave_message_word1);

		} else if (TextUtils.equals(t, StringDecoder.decode(""))) {
			messageEt.setVisibility(View.GONE);
			recordBtn.setVisibility(View.GONE);

			playLayout.setVisibility(View.VISIBLE);
			modeSwitchImg.setTag(StringDecoder.decode(""));
			modeSwitchImg.setBackgroundResource(R.drawable.x_yh_btn_leave_message_deleat);

		}
	}

	@Override
	public void onResponse(HttpResponse response, int requestid) {
		// Handles all three requests by id; a code of 0 in the JSON marks success.
		JSONObject json = response.getJson();
		switch (requestid) {
		case 444:
			dismissProgress();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));

				replyData = new ReplyData();
				List<User> users = JsonParser.parseUserList(json);
				replyData.setUsers(users);
				ReplyMessage message = new ReplyMessage();
				message.setId(json.optString(StringDecoder.decode("")));
				Goods goods;
				if (message.getGoods() == null)
					goods = new Goods();
				else
					goods = message.getGoods();
				// The gift id comes from the response; a non-zero id later sets giftApplied.
				goods.setId(json.optLong(StringDecoder.decode("")));

				message.setGoods(goods); // 设置礼物
				replyData.setMessage(message);

				// Only non-VIP users have their local reply count raised by one.
				if (!MyApplication.isVipUser()) {
					MyApplication.userDataConfig.setReplyCount(MyApplication.userDataConfig.getReplyCount() + 1);
					Logger.log(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.userDataConfig.getReplyCount());
				}

				if (promptDialog != null && promptDialog.isShowing())
					promptDialog.dismiss();
				// Two values from the response go to updateLocation; refreshBalance formats
				// currentUser's getLongitude and getLatitude as the two balances.
				MyApplication.updateLocation(json.optDouble(StringDecoder.decode("")), json.optDouble(StringDecoder.decode("")));

				// When the PrefStore entry for this target matches, it is parsed as an int for
				// tracking, cleared, and DetailTestActivitiy opens with replyData; otherwise
				// replyData goes back to the caller as RESULT_OK.
				if (TextUtils.equals(PrefStore.getString2(StringDecoder.decode("") + targetUserId), StringDecoder.decode(""))) {
					EventTracker.trackLevelEvent(Integer.parseInt(PrefStore.getString2(StringDecoder.decode("") + targetUserId)));
					PrefStore.saveString(StringDecoder.decode("") + targetUserId, null);
					openActivityNewTaskWithExtra(DetailTestActivitiy.class, StringDecoder.decode(""), replyData);
				} else {
					EventTracker.trackLevelEvent(0);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable(StringDecoder.decode(""), replyData);
					intent.putExtras(bundle);
					FreeReplyDateActivity.this.setResult(RESULT_OK, intent);
				}

				giftApplied = false;
				RongMessageHelper.saveConversationFlags(sessionStartTime + "", null, true, false, targetUserId + "");
				if (goods != null && goods.getId() != 0) { // 有附加礼物
					EventTracker.trackAlbumEvent();
					giftApplied = true;
				}
				// With a gift, the message text includes sessionId; without one, it uses a fixed
				// text.
				String content2 = "";
				if (giftApplied) { // 有附加信息
					content2 = StringDecoder.decode("") + sessionId + StringDecoder.decode("");
				} else {
					content2 = StringDecoder.decode("");
				}
				String content = JsonBuilder.buildPaymentJson(StringDecoder.decode(""), targetUserId, Long.parseLong(json.optString(StringDecoder.decode(""))),
						MyApplication.currentUser.getUserId().longValue(), StringDecoder.decode(""));
				// The handler and code 0x01 match handler case 1, which runs once the message is
				// sent.
				RongMessageHelper.sendTextMessage(content2, sessionStartTime + "", content, handler, 0x01);
				RongMessageHelper.saveDefaultCount(sessionStartTime + "", 1);
				RongMessageHelper.applyPendingAction(sessionStartTime + "");

				AnalyticsEvents.trackReplySuccess();
				// The screen closes after every success step, whichever branch ran above.
				finish();
			} else {
				showToast2(response.getString(StringDecoder.decode("")));
			}
			break;
		case 455: // 语音上传
			// On success the progress view stays up until request 444 dismisses it; on failure it
			// is dismissed here.
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				audioUrl = response.getJson().optString(StringDecoder.decode(""));
				audioName = response.getJson().optString(StringDecoder.decode(""));
				sendReply();
			} else {
				dismissProgress();
				showToast2(response.getString(StringDecoder.decode("")));
			}
			break;
		// The gift section is shown only when the list is non-empty and the default configuration
		// is off.
		case 456: // 礼物列表
			dismissProgress();
			if (response.getJson().optInt(StringDecoder.decode("")) == 0) {
				giftList = JsonParser.parseGoodsList(response.getJson());

				if (giftList != null && giftList.size() > 0) {
					showGiftList(giftList);

					additionalGiftLayout.setVisibility(MyApplication.isDefaultConfig() ? View.GONE : View.VISIBLE);

				} else {
					additionalGiftLayout.setVisibility(View.GONE);
				}
				giftBenefitUrl = response.getJson().optString(StringDecoder.decode(""));
			} else {
				showToast2(response.getString(StringDecoder.decode("")));
			}
			break;

		}
	}

	/**
	 * 展示礼物列表
	 * 
	 * @param giftList
	 */
	private void showGiftList(ArrayList<Goods> giftList) {
		// The adapter receives this activity's handler; case 12 there expects a Goods in obj and
		// uses a negative arg1 to clear the selection.
		AdditionalGiftsAdapter giftAdapter = new AdditionalGiftsAdapter(getActivity2(), this.handler, giftList);
		giftListView.setAdapter(giftAdapter);
	}

	// ---------------录音---------------------start------------------------------

	public String recordPath = null;
	/**
	 * Start and stop times in milliseconds; recordSeconds holds their difference truncated to
	 * whole seconds.
	 */
	Date recordStartDate;
	Date recordStopDate;
	long recordStartTime, recordStopTime;
	int recordSeconds;
	private MediaRecorder recorder = null;

	/**
	 * Only true after prepare and start succeed; the release and move branches do nothing while it
	 * is false.
	 */
	private boolean recording = false; // 记录是否正在录音

	View.OnTouchListener recordTouchListener = new View.OnTouchListener() {
		// Captured on press in the view's own coordinates, matching the coordinate space of getX
		// and getY.
		private Rect bounds = new Rect();

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				v.getLocalVisibleRect(bounds);
				// A recorder left running is stopped and released first; MediaRecorder.stop can
				// throw a RuntimeException, so errors are ignored.
				if (recording) {
					try {
						recorder.stop();
					} catch (Exception e) {
					}
					try {
						recorder.release();
					} catch (Exception e) {
					}
				}
				// startRecording builds a recorder only when this field is null.
				recorder = null;
				recordStartDate = new Date();
				recordStartTime = recordStartDate.getTime();
				startRecording();

				break;

			case MotionEvent.ACTION_UP:
				if (recording) {
					finishRecording();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (recording) {
					// Sliding off the button cancels the recording without setting recordSeconds
					// or switching the mode.
					if (x > bounds.right || x < bounds.left || y < bounds.top || y > bounds.bottom) {
						stopRecording();
						showToast2(StringDecoder.decode(""));
					}
					// The 40 s limit is checked only on move events.
					checkRecordTimeout();
				}
				break;

			}

			// Returning false lets the button's own touch handling run as well.
			return false;
		}
	};

	/**
	 * 录音
	 */
	public void startRecording() {
		if (recorder == null) {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			// The recording always goes to the same external-storage path; an old file there is
			// deleted first so each recording starts fresh.
			recordPath = Environment.getExternalStorageDirectory() + StringDecoder.decode("");
			File file = new File(recordPath);
			file.getParentFile().mkdirs();
			if (file.exists()) {
				file.delete();
			}
			recorder.setOutputFile(recordPath);

			try {
				// If prepare or start fails, recording stays false, so the later release and move
				// branches skip this recorder.
				recorder.prepare();
				recorder.start();
				recording = true;
			} catch (Exception e) {
				e.printStackTrace();
				showToast2(StringDecoder.decode(""));
			}
		}
	}

	/**
	 * 停止
	 */
	private void stopRecording() {
		// recording is cleared first so touch events stop acting on it; nulling the recorder lets
		// the next press build a new one.
		recording = false;
		try {
			recorder.stop();
		} catch (Exception e) {

		}
		try {
			recorder.release();
		} catch (Exception e) {
		}
		recorder = null;
	}

	/**
	 * 完成录音
	 */
	private void finishRecording() {
		stopRecording();

		recordStopDate = new Date();
		recordStopTime = recordStopDate.getTime();
		// Clips under 1000 ms are rejected; otherwise 2,750 ms gives 2 seconds, since the division
		// truncates.
		if (recordStopTime - recordStartTime < 1000) {
			showToast2(StringDecoder.decode(""));
		} else {
			recordSeconds = (int) ((recordStopTime - recordStartTime) / 1000);
			// Setting the tag and then calling switchInputMode with it lands on the branch for
			// that tag, which shows the playback row.
			modeSwitchImg.setTag(StringDecoder.decode(""));
			switchInputMode(modeSwitchImg.getTag());
			twinkleImg.setBackgroundResource(R.drawable.content_chat_speak_1);
			timeTx.setText(String.valueOf(recordSeconds) + StringDecoder.decode(""));
		}
	}

	/**
	 * 检查录音时间
	 */
	private void checkRecordTimeout() {
		recordStopDate = new Date();
		recordStopTime = recordStopDate.getTime();
		// At 40,000 ms or more the recording is stopped and kept, e.g. 40,300 ms gives 40 s;
		// recording is then false, so the later release does nothing.
		if (recordStopTime - recordStartTime >= 40 * 1000) {
			stopRecording();

			recordSeconds = (int) ((recordStopTime - recordStartTime) / 1000);
			modeSwitchImg.setTag(StringDecoder.decode(""));
			switchInputMode(modeSwitchImg.getTag());
			timeTx.setText(String.valueOf(recordSeconds) + StringDecoder.decode(""));
		}
	}

	// ---------------录音--------------------end----------------------------------

	// ----------------- 语音邀约播放start---------------------------------------
	private MediaPlayer player = null;

	/**
	 * Any previous player is released, and the new one is prepared synchronously before playing;
	 * the completion listener puts the static frame back.
	 */
	private void playAudio(String audioUrl) {
		if (audioUrl != null) {
			try {
				if (player != null) {
					player.release();
				}
				player = new MediaPlayer();
				player.setDataSource(audioUrl);
				player.prepare();
				player.start();
				twinkleImg.setBackgroundDrawable(speakAnimation);
				speakAnimation.start();
				// 播放结束后，动画变回静态
				player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						speakAnimation.stop();
						twinkleImg.setBackgroundResource(R.drawable.content_chat_speak_1);
					}
				});

			} catch (Exception e) {
				player.release();
				e.printStackTrace();
			}
		}
	}

	/**
	 * 释放播放器
	 */
	private void releasePlayer() {
		// Nulling the field lets a second call skip the release.
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	protected void onPause() {
		// Playback stops whenever the screen leaves the foreground.
		try {
			releasePlayer();
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		try {
			releasePlayer();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * 处理硬件按键
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// DPAD_CENTER and ENTER are consumed without dispatch; every other key takes the default
		// path.
		boolean result = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			result = true;
			break;
		default:
			result = super.dispatchKeyEvent(event);
			break;
		}
		return result;
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 发送消息成功
				// Conversation state is saved only when the reply carried a gift, as set in the
				// 444 handler before sending.
				if (giftApplied) { // 有附加信息，才会去发送会话消息
					RongMessageHelper.saveConversationState(sessionStartTime + "", null, null, null, null,
							sessionTimeStamp + "", null, null, null);
				}
				break;
			case 12:// 选中礼物，展示余额
				Goods goods = (Goods) msg.obj;
				selectedGoods = goods;
				// A non-negative arg1 selects the gift and refreshes the balance; a negative one
				// hides the balance row and clears the selection and needCharge.
				if (msg.arg1 >= 0) {
					balanceRemindLayout.setVisibility(View.VISIBLE);
					refreshBalance(selectedGoods);
				} else {
					balanceRemindLayout.setVisibility(View.GONE);
					selectedGoods = null; // 设置为空
					needCharge = false; // 默认不需要充值
				}
				break;
			}
		};
	};

}

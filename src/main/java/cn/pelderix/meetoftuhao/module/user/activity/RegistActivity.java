/*
 * Registration screen that collects a nickname, sex and birth date, plus a phone number,
 * verification code and password when the phone row is shown, and sends them through
 * RequestFactory. Every server reply comes back through handleResponse, keyed by request id: 111
 * is registration, 121 the server date, 122 the random nicknames with the phone and invite flags,
 * and 123 the verification code. onCreate fires 121 and 122 at once, and their replies set the
 * default birth date and decide which rows updateSexButtons shows. Sending a code starts a
 * one-second Timer that drives the button label through uiHandler. A successful 111 stores the
 * user in MyApplication, writes preferences, sends broadcasts, opens NearbyActivity and finishes.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.TermsServiceActivity;
import cn.pelderix.meetoftuhao.module.user.view.AgePickerDialog;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.analytics.service.MyBackService;
import frame.cache.Logger;
import frame.cache.PrefStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RegistActivity extends BaseActivity {

	/**
	 * One listener serves every clickable view registered in initViews and dispatches on the view
	 * id, so a new clickable view needs both a registration there and a case here.
	 */
	public class ClickHandler implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.regist_editor_rand_name_btn:
				// When the name queue is missing or used up, a fresh request is sent; otherwise
				// the next queued name is used, so repeated clicks walk through the list.
				if (randNames == null || randNames.isEmpty()) {
					loadRandNames();
				} else {
					applyRandName();
				}
				break;
			case R.id.regist_man_btn:
				// Setting sex and then refreshing the buttons also recomputes whether the phone,
				// invite and terms rows are visible.
				sex = 1;
				updateSexButtons();
				break;
			case R.id.regist_woman_btn:
				sex = 0;
				updateSexButtons();
				break;
			case R.id.regist_editor_age_ll:
				// A new dialog is built on each click, seeded with currentDate (the server date
				// once 121 has answered) and defaultBirth; the chosen value goes into ageText,
				// which the register branch reads.
				agePicker = new AgePickerDialog(RegistActivity.this,
						R.style.Dialog, currentDate, defaultBirth);
				agePicker.setListener(new AgePickerDialog.AgeSelectListener() {

					@Override
					public void onAgeSelected(StringBuffer buffer) {
						ageText.setText(buffer);
					}
				});
				if (!agePicker.isShowing()) {
					agePicker.show();
				}
				break;
			case R.id.register_verification_code_tv:
				String p = phoneEdit.getText().toString();
				if (TextUtils.isEmpty(p)) {
					showToast2(StringDecoder.decode(""));
					return;
				}
				if (!CommonUtils.isMobileNumber(p)) {
					showToast2(StringDecoder.decode(""));
					return;
				}
				// The reply arrives as action 123 in handleResponse; a failed status there or a
				// network error in onRequestError stops the timer and re-enables this label.
				RequestFactory.typedStringRequest(p).send(getActivity2(), 123);

				// ---------放倒计时
				countdown = 61;
				codeSendText.setEnabled(false);
				checkDate();

				break;
			case R.id.regist_editor_regist_btn:

				nickname = nameEdit.getText().toString();
				birthText = ageText.getText().toString();

				if (TextUtils.isEmpty(nickname)) {
					showToast2(StringDecoder.decode(""));
					return;
				}
				if (sex == -1) {
					showToast2(StringDecoder.decode(""));
					return;
				}
				if (TextUtils.isEmpty(birthText)) {
					showToast2(StringDecoder.decode(""));
					return;
				}

				// The phone row's visibility picks the path: when it is visible, phone, code and
				// password are checked and sent in one upload request; when it is hidden, the sex
				// decides what happens.
				if (phoneLayout.getVisibility() == View.VISIBLE) {
					phone = phoneEdit.getText().toString();
					String code = codeEdit.getText().toString();
					String pwd = passwordEdit.getText().toString();
					if (TextUtils.isEmpty(phone)) {
						showToast2(StringDecoder.decode(""));
						return;
					}
					if (!CommonUtils.isMobileNumber(phone)) {
						showToast2(StringDecoder.decode(""));
						return;
					}
					if (TextUtils.isEmpty(code)) {
						showToast2(StringDecoder.decode(""));
						return;
					}

					if (TextUtils.isEmpty(pwd)) {
						showToast2(StringDecoder.decode(""));
						return;
					}

					// For sex 0 with the invite row showing, a non-empty code only brings up a
					// one-second loading indicator and then a toast; no request is sent and the
					// method returns.
					if (sex == 0 && inviteLayout.getVisibility() == View.VISIBLE) {
						if (TextUtils.isEmpty(inviteEdit.getText().toString()
								.trim())) {
							showToast2(StringDecoder.decode(""));
							return;
						} else {
							showLoading(null);

							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									dismissProgress();
									showToast2(StringDecoder.decode(""));
								}
							}, 1000);

							return;
						}

					}

					User pass = new User();
					pass.setNickname(nickname);
					pass.setSex(sex);
					pass.setBirthday(birthText);
					showLoading(null);
					// Handled as action 111 in handleResponse, which dismisses the loading
					// indicator.
					RequestFactory.uploadRequest(phone, pwd, code, nickname, sex, birthText)
							.send(getActivity2(), 111);
				} else {
					// With no phone row, sex 0 hands the collected fields to PhoneBoundActivity as
					// a User extra, while sex 1 registers directly, also under action 111.
					if (sex == 0) {
						if (inviteLayout.getVisibility() == View.VISIBLE) {
							if (TextUtils.isEmpty(inviteEdit.getText()
									.toString().trim())) {
								showToast2(StringDecoder.decode(""));
								return;
							} else {

								showLoading(null);

								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										dismissProgress();
										showToast2(StringDecoder.decode(""));
									}
								}, 1000);
								return;
							}
						}

						User user = new User();
						user.setNickname(nickname);
						user.setSex(sex);
						user.setBirthday(birthText);
						openActivityWithExtra(PhoneBoundActivity.class, StringDecoder.decode(""), user);
					} else {
						showLoading(null);
						RequestFactory.feedbackRequest(nickname, sex, birthText, null).send(
								getActivity2(), 111, StringDecoder.decode(""));
					}
				}
				break;
			case R.id.register_terms_tv:
				openActivityWithTwoExtras(TermsServiceActivity.class,
						StringDecoder.decode(""), StringDecoder.decode(""),
						StringDecoder.decode(""),
						getString(R.string.terms_service_content_register));
				break;

			default:
				break;
			}
		}
	}

	private TextView randNameBtn;
	private TextView ageText;
	private Button manBtn, womanBtn, registBtn;
	private LinearLayout ageLayout;
	private EditText nameEdit;
	private LinearLayout phoneLayout;
	private EditText phoneEdit;
	private EditText codeEdit;
	private LinearLayout inviteLayout;
	private EditText inviteEdit;
	private TextView codeSendText; // 获取验证码
	private EditText passwordEdit;
	private TextView termsText;

	private String defaultBirth;
	private String birthText;
	private int countdown;
	/**
	 * Replaced by the local date in initBirthDate and again by the server value when request 121
	 * succeeds.
	 */
	private String currentDate = StringDecoder.decode("");// 当前日期
	private AgePickerDialog agePicker;
	private String nickname;
	private String phone;

	/**
	 * Set to 1 or 0 by the two buttons; onCreate overwrites this initial value from the intent
	 * extra, which defaults to 1.
	 */
	private int sex = 0;
	/**
	 * Queue of suggested names from request 122, consumed from the front by applyRandName.
	 */
	LinkedList<String> randNames;
	/**
	 * One pattern serves currentDate, defaultBirth and parsing of the server date, so all three
	 * share the same format.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			StringDecoder.decode(""), Locale.getDefault());

	/**
	 * Filled from the 122 reply and false until then, so before it arrives the phone row stays
	 * hidden for sex 1.
	 */
	private boolean phoneRequired = false;
	private boolean inviteRequired = false;

	/**
	 * At most one timer runs, because checkDate cancels any earlier one before creating a new one.
	 */
	private Timer countdownTimer = null;

	/**
	 * Built on the main thread with the activity, so messages posted from the Timer thread run
	 * where views can be touched: 144 is a tick and 145 means the countdown ended.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 144:
				// countdown is decremented on the Timer thread, and the label shows the seconds
				// left.
				if (countdown > 0) {
					codeSendText.setText(StringDecoder.decode("") + countdown + StringDecoder.decode(""));
				} else {
					codeSendText.setText(StringDecoder.decode(""));
				}
				break;
			case 145:
				codeSendText.setEnabled(true);
				codeSendText.setText(StringDecoder.decode(""));
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_regist);
		// sex must be set before updateSexButtons, and both come after initViews because they
		// touch the views.
		sex = getIntent().getIntExtra(StringDecoder.decode(""), 1);

		initViews();
		updateSexButtons();
		// Sets the default birth from the local clock so the picker has a value even if request
		// 121 fails.
		initBirthDate();
		// Sends request 122, whose reply supplies both the names and the phone and invite flags.
		loadRandNames();

		TitleBar titleBar = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
		titleBar.setBackAndTitle(R.drawable.x_yh_top_back, StringDecoder.decode(""));

		titleBar.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.regist_editor_name_edt);
		randNameBtn = (TextView) findViewById(R.id.regist_editor_rand_name_btn);
		ageText = (TextView) findViewById(R.id.regist_editor_age_tx);
		manBtn = (Button) findViewById(R.id.regist_man_btn);
		manBtn.setEnabled(false);
		womanBtn = (Button) findViewById(R.id.regist_woman_btn);
		registBtn = (Button) findViewById(R.id.regist_editor_regist_btn);
		ageLayout = (LinearLayout) findViewById(R.id.regist_editor_age_ll);

		phoneLayout = (LinearLayout) findViewById(R.id.register_phone_ly);
		phoneEdit = (EditText) findViewById(R.id.register_phone_number_edt);
		codeEdit = (EditText) findViewById(R.id.register_verification_code_edt);
		codeSendText = (TextView) findViewById(R.id.register_verification_code_tv);
		passwordEdit = (EditText) findViewById(R.id.register_password_edt);

		inviteLayout = (LinearLayout) findViewById(R.id.regist_invitation_code_ll);
		inviteEdit = (EditText) findViewById(R.id.regist_invitation_code_edt);
		termsText = (TextView) findViewById(R.id.register_terms_tv);

		ClickHandler handler = new ClickHandler();
		randNameBtn.setOnClickListener(handler);
		manBtn.setOnClickListener(handler);
		womanBtn.setOnClickListener(handler);
		registBtn.setOnClickListener(handler);
		ageLayout.setOnClickListener(handler);
		codeSendText.setOnClickListener(handler);
		termsText.setOnClickListener(handler);
	}

	private void initBirthDate() {
		Date now = new Date();
		currentDate = dateFormat.format(now);
		setDefaultBirth(now);
		RequestFactory.emptyConfigRequest().send(getActivity2(), 121);
	}

	private void setDefaultBirth(Date date) {
		Calendar calendar = Calendar.getInstance();// 获得一个日历的实例
		calendar.setTime(date);
		// Goes back twenty years on the same day; Calendar clamps a leap day to the last day of
		// February when the target year has none.
		calendar.add(Calendar.YEAR, -20);// 年份减20年
		defaultBirth = dateFormat.format(calendar.getTime());
		ageText.setText(defaultBirth);
	}

	private void loadRandNames() {
		showLoading(null);
		// Disabling the button blocks repeat requests; it is enabled again by the 122 reply and by
		// onRequestError.
		RequestFactory.emptyDataRequest().send(getActivity2(), 122, StringDecoder.decode(""));
		setRandNameState(false);
	}

	private void setRandNameState(boolean state) {
		if (state) {
			randNameBtn.setText(StringDecoder.decode(""));
			randNameBtn.setBackgroundResource(R.drawable.verification_code_green_bg);
			randNameBtn.setEnabled(true);
		} else {
			randNameBtn.setText(StringDecoder.decode(""));
			randNameBtn.setBackgroundResource(R.drawable.nearby_btn_is_bg);
			randNameBtn.setEnabled(false);
		}
	}

	private void applyRandName() {
		// getFirst throws on an empty list, so both callers check for emptiness first; pollFirst
		// then removes the name so the next click shows the next one.
		nameEdit.setText(randNames.getFirst());
		nameEdit.setSelection(nameEdit.getText().length());
		randNames.pollFirst();
	}

	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		finish();
		return true;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Enter and D-pad center are consumed here and never reach the focused view, so they
		// cannot trigger a button such as register.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	public void handleResponse(JSONObject obj, int status, int action) {
		switch (action) {
		case 111:
			dismissProgress();
			// A status of 0 is success; any other status shows the server's message and leaves the
			// form in place.
			if (status == 0) {
				showToast2(StringDecoder.decode(""));
				String province = obj.optString(StringDecoder.decode(""));
				String city = obj.optString(StringDecoder.decode(""));

				// Province and city come from top-level fields of the reply and are set on the
				// parsed user.
				User u = JsonParser.parseUser2(obj);
				u.setProvince(province);
				u.setCity(city);
				// The user is assigned before saveUserData and initRongListeners are called.
				MyApplication.currentUser = u;
				MyApplication.saveUserData();
				MyApplication.initRongListeners();

				Intent intent = new Intent(this, Receiver.class);
				intent.setAction(StringDecoder.decode(""));
				sendBroadcast(intent);

				Intent intent2 = new Intent(this, Receiver.class);
				intent2.setAction(StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""),
						StringDecoder.decode(""));
				sendBroadcast(intent2);

				Intent ready = new Intent(this, Receiver.class);
				ready.setAction(StringDecoder.decode(""));
				sendBroadcast(ready);

				// The phone is stored only if it passes the mobile check; on paths without the
				// phone row it was never assigned here.
				if (!TextUtils.isEmpty(phone) && CommonUtils.isMobileNumber(phone)) {
					PrefStore.putString(StringDecoder.decode(""),
							phone);
				}

				PrefStore.putLong(StringDecoder.decode(""), System.currentTimeMillis());

				startService(new Intent(this, MyBackService.class)
						.setAction(StringDecoder.decode("")).putExtra(StringDecoder.decode(""), StringDecoder.decode("")));

				// This flag is written only when the current channel id appears in
				// Constants.keyList.
				if(Arrays.asList(Constants.keyList).contains(Constants.channelId)){
					PrefStore.putInt(StringDecoder.decode(""), 1);
				}

				openActivityClearTop(NearbyActivity.class);
				MyApplication.viewedUser = null;
				PrefStore.putBoolean(StringDecoder.decode(""), true);

				// The flag is set before the alarm is scheduled, so the daily alarm is scheduled
				// only on the first success.
				if(!PrefStore.getBoolean(StringDecoder.decode(""))){
					PrefStore.putBoolean(StringDecoder.decode(""), true);
					AlarmHelper.scheduleDailyAlarm(getActivity2(), System.currentTimeMillis());
				}

				saveLoginInfo();

				finish();

			} else {
				showToast2(obj.optString(StringDecoder.decode("")));

			}
			break;
		case 122:
			dismissProgress();
			setRandNameState(true);
			// The name button is re-enabled whether or not the request succeeded.
			if (status == 0) {
				randNames = JsonParser.parseStringList(obj);
				if (!randNames.isEmpty()) {
					applyRandName();
				} else {
					showToast2(StringDecoder.decode(""));
				}

				// Both flags come from the same reply, and updateSexButtons then shows or hides
				// the rows to match.
				phoneRequired = obj.optBoolean(StringDecoder.decode(""));
				inviteRequired = obj.optBoolean(StringDecoder.decode(""));
				updateSexButtons();

			} else {
				showToast2(obj.optString(StringDecoder.decode("")));
			}
			break;
		case 121:
			if (status == 0) {
				currentDate = obj.optString(StringDecoder.decode(""));
				try {
					// If the server value does not parse, the ParseException is caught and the
					// default birth from the local clock stays.
					setDefaultBirth(dateFormat.parse(currentDate));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case 123:
			// The toast appears for both outcomes; only on failure is the timer stopped and the
			// label reset so the user can retry.
			showToast2(obj.optString(StringDecoder.decode("")));
			if (status != 0) {
				if(countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				codeSendText.setEnabled(true);
				codeSendText.setText(StringDecoder.decode(""));
			}
			break;
		}
	}

	@Override
	public void onRequestError(int requestId) {
		super.onRequestError(requestId);
		// Network failures get the same cleanup as failed replies: 122 re-enables the name button
		// and 123 resets the code label and timer.
		switch (requestId) {
		case 122:
			setRandNameState(true);
			break;
		case 123:
			codeSendText.setEnabled(true);
			codeSendText.setText(StringDecoder.decode(""));

			if(countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
			break;
		}
	}

	private void saveLoginInfo() {
		// This local format hides the field of the same name, so it can use a different pattern.
		SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
		String today = dateFormat.format(new Date());

		PrefStore.putString(StringDecoder.decode(""), today);
		PrefStore.putString(StringDecoder.decode(""), today);

		MyApplication.analyticsFlag = true;
		EventTracker.trackDefaultEvent();
		EventTracker.trackCountedEvent();
	}

	private void updateSexButtons() {
		// For sex 1 the phone row shows only if phoneRequired is set and the invite row is hidden;
		// otherwise the phone row shows if either flag is set.
		if (sex == 1) {
			manBtn.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
			womanBtn.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
			manBtn.setTextColor(getResources().getColor(R.color.default_text));
			womanBtn.setTextColor(getResources().getColor(R.color.default_grey));
			phoneLayout.setVisibility(phoneRequired ? View.VISIBLE : View.GONE);
			inviteLayout.setVisibility(View.GONE);
			womanBtn.setEnabled(false);
		} else {
			womanBtn.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_pressed);
			manBtn.setBackgroundResource(R.drawable.btn_personal_data_sex_bg_normal);
			womanBtn.setTextColor(getResources().getColor(R.color.default_text));
			manBtn.setTextColor(getResources().getColor(R.color.default_grey));
			phoneLayout.setVisibility(phoneRequired || inviteRequired ? View.VISIBLE : View.GONE);
			inviteLayout.setVisibility(inviteRequired ? View.GONE : View.VISIBLE);
			manBtn.setEnabled(false);
		}
		// The terms link follows the phone row, so it shows only when phone registration is
		// offered.
		termsText.setVisibility(phoneLayout.getVisibility());
	}

	/**
	 * 验证码倒计时
	 */
	public void checkDate() {
		// Cancelling first keeps repeated sends from running two timers on the shared counter.
		if(countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Trace: starting at 61, runs at 0s through 59s post 144 with 60 down to 1, and at
				// 60s the counter reaches 0, so the timer cancels itself and posts 145.
				countdown--;
				if (countdown < 1) {
					countdownTimer.cancel();
					uiHandler.sendEmptyMessage(145);
				} else {
					uiHandler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the Timer thread so it no longer posts to the views of a destroyed activity.
		if(countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}
}

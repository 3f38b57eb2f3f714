/*
 * Binds a phone number to an account through a form that can request a verification code, submit
 * the number, code and password, and then route the user onward. Sending a code (request 111)
 * disables the code button and starts a one-second Timer whose ticks are handed to a Handler that
 * redraws the button until it is re-enabled. Submitting sends request 222 when no User extra was
 * passed; otherwise it sends request 333, whose success chains into request 444 and then always
 * opens BindInvitationCodeActivity. The Timer thread and the main thread share countdown and
 * countdownTimer, and a screen opened with source type 2 cannot be left by back or by the back
 * bar.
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

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneBoundActivity extends BaseActivity{
	private EditText phoneEdit,verificationEdit,passwordEdit;
	private Button verificationButton,completeButton;
	/**
	 * Seconds left before the code button is re-enabled; it is written from the Timer thread and
	 * read by countdownHandler.
	 */
	private int countdown;
	/**
	 * Non-null only while a countdown runs; checkDate, onDestroy and a failed request 111 each
	 * cancel and clear it.
	 */
	private Timer countdownTimer = null;
	private String phone;
	private LinearLayout backLayout,verificationLayout;
	private Boolean returnToTarget;
	/**
	 * Present means the submit path uses request 333/444; null means it uses request 222.
	 */
	private User user;
	/**
	 * Value 2 hides the back bar and makes onKeyDown swallow the back key.
	 */
	private int sourceType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.phone_bound_main);
		Intent intent = getIntent();
		returnToTarget = intent.getBooleanExtra(StringDecoder.decode(""), false);
		user = (User) intent.getSerializableExtra(StringDecoder.decode(""));

		sourceType = intent.getIntExtra(StringDecoder.decode(""), 0);

		initViews();
	}

	private void initViews() {
		backLayout = (LinearLayout) this.findViewById(R.id.phone_bound_back_ly);
		backLayout.setOnClickListener(clickListener);

		phoneEdit = (EditText) this.findViewById(R.id.phone_bound_phone_edt);
		verificationEdit = (EditText) this.findViewById(R.id.phone_bound_verification_edt);
		passwordEdit = (EditText) this.findViewById(R.id.phone_bound_password_edt);
		verificationButton = (Button) this.findViewById(R.id.phone_bound_verification_btn);
		verificationButton.setOnClickListener(clickListener);
		
		completeButton = (Button) this.findViewById(R.id.phone_bound_complete_btn);
		completeButton.setOnClickListener(clickListener);
		verificationLayout = (LinearLayout) findViewById(R.id.phone_bound_verification_ll);
		// With the code row hidden, the complete button skips the empty-code check, so the form is
		// sent with whatever the hidden field holds.
		if (MyApplication.currentUser != null && MyApplication.currentUser.getGender() == 1) {
			verificationLayout.setVisibility(View.GONE);
		}
		if (sourceType == 2) {
			backLayout.setVisibility(View.GONE);
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.phone_bound_back_ly:
				finish();
				break;
			case R.id.phone_bound_verification_btn:
				String phoneNumber = phoneEdit.getText().toString();
				if(TextUtils.isEmpty(phoneNumber)){ 
					showToast(StringDecoder.decode(""));
				}else if(!CommonUtils.isEmailAddress(phoneNumber)){ 
					showToast(StringDecoder.decode(""));
				}else{
					//获取验证码
					RequestFactory.typedStringRequest(phoneNumber).execute(getActivity2(), 111);

					// Starts at 61 because the first tick fires at once and decrements first:
					// ticks show 60 down to 1, and the 61st tick brings it to 0 and sends 145.
					countdown = 60 + 1;
					// Stays disabled until message 145, or until request 111 fails or returns a
					// non-zero state.
					verificationButton.setEnabled(false);
					checkDate();
				}
				break;
			case R.id.phone_bound_complete_btn:
				phone = phoneEdit.getText().toString();
				String verification = verificationEdit.getText().toString();
				String password = passwordEdit.getText().toString();
				if(phone.length() == 0){ 
					showToast(StringDecoder.decode(""));
				}else if(!CommonUtils.isEmailAddress(phone)){ 
					showToast(StringDecoder.decode(""));
				}else if(verificationLayout.getVisibility() == View.VISIBLE && verification.length() == 0){
					showToast(StringDecoder.decode(""));
				}else if(password.length() == 0){
					showToast(StringDecoder.decode(""));
				}else{
					showLoading(null);
					// The User extra selects which request runs, and so which branch of
					// onRequestSuccess handles the reply.
					if (user != null) {
						RequestFactory.loginRequest(phone, password, verification).execute(getActivity2(), 333);
					}else {
						RequestFactory.tripleStringAltRequest(phone, verification, password).execute(getActivity2(), 222);
					}
				}
				break;
			}
		}
	};
	@Override
	public void onRequestSuccess(HttpResponse response, int reqUrl) {
		JSONObject jsonRoot = response.getJson();
		switch (reqUrl) {
		case 111:
			String toClient = response.getString(StringDecoder.decode(""));
			showToast(toClient);
			int state = jsonRoot.optInt(StringDecoder.decode(""));
			// A non-zero state makes the code button usable again at once rather than after the
			// countdown, with the server text already shown above.
			if(state != 0){
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				verificationButton.setEnabled(true);
				verificationButton.setText(StringDecoder.decode(""));
				verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
			}
			break;
		case 222:
			dismissProgress();
			if (jsonRoot.optInt(StringDecoder.decode("")) == 0) {
				//完成
				showToast(StringDecoder.decode(""));
				
				
				PrefStore.saveString(StringDecoder.decode(""), phone);
				
					// returnToTarget is a Boolean filled from getBooleanExtra with a false
					// default, so the auto-unboxing here has a value; fallbackTargetClass is
					// cleared after use so a later binding does not reopen it.
					if (returnToTarget && MyApplication.fallbackTargetClass != null) {
						Intent intent = new Intent(getActivity2(),MyApplication.fallbackTargetClass);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						getActivity2().startActivity(intent);
						MyApplication.fallbackTargetClass = null;
					}else {
						finish();
					}
				
			}else {
				showToast(response.getString(StringDecoder.decode("")));
			}
			break;
		case 333:
			dismissProgress();
			if (jsonRoot.optInt(StringDecoder.decode("")) == 0) {

				String province = jsonRoot.optString(StringDecoder.decode(""));
				String city = jsonRoot.optString(StringDecoder.decode(""));

				// This local user shadows the field; the field, which is the User passed in the
				// Intent, is still what request 444 receives below.
				User user = JsonParser.parseUser2(jsonRoot);
				user.setProvince(province);
				user.setCity(city);
				MyApplication.currentUser = user;
				
				MyApplication.saveUserData();
				MyApplication.initRongListeners();
				
				//广播
				Intent broIntent = new Intent(PhoneBoundActivity.this, Receiver.class);
				broIntent.setAction(StringDecoder.decode(""));
				sendBroadcast(broIntent);
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				broIntent = new Intent(PhoneBoundActivity.this, Receiver.class);
				broIntent.setAction(StringDecoder.decode(""));
				sendBroadcast(broIntent);
				
				// The parsed user is parked in viewedUser so the 444 reply can copy its user id
				// and province back onto the freshly parsed currentUser.
				MyApplication.viewedUser = user;
				PrefStore.saveString(StringDecoder.decode(""), phone);
				PrefStore.saveBoolean(StringDecoder.decode(""), true);
				saveBoundTime();
				
				showLoading(null);
				
				// showLoading runs again because dismissProgress already closed the 333 spinner;
				// the 444 branch dismisses this one.
				RequestFactory.updateProfileRequest(user.getUserId(), province, this.user).execute(getActivity2(), 444);
			}else {
				showToast(response.getString(StringDecoder.decode("")));
			}
			break;
		case 444:
			dismissProgress();
			if (jsonRoot.optInt(StringDecoder.decode("")) == 0) {
				showToast(StringDecoder.decode(""));
				// currentUser is replaced wholesale by the 444 reply, so the id and province come
				// from viewedUser and the city from the reply before saving.
				MyApplication.currentUser = JsonParser.parseUser2(jsonRoot);
				MyApplication.currentUser.setUserId(MyApplication.viewedUser.getUserId());
				MyApplication.currentUser.setProvince(MyApplication.viewedUser.getProvince());
				MyApplication.currentUser.setCity(jsonRoot.optString(StringDecoder.decode("")));
				MyApplication.saveUserData();
				MyApplication.initRongListeners();
				MyApplication.viewedUser = null;
			}else {
				showToast(response.getString(StringDecoder.decode("")));
			}
			// Runs after both success and failure of request 444, so the user always reaches
			// BindInvitationCodeActivity with a cleared back stack.
			openActivityClearTopWithExtra(BindInvitationCodeActivity.class, StringDecoder.decode(""), true);
			break;
		}
	}

	private void saveBoundTime() {
		//存下绑定时间
		SimpleDateFormat sDateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault());
		String dateStr1 = sDateFormat.format(new Date());
		PrefStore.saveString(StringDecoder.decode(""), dateStr1);
		PrefStore.saveString(StringDecoder.decode(""), dateStr1);
		MyApplication.analyticsFlag = true;
		EventTracker.trackDefaultEvent();
		EventTracker.trackCountedEvent();
	}
	
	@Override
	public void onRequestFailure(final int reqUrl) {
		super.onRequestFailure(reqUrl);
		// Only the code request needs UI recovery here; for the other requests the superclass
		// handling is all that happens.
		if (reqUrl == 111) {
			verificationButton.setEnabled(true);
			verificationButton.setText(StringDecoder.decode(""));
			verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
		}
	}
	/**
	 * Runs on the main thread and receives messages posted by the Timer thread, since the button
	 * must not be touched from that thread: 144 redraws the running count and 145 ends the
	 * countdown.
	 */
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 144:
				// The Timer only sends 144 while countdown is at least 1, so this branch normally
				// shows the remaining seconds.
				if (countdown > 0) {
					verificationButton.setText(StringDecoder.decode("") + countdown + StringDecoder.decode(""));
					verificationButton.setBackgroundResource(R.drawable.verification_code_ash_bg);
				}else {
					verificationButton.setText(StringDecoder.decode(""));
					verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
				}
				break;
			case 145:
				verificationButton.setEnabled(true);
				verificationButton.setText(StringDecoder.decode(""));
				verificationButton.setBackgroundResource(R.drawable.verification_code_green_bg);
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops ticks from posting messages that would update views after the activity is gone.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}

	public void checkDate(){
		// Cancelling first keeps two timers from decrementing the shared countdown twice per
		// second.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown --;
				// The task cancels its own Timer but leaves the field set; the next checkDate or
				// onDestroy cancels it again and clears it.
				if (countdown < 1) {
					countdownTimer.cancel();
					countdownHandler.sendEmptyMessage(145);
				}else {
					countdownHandler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isKeyHandle = false;
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Returning true consumes back for source type 2, so leaving the screen means
				// completing the binding.
				if (sourceType == 2) {
					isKeyHandle = true;
				}else {
					isKeyHandle = super.onKeyDown(keyCode, event);
				}
				break;
			default:
				isKeyHandle = super.onKeyDown(keyCode, event);
				break;
		}
		return isKeyHandle;
	}
}

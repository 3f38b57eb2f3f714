/*
 * Starts password recovery in two steps. A send-code tap checks the address field with
 * CommonUtils.isEmailAddress, sends request 123 and starts a 61-tick countdown on the send link. A
 * next tap sends the address and the entered code as request 101. A Timer thread decrements
 * countdown each second and posts what 144 or 145 to the main-thread handler, which changes the
 * link's text and enabled state. On start, request 110 loads tips that fill tipsText when present.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AccountInfo;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import frame.cache.PrefStore;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FindPassActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText phoneEdit;
	private EditText codeEdit;
	private TextView sendCodeText, tipsText;
	private Button nextButton;

	// 记录每秒数目
	public int countdown;
	// 倒计时对象
	public Timer countdownTimer = null;

	/**
	 * Timer ticks run off the main thread, so they only post here: 144 shows the remaining
	 * seconds, or a fixed text at 0, and 145 re-enables the link.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 144:
				if (countdown > 0) {
					sendCodeText.setText(StringDecoder.decode("")
							+ countdown + StringDecoder.decode(""));
				} else {
					sendCodeText.setText(StringDecoder.decode(""));
				}
				break;
			case 145:
				sendCodeText.setEnabled(true);
				sendCodeText.setText(StringDecoder.decode(""));
				break;

			}
		};
	};

	/**
	 * Cancels any running timer before scheduling a new one, so a repeated call leaves one timer
	 * on the counter. Starting at 61, the first tick fires at once and shows 60. The link reaches
	 * 0 after about 60 seconds, and the next tick goes to -1, stops the timer and sends 145.
	 */
	public void checkDate() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

		countdownTimer = new Timer();
		countdownTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				countdown--;
				if (countdown < 0) {
					// The task cancels its own timer, so no later ticks run; the field still
					// references that cancelled timer until the next call replaces it.
					countdownTimer.cancel();
					handler.sendEmptyMessage(145);
				} else {
					handler.sendEmptyMessage(144);
				}
			}
		}, 0, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_findpass);
		initViews();

		TitleBar topbar = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
		topbar.setLeft(R.drawable.x_yh_top_back, StringDecoder.decode(""));
		topbar.backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		loadTips();
	}

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.yh_find_pass_phone_number_edt);
		codeEdit = (EditText) findViewById(R.id.yh_find_pass_verification_code_edt);
		sendCodeText = (TextView) findViewById(R.id.yh_find_pass_verification_code_tv);
		tipsText = (TextView) findViewById(R.id.yh_find_pass_tips_tv);
		nextButton = (Button) findViewById(R.id.yh_find_pass_next_btn);

		sendCodeText.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void loadTips() {
		RequestFactory.intPairCRequest(10, 5).execute(getActivity2(),
				110, StringDecoder.decode(""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.yh_find_pass_verification_code_tv:
			String aphone = phoneEdit.getText().toString();
			if (TextUtils.isEmpty(aphone)) {
				showToast2(StringDecoder.decode(""));
				return;
			}

			// The field's text must pass CommonUtils.isEmailAddress before any code request is
			// sent.
			if (!CommonUtils.isEmailAddress(aphone)) {
				showToast2(StringDecoder.decode(""));
				return;
			}

			RequestFactory.stringOnlyRequest(aphone).execute(
					getActivity2(), 123);

			// Set before checkDate because the timer's first tick runs immediately and reads this
			// value; the link is disabled so it cannot be tapped again mid-countdown.
			countdown = 61;
			sendCodeText.setEnabled(false);
			checkDate();
			break;

		case R.id.yh_find_pass_next_btn:
			// This variable holds the text of phoneEdit, the same address the code was sent to.
			String password = getTextValue(phoneEdit);
			if (password.length() == 0) {
				showToast2(StringDecoder.decode(""));
				return;
			}

			String acode = getTextValue(codeEdit);
			if (acode.length() == 0) {
				showToast2(StringDecoder.decode(""));
				return;
			}

			showLoading(StringDecoder.decode(""));
			RequestFactory.stringPairAltRequest(password, acode).execute(getActivity2(),
					101, StringDecoder.decode(""));
			break;

		}
	}

	/**
	 * A failed 123 request restores the link and stops the countdown so the user can ask again;
	 * the base class's handling runs first.
	 */
	@Override
	public void onRequestError(int requestType) {
		super.onRequestError(requestType);
		switch (requestType) {

		case 123:
			sendCodeText.setEnabled(true);
			sendCodeText.setText(StringDecoder.decode(""));

			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer = null;

			}
			break;

		}
	}

	@Override
	public void handleResponse(JSONObject json, int sc, int requestType) {
		switch (requestType) {

		case 101:
			dismissProgress();
			if (sc == 0) {
				// The address and code reach ResetPassActivity only through PrefStore, since
				// openActivity here passes no extras.
				PrefStore.saveString(StringDecoder.decode(""),
						getTextValue(phoneEdit));
				PrefStore.saveString(StringDecoder.decode(""),
						getTextValue(codeEdit));

				openActivity(ResetPassActivity.class);
			} else {
				showToast2(json.optString(StringDecoder.decode("")));
			}
			break;

		case 110:
			if (sc == 0) {
				AccountInfo info = JsonParser.parseUserStats(json);
				if (!TextUtils.isEmpty(info.getTips()))
					tipsText.setText(info.getTips());
			}
			break;

		case 123:
			showToast2(json.optString(StringDecoder.decode("")));
			// The reply's message always shows; only a non-zero status stops the timer and
			// restores the link, while success lets the countdown run on.
			if (json.optInt(StringDecoder.decode("")) != 0) {
				if (countdownTimer != null) {
					countdownTimer.cancel();
					countdownTimer = null;

				}

				sendCodeText.setEnabled(true);
				sendCodeText.setText(StringDecoder.decode(""));
			}
			break;

		}
	}

	/**
	 * Every key routed to this override finishes the screen and is reported as handled.
	 */
	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}

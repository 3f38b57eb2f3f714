/*
 * A landing screen for signing in or signing up, with its own quick sign-up path driven by an age
 * picker. On creation it loads the views and sends two requests: one for the server's current
 * time, stored in a shared Calendar, and one for settings that choose a default nickname and
 * whether the male button goes straight to registration. When the age picker is confirmed, the
 * birth date is worked out from the server-time Calendar and sent in a sign-up request. Replies
 * arrive in onRequestSuccess, keyed by request code. A successful sign-up stores the user, starts
 * the background services and moves on to the nearby screen.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.AlarmHelper;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.service.MyBackService;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.image.ImageLoader;
import frame.upload.HttpResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Listens for clicks on every button here and on the age dialog's confirm button, so one onClick
 * dispatches on the view id.
 */
public class LoginEnterActivity extends BaseActivity implements View.OnClickListener {
	private SimpleDraweeView background_iv;
	private ImageView registerView, loginView;

	private RelativeLayout bottomLayout;
	private Button girlButton, boyButton;
	private TextView loginTextView;
	/**
	 * The wheel, its confirm button and the dialog are created only on the first showAgePicker
	 * call, so they are null until then.
	 */
	private WheelView ageWheel;
	private Button ageConfirmButton;
	private AlertDialog agePickerDialog;
	/**
	 * A fallback list of 18 nicknames; submitAge picks one at random when the settings reply gave
	 * none.
	 */
	private String[] ageOptions = { StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode("") };
	/**
	 * Sent as the name in the sign-up request; filled from the first entry of the settings reply's
	 * list.
	 */
	private String selectedAge;
	/**
	 * Used both to parse the server time and to format the birth date, so both use the same
	 * pattern.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""),
			Locale.getDefault());
	/**
	 * Holds the server's current time once request 121 succeeds, and the device's time in the
	 * given zone until then.
	 */
	private Calendar calendar;
	/**
	 * When true, the male button opens registration directly instead of showing the age picker.
	 */
	private boolean boyButtonEnabled = false;
	private boolean verifiedFlag = false;

	/**
	 * checkDate must run before any age is confirmed, because it creates the Calendar that the
	 * confirm handler changes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_enter);

		initViews();
		checkDate();
		loadSettings();
	}

	private void checkDate() {
		calendar = Calendar.getInstance(TimeZone.getTimeZone(StringDecoder.decode("")));
		// The reply comes back as code 121 and is applied to the calendar. No loading indicator is
		// shown for it.
		RequestFactory.emptyConfigRequest().execute(getActivity2(), 121);
	}

	private void initViews() {
		background_iv = (SimpleDraweeView) findViewById(R.id.login_enter_background_iv);
		registerView = (ImageView) findViewById(R.id.login_enter_register_iv);
		loginView = (ImageView) findViewById(R.id.login_enter_login_iv);
		// The background image is decoded at half the screen size in each dimension.
		DraweeController controller = ImageLoader.loadImage(
				background_iv, Uri.parse(StringDecoder.decode("")),
				MyApplication.deviceInfo.screenWidth / 2, MyApplication.deviceInfo.screenHeight / 2);
		background_iv.setController(controller);

		registerView.setOnClickListener(this);
		loginView.setOnClickListener(this);

		bottomLayout = (RelativeLayout) findViewById(R.id.login_enter_bottom_rl);
		girlButton = (Button) findViewById(R.id.yh_user_login_enter_btn_girl);
		boyButton = (Button) findViewById(R.id.yh_user_login_enter_btn_boy);
		loginTextView = (TextView) findViewById(R.id.yh_user_login_enter_login);
		loginTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loginTextView.getPaint().setAntiAlias(true);

		girlButton.setOnClickListener(this);
		boyButton.setOnClickListener(this);
		loginTextView.setOnClickListener(this);
	}

	/**
	 * Every path into registration or login passes on the same serializable extra from this
	 * screen's own intent.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_enter_register_iv:
			openActivityWithExtra(RegistActivity.class, StringDecoder.decode(""), getIntent()
					.getSerializableExtra(StringDecoder.decode("")));
			break;
		case R.id.login_enter_login_iv:
			openActivityWithExtra(LoginActivity.class, StringDecoder.decode(""), getIntent()
					.getSerializableExtra(StringDecoder.decode("")));
			break;
		case R.id.yh_user_login_enter_btn_girl: // 姑娘
			// Value 0 is sent for this button and 1 for the male button.
			openActivityWithTwoExtras(RegistActivity.class, StringDecoder.decode(""), 0,
					StringDecoder.decode(""), getIntent().getSerializableExtra(StringDecoder.decode("")));
			break;
		case R.id.yh_user_login_enter_btn_boy: // 小伙儿
			// The flag is false until the settings reply (122) turns it on, so an early tap shows
			// the picker.
			if (boyButtonEnabled) {
				openActivityWithTwoExtras(RegistActivity.class, StringDecoder.decode(""), 1,
						StringDecoder.decode(""), getIntent().getSerializableExtra(StringDecoder.decode("")));
			} else {
				showAgePicker();
			}
			break;
		case R.id.yh_user_login_enter_login: // 登录
			openActivityWithExtra(LoginActivity.class, StringDecoder.decode(""), getIntent()
					.getSerializableExtra(StringDecoder.decode("")));
			break;
		case R.id.yh_user_age_picker_confirm:
			String ageValue = ageWheel.getAdapter()
					.getItem(ageWheel.getCurrentItem());
			// Drops the last character of the label that the wheel adapter builds. Integer.valueOf
			// throws if what is left is not a plain number.
			ageValue = ageValue.substring(0, ageValue.length() - 1);
			int ageYears = Integer.valueOf(ageValue);
			// Example: a server date in year Y with 25 picked gives 1 January of Y−25 as the birth
			// date.
			calendar.add(Calendar.YEAR, -ageYears);
			calendar.set(Calendar.MONTH, 0);
			calendar.set(Calendar.DATE, 1);
			submitAge();
			// Adds the years back so that a later confirm subtracts from the same year. Month and
			// day stay at January 1.
			calendar.add(Calendar.YEAR, ageYears);
			agePickerDialog.dismiss();
			break;
		}
	}

	private void submitAge() {
		// Uses a random fallback name when the settings reply gave no name or has not arrived yet.
		if (TextUtils.isEmpty(selectedAge)) {
			selectedAge = ageOptions[new Random().nextInt(ageOptions.length)];
		}

		String birthDate = dateFormat.format(calendar.getTime());
		showLoading(null);
		RequestFactory.feedbackRequest(selectedAge, 1, birthDate, null).executeWithMessage(
				getActivity2(),
				111,
				StringDecoder.decode(""));
		// Greys out and disables the confirm button while the request runs. Both failure paths
		// turn it back on.
		ageConfirmButton.setEnabled(false);
		ageConfirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
		ageConfirmButton.setText(StringDecoder.decode(""));
	}

	private void loadSettings() {
		showLoading(null);
		RequestFactory.emptyDataRequest().executeWithMessage(getActivity2(),
				122, StringDecoder.decode(""));
	}

	@Override
	public void onRequestSuccess(HttpResponse hr, int what) {
		JSONObject root = hr.getJson();
		switch (what) {
		case 122:
			dismissProgress();

			// A status of 0 marks success. Otherwise the defaults stay as they were: no name and
			// the picker path.
			if (root.optInt(StringDecoder.decode("")) == 0) {
				LinkedList<String> agelist = JsonParser
						.parseStringList(root);
				if (!agelist.isEmpty()) {
					selectedAge = agelist.get(0);
				}
				boyButtonEnabled = root.optBoolean(StringDecoder.decode(""));
				verifiedFlag = root.optBoolean(StringDecoder.decode(""));
			}
			break;
		case 111:
			dismissProgress();

			if (root.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));
				String province = root.optString(StringDecoder.decode(""));
				String city = root.optString(StringDecoder.decode(""));
				User user = JsonParser.parseUser2(root);
				user.setProvince(province);
				user.setCity(city);

				// The new user is stored globally and saved before the broadcasts and services
				// that rely on it are started.
				MyApplication.currentUser = user;
				MyApplication.saveUserData();
				MyApplication.initRongListeners();

				// Three separate broadcasts go to the same receiver, each with its own action.
				Intent bindPush = new Intent(this, Receiver.class);
				bindPush.setAction(StringDecoder.decode(""));
				sendBroadcast(bindPush);

				Intent bindRong = new Intent(this, Receiver.class);
				bindRong.setAction(StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
				sendBroadcast(bindRong);

				Intent syncFreshRong = new Intent(this, Receiver.class);
				syncFreshRong.setAction(StringDecoder.decode(""));
				sendBroadcast(syncFreshRong);

				PrefStore.saveLong(StringDecoder.decode(""),
						System.currentTimeMillis());

				startService(new Intent(this, MyBackService.class).setAction(
						StringDecoder.decode("")).putExtra(StringDecoder.decode(""), StringDecoder.decode("")));

				// Saves a flag only when the build's channel id is in the constant key list.
				if (Arrays.asList(Constants.keyList).contains(Constants.channelId)) {
					PrefStore.saveInt(StringDecoder.decode(""), 1);
				}

				// Opens the nearby screen clearing the activity stack above it, then finishes this
				// screen at the end of the block.
				openActivityClearTop(NearbyActivity.class);

				MyApplication.viewedUser = null;
				PrefStore.saveBoolean(StringDecoder.decode(""),
						true);

				// A preference flag makes sure the daily alarm is scheduled only the first time
				// any sign-up succeeds.
				if (!PrefStore.getBoolean2(
						StringDecoder.decode(""))) {
					PrefStore.saveBoolean(StringDecoder.decode(""),
							true);
					AlarmHelper.scheduleDailyAlarm(getActivity2(),
							System.currentTimeMillis());

				}
				markLoggedIn();
				finish();
			} else {
				// 注册失败
				showToast2(root.optString(StringDecoder.decode("")));
				// Turns the confirm button back on so the user can try again after the server's
				// error message.
				ageConfirmButton.setEnabled(true);
				ageConfirmButton
						.setBackgroundResource(R.drawable.age_picker_btn);
				ageConfirmButton.setText(StringDecoder.decode(""));
			}
			break;
		// If the time string fails to parse, the stack trace is printed and the calendar keeps its
		// earlier time.
		case 121:
			if (root.optInt(StringDecoder.decode("")) == 0) {
				String serverTime = root.optString(StringDecoder.decode(""));
				try {
					Date date = dateFormat.parse(serverTime);
					calendar.setTime(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
			break;
		}
	}

	/**
	 * Code 111 is the sign-up request, so its failure re-enables the confirm button that submitAge
	 * disabled.
	 */
	@Override
	public void onRequestFailed(int errCode) {
		super.onRequestFailed(errCode);
		switch (errCode) {
		case 111:
			ageConfirmButton.setEnabled(true);
			ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
			ageConfirmButton.setText(StringDecoder.decode(""));
			break;
		}
	}

	/**
	 * Stores today's date, in the pattern given, under two keys, then turns on the global
	 * analytics flag and records two events.
	 */
	private void markLoggedIn() {
		String date = new SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault())
				.format(new Date());
		PrefStore.saveString(StringDecoder.decode(""),
				date);
		PrefStore.saveString(
				StringDecoder.decode(""), date);
		MyApplication.analyticsFlag = true;
		EventTracker.trackDefaultEvent();
		EventTracker.trackCountedEvent();
	}

	/**
	 * The dialog is built once and then reused, so later calls keep the wheel where it was.
	 */
	private void showAgePicker() {
		if (agePickerDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View contentView = inflater.inflate(
					R.layout.yh_age_picker_content, null);
			ageWheel = (WheelView) contentView
					.findViewById(R.id.yh_user_age_picker);
			ageConfirmButton = (Button) contentView
					.findViewById(R.id.yh_user_age_picker_confirm);
			ageWheel.setAdapter(new WheelAdapter() {

				// Holds 53 labels, one each for ages 18 to 70, each a number with the same suffix
				// added.
				private String[] ages = new String[53];
				{
					for (int i = 18, cursor = 0; i <= 70; i++, cursor++) {
						ages[cursor]=i+StringDecoder.decode("");
					}
				}

				@Override
				public int getItemCount() {
					return ages.length;
				}

				@Override
				public String getItem(int index) {
					return ages[index];
				}

				@Override
				public int getMaxLength() {
					return 194;
				}

			});
			ageWheel.setCyclic(false);
			// Index 17 is the label for age 35 (18 + 17).
			ageWheel.setCurrentItem(17);
			ageWheel.setItemColor(Color.parseColor(StringDecoder.decode("")));
			ageWheel.setValueColor(Color.parseColor(StringDecoder.decode("")));
			ageWheel.setItemSize(CommonUtils.spToPx(this, 12.0F));
			ageWheel.setValueSize(CommonUtils.spToPx(this, 15.0F));

			ageConfirmButton.setOnClickListener(this);

			agePickerDialog = builder.create();
			agePickerDialog.setCanceledOnTouchOutside(true);
			agePickerDialog.setCancelable(true);

			Window window = agePickerDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(0x00000000));

			// The custom content is set after show(), and then the window is sized to 198dp wide
			// and centred.
			agePickerDialog.show();
			agePickerDialog.setContentView(contentView);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = CommonUtils.dpToPx(this, 198.0F);
			lp.gravity = Gravity.CENTER;
			window.setAttributes(lp);
			window.setBackgroundDrawableResource(android.R.color.transparent);
		} else {
			agePickerDialog.show();
		}
	}

	/**
	 * Logs the launch flag on every key press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.log(StringDecoder.decode(""),
				"" + getIntent().getBooleanExtra(StringDecoder.decode(""), false));
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// When the launch flag is set, Back restarts the app at the loading screen. Control
			// still passes to the default handling below.
			if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
				MyApplication.restartToLoading(getActivity2());
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}

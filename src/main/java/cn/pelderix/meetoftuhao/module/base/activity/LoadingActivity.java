/*
 * Runs the app's startup screen and decides where the user goes next. onCreate first drops out
 * when the task was only brought to the front, or when the prerequisite or saved-session checks
 * have already finished or redirected. Otherwise it wires the views, sends requests 121 (birthday)
 * and 122 (config), and shows the start image along one of two paths chosen by a stored flag. The
 * scaled-image path moves on to NearbyActivity through goToNearby once the location callback, the
 * countdown Timer and the animation listener have set the shared flags locationOk, countdownDone
 * and animationEnded. The other path slides in register and login buttons, and the age picker
 * sends request 111, which creates the user and leaves for NearbyActivity on success.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.ConfigBean;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginActivity;
import cn.pelderix.meetoftuhao.module.user.activity.RegistActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.AlarmHelper;
import cn.pelderix.meetoftuhao.utils.CacheDownloader;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.a.a.c;
import com.tencent.a.a.d;
import com.tencent.a.a.e;
import com.tencent.a.a.g;

import frame.analytics.service.MyBackService;
import frame.cache.FileUtils;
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
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class LoadingActivity extends BaseActivity implements d {

	private SimpleDraweeView startImage;
	/**
	 * Created by checkDate; cancelled by its own task, by the scale animation's end when location
	 * arrives early, and by onDestroy.
	 */
	private Timer countdownTimer = null;
	/**
	 * Boxed Boolean written from the Timer thread and read on the main thread when message 333
	 * arrives; it starts as false, so unboxing it never meets null.
	 */
	private Boolean countdownDone = false;
	private boolean animationEnded = false;
	/**
	 * Set by the location callback: true after a successful result that passes the name checks,
	 * false on error or a rejected name; read by the countdown task and the animation end.
	 */
	private boolean locationOk;
	/**
	 * Ticks start 5 s after checkDate, every 1 s: 2→1, then 0, then -1 at about 7 s, which ends
	 * the countdown unless locationOk ends it at an earlier tick.
	 */
	private int countdownValue = 2;
	private LinearLayout bottomContainer;
	private ImageView registImg;
	private ImageView loginImg;
	private SyncReceiver receiver;
	private RelativeLayout bottomLayout;
	private Button girlButton;
	private Button boyButton;
	private TextView loginText;

	/**
	 * Created in initBirthday and possibly reset to the server birthday by response 121; the age
	 * confirm moves it back by the chosen age before formatting it.
	 */
	private Calendar birthCalendar;
	/**
	 * Eighteen fallback values; submitBirthday picks one at random when response 122 supplied no
	 * selectedItem.
	 */
	private String[] randomItems = { StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
			StringDecoder.decode("") };
	/**
	 * Shared pattern for formatting the birthday sent in request 111 and parsing the one returned
	 * by request 121.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			StringDecoder.decode(""), Locale.getDefault());
	/**
	 * From response 122; when true, the boy button opens registration directly instead of the age
	 * picker.
	 */
	private boolean canRegist = false;
	private boolean forceAgeCheck = false;
	/**
	 * First entry of the list in response 122, or a random randomItems entry chosen at submit
	 * time.
	 */
	private String selectedItem;
	/**
	 * Built on first use by showAgePicker and reused afterwards; ageWheel and ageConfirmButton are
	 * null until then.
	 */
	private AlertDialog agePickerDialog;
	private WheelView ageWheel;
	private Button ageConfirmButton;
	private e locationManager;

	/**
	 * Created on the main thread, so message 333 posted from the Timer thread is handled there.
	 * animationEnded is set only by the scale animation's listener, so on the slide-in path this
	 * branch never navigates.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 333:
				if (countdownDone && animationEnded
						&& PrefStore.getBoolean(StringDecoder.decode(""))) {
					locationManager.a((d) LoadingActivity.this);
					goToNearby();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copies the saved location into preferences when location succeeded or one is already saved,
	 * then opens NearbyActivity with locationOk as an extra. It finishes afterwards so Back does
	 * not return to the splash screen.
	 */
	private void goToNearby() {
		if (locationOk
				|| !TextUtils.isEmpty(MyApplication.getSavedLocation())) {
			PrefStore.putString(StringDecoder.decode(""),
					MyApplication.getSavedLocation());
		}
		openActivityWithExtra(NearbyActivity.class,
				StringDecoder.decode(""), locationOk);
		overridePendingTransition(R.anim.push_left_in_no_alpha,
				R.anim.push_left_out_no_alpha);
		finish();
	}

	/**
	 * Single listener shared by the bottom images, the register buttons, the login text and the
	 * age-picker confirm button, dispatched by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.yh_user_age_picker_confirm:
				String formatAge = ageWheel.getAdapter().getItem(
						ageWheel.getCurrentItem());
				// Drops only the last character of the item, so the suffix appended in the adapter
				// must be one character for Integer.valueOf to parse the age.
				String userAge = formatAge.substring(0, formatAge.length() - 1);
				// For age 25 the calendar moves from year Y to January 1 of Y−25. After
				// submitBirthday formats it, the 25 years are added back so a later confirm starts
				// from year Y again.
				birthCalendar.add(Calendar.YEAR, -Integer.valueOf(userAge));
				birthCalendar.set(Calendar.MONTH, Calendar.JANUARY);
				birthCalendar.set(Calendar.DAY_OF_MONTH, 1);
				submitBirthday();
				birthCalendar.add(Calendar.YEAR, Integer.valueOf(userAge));
				agePickerDialog.dismiss();
				break;
			case R.id.loading_bottom_regist_img:
				openActivityWithExtra(RegistActivity.class,
						StringDecoder.decode(""), 1);
				break;
			case R.id.loading_bottom_login_img:
				openActivity(LoginActivity.class);
				break;
			// The girl button passes 0 and the boy and register-image paths pass 1 under the same
			// extra key.
			case R.id.yh_user_regist_btn_girl:
				openActivityWithExtra(RegistActivity.class,
						StringDecoder.decode(""), 0);
				break;
			case R.id.yh_user_regist_btn_boy:
				if (canRegist) {
					openActivityWithExtra(RegistActivity.class,
							StringDecoder.decode(""), 1);
				} else {
					showAgePicker();
				}
				break;
			case R.id.yh_user_regist_login:
				openActivity(LoginActivity.class);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An intent that only brought an existing task forward would otherwise restart the whole
		// splash flow on top of it.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// Each check finishes the activity or starts another itself and returns true.
		// Short-circuiting means handleSavedSession runs only when the prerequisites pass.
		if (checkPrerequisites() || handleSavedSession()) {
			finish();
			return;
		}
		// Views must exist before loadStartImage, which uses startImage and bottomLayout.
		// initBirthday must create birthCalendar before response 121 can write to it.
		setContentView(R.layout.yh_base_loading);
		initViews();
		initBirthday();
		loadConfig();
		loadStartImage();
		scheduleStartup();
	}

	private void initBirthday() {
		birthCalendar = Calendar.getInstance(TimeZone
				.getTimeZone(StringDecoder.decode("")));
		// The response (id 121) may replace the calendar's current time with the birthday the
		// server returns.
		RequestFactory.emptyConfigRequest().send(getActivity2(), 121);
	}

	private void initViews() {
		startImage = (SimpleDraweeView) findViewById(R.id.start_id_img);
		bottomContainer = (LinearLayout) findViewById(R.id.loading_bottom_ll);
		registImg = (ImageView) findViewById(R.id.loading_bottom_regist_img);
		loginImg = (ImageView) findViewById(R.id.loading_bottom_login_img);
		registImg.setOnClickListener(clickListener);
		loginImg.setOnClickListener(clickListener);

		bottomLayout = (RelativeLayout) findViewById(R.id.loading_bottom_rl);
		girlButton = (Button) findViewById(R.id.yh_user_regist_btn_girl);
		boyButton = (Button) findViewById(R.id.yh_user_regist_btn_boy);
		loginText = (TextView) findViewById(R.id.yh_user_regist_login);
		loginText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		loginText.getPaint().setAntiAlias(true);
		girlButton.setOnClickListener(clickListener);
		boyButton.setOnClickListener(clickListener);
		loginText.setOnClickListener(clickListener);
	}

	/**
	 * A stored flag picks the path: a scale animation that leads to automatic navigation, or
	 * visible register and login buttons sliding in. Both decode at half the screen size.
	 */
	private void loadStartImage() {
		if (PrefStore.getBoolean(StringDecoder.decode(""))) {
			DraweeController controller = ImageLoader.loadImage(startImage,
					Uri.parse(StringDecoder.decode("")),
					MyApplication.deviceInfo.screenWidth / 2,
					MyApplication.deviceInfo.screenHeight / 2);

			startImage.setController(controller);
			startImage.startAnimation(createScaleAnimation());
		} else {
			DraweeController controller = ImageLoader.loadImage(startImage,
					Uri.parse(StringDecoder.decode("")),
					MyApplication.deviceInfo.screenWidth / 2,
					MyApplication.deviceInfo.screenHeight / 2);
			startImage.setController(controller);
			bottomLayout.setVisibility(View.VISIBLE);
			bottomLayout.startAnimation(createSlideInAnimation());
		}
	}

	/**
	 * Posting with a zero delay defers the work until after onCreate returns. It stores the
	 * current time, then starts location and the countdown.
	 */
	private void scheduleStartup() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				long currentTimeMillis = System.currentTimeMillis();
				PrefStore.putLong(
						StringDecoder.decode(""),
						currentTimeMillis);
				requestLocation();
				checkDate();
			}
		}, 0);
	}

	/**
	 * Builds a fresh locationManager on every call; SyncReceiver calls this again at most once per
	 * ten minutes. A thrown exception is only printed, leaving locationOk false, so navigation
	 * then waits on the countdown.
	 */
	private void requestLocation() {
		locationManager = e.a((Context) this);
		g locationRequest = g.a();
		locationRequest.a(0L);
		locationRequest.a(3);
		try {
			Logger.log(StringDecoder.decode(""),
					StringDecoder.decode(""));
			locationManager.a(locationRequest, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only reached from the confirm click, so ageConfirmButton exists. Disabling it blocks a
	 * second submit until onResponse or onRequestError for id 111 enables it again.
	 */
	private void submitBirthday() {
		if (TextUtils.isEmpty(selectedItem))
			selectedItem = randomItems[new Random().nextInt(randomItems.length)];
		String birthday = dateFormat.format(birthCalendar.getTime());
		showLoading(null);
		RequestFactory.feedbackRequest(selectedItem, 1, birthday, null).sendWithTag(
				getActivity2(), 111,
				StringDecoder.decode(""));
		ageConfirmButton.setEnabled(false);
		ageConfirmButton.setBackgroundResource(R.drawable.age_picker_gray_btn);
		ageConfirmButton.setText(StringDecoder.decode(""));
	}

	private void loadConfig() {
		// The progress shown here is dismissed only in the 122 branch of onResponse.
		showLoading(null);
		RequestFactory.emptyDataRequest().sendWithTag(getActivity2(),
				122,
				StringDecoder.decode(""));
	}

	/**
	 * Dispatches on the request id: 122 is config, 111 is registration, 121 is the stored
	 * birthday. A zero status field marks success in each branch.
	 */
	@Override
	public void onResponse(HttpResponse rsp, int id) {
		JSONObject json = rsp.getJson();
		switch (id) {
		case 122:
			dismissProgress();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				// Only the first list entry is kept, and selectedItem stays null when the list is
				// empty.
				LinkedList<String> cityList = JsonParser.parseStringList(json);
				if (!cityList.isEmpty())
					selectedItem = cityList.get(0);
				canRegist = json.optBoolean(StringDecoder.decode(""));
				forceAgeCheck = json
						.optBoolean(StringDecoder.decode(""));
			}
			break;
		case 111:
			dismissProgress();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				showToast2(StringDecoder.decode(""));
				String city = json.optString(StringDecoder.decode(""));
				String province = json.optString(StringDecoder.decode(""));
				// On success the parsed user gets the response's city and province, becomes
				// currentUser and is saved. Three broadcasts go to Receiver, then the background
				// service starts.
				User user = JsonParser.parseUser2(json);
				user.setCity(city);
				user.setProvince(province);
				MyApplication.currentUser = user;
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
				Intent intent4 = new Intent(this, Receiver.class);
				intent4.setAction(StringDecoder.decode(""));
				sendBroadcast(intent4);
				PrefStore.putLong(StringDecoder.decode(""),
						System.currentTimeMillis());
				startService(new Intent(this, MyBackService.class).setAction(
						StringDecoder.decode("")).putExtra(
						StringDecoder.decode(""), StringDecoder.decode("")));
				List<String> changeList = Arrays.asList(Constants.keyList);
				// The extra preference is written only when the build's channel id appears in
				// Constants.keyList.
				if(changeList.contains(Constants.channelId)){
					PrefStore.putInt(StringDecoder.decode(""), 1);
				}
				openActivityClearTop(NearbyActivity.class);
				MyApplication.viewedUser = null;
				PrefStore.putBoolean(
						StringDecoder.decode(""), true);
				// The flag is set before the alarm is scheduled, so the daily alarm is set up only
				// the first time this branch runs.
				if (!PrefStore.getBoolean(StringDecoder.decode(""))) {
					PrefStore.putBoolean(
									StringDecoder.decode(""),
									true);
					AlarmHelper.scheduleDailyAlarm(getActivity2(),
							System.currentTimeMillis());
				}
				recordLoginTime();
				finish();
			} else {
				// On a failed status the server message is shown and the confirm button is
				// restored so the user can retry.
				showToast2(json.optString(StringDecoder.decode("")));
				ageConfirmButton.setEnabled(true);
				ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
				ageConfirmButton.setText(StringDecoder.decode(""));
			}
			break;
		case 121:
			if (json.optInt(StringDecoder.decode("")) == 0) {
				String userBirthday = json
						.optString(StringDecoder.decode(""));
				try {
					// If parsing fails, the stack trace is printed and the calendar keeps the time
					// it was created with.
					Date date = dateFormat.parse(userBirthday);
					birthCalendar.setTime(date);

				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * Only registration (111) needs extra handling on failure: the confirm button is re-enabled.
	 * Other ids get only the base class handling.
	 */
	@Override
	public void onRequestError(int id) {
		super.onRequestError(id);
		switch (id) {
		case 111:
			ageConfirmButton.setEnabled(true);
			ageConfirmButton.setBackgroundResource(R.drawable.age_picker_btn);
			ageConfirmButton.setText(StringDecoder.decode(""));
			break;
		}
	}

	/**
	 * Formats the current time once and stores the same string under two keys, then sets the
	 * analytics flag and sends two events.
	 */
	private void recordLoginTime() {
		String format = new SimpleDateFormat(
				StringDecoder.decode(""),
				Locale.getDefault()).format(new Date());
		PrefStore.putString(StringDecoder.decode(""), format);
		PrefStore.putString(StringDecoder.decode(""),
				format);
		MyApplication.analyticsFlag = true;
		EventTracker.trackDefaultEvent();
		EventTracker.trackCountedEvent();
	}

	/**
	 * Builds the dialog once and later only shows it again.
	 */
	private void showAgePicker() {
		if (agePickerDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View pickerView = LayoutInflater.from(this).inflate(
					R.layout.yh_age_picker_content, null);
			ageWheel = (WheelView) pickerView
					.findViewById(R.id.yh_user_age_picker);
			ageConfirmButton = (Button) pickerView
					.findViewById(R.id.yh_user_age_picker_confirm);
			ageWheel.setAdapter(new WheelAdapter() {

				private String[] items;
				{
					// Ages 18 through 70 inclusive give 70−18+1 = 53 items, and index 17 selected
					// below is age 35.
					items = new String[53];
					for (int i = 18, index = 0; i <= 70; i++, index++) {
						items[index] = i + StringDecoder.decode("");
					}
				}

				@Override
				public int getItemCount() {
					return items.length;
				}

				@Override
				public String getItem(int position) {
					return items[position];
				}

				@Override
				public int getMaxLength() {
					return 194;
				}

			});
			ageWheel.setCyclic(false);
			ageWheel.setCurrentItem(17);
			ageWheel.setItemColor(Color
					.parseColor(StringDecoder.decode("")));
			ageWheel.setValueColor(Color
					.parseColor(StringDecoder.decode("")));
			ageWheel.setItemSize(CommonUtils.spToPx(this, 12f));
			ageWheel.setValueSize(CommonUtils.spToPx(this, 15f));

			ageConfirmButton.setOnClickListener(clickListener);
			agePickerDialog = builder.create();

			agePickerDialog.setCanceledOnTouchOutside(true);
			agePickerDialog.setCancelable(true);
			Window window = agePickerDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(0));
			// The custom view is set after show(), once the dialog window exists, replacing the
			// builder's empty content. The window is then narrowed to 198 dp and centred.
			agePickerDialog.show();
			agePickerDialog.setContentView(pickerView);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = CommonUtils.dpToPx(this, 198f);
			lp.gravity = Gravity.CENTER;
			window.setAttributes(lp);
			window.setBackgroundDrawableResource(android.R.color.transparent);
		} else {
			agePickerDialog.show();
		}
	}

	/**
	 * Cancels any earlier timer first, so a repeated call never leaves two countdowns running.
	 */
	public void checkDate() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTimer = new Timer();
		TimerTask countdownTask = new TimerTask() {

			@Override
			public void run() {
				countdownValue--;
				if (countdownValue < 0 || locationOk) {
					countdownTimer.cancel();
					countdownDone = true;
					handler.sendEmptyMessage(333);
				}
			}
		};
		countdownTimer.schedule(countdownTask, 5000, 1000);
	}

	private ScaleAnimation createScaleAnimation() {
		// Grows the image from 1.0 to 1.2 about its centre over 2 s; fillAfter keeps the enlarged
		// size once it ends.
		ScaleAnimation sa = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(2000);
		sa.setFillAfter(true);
		sa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// If location has already succeeded, the pending countdown is cancelled and navigation
			// happens here. Otherwise the handler navigates after the countdown, now that
			// animationEnded is true.
			@Override
			public void onAnimationEnd(Animation animation) {
				animationEnded = true;
				if (locationOk) {
					if (!countdownDone) {
						countdownTimer.cancel();
						countdownTimer = null;
					}
					Logger.log(
							StringDecoder.decode(""),
							StringDecoder.decode(""));
					goToNearby();
				}
			}
		});
		return sa;
	}

	private TranslateAnimation createSlideInAnimation() {
		// Moves the bottom layout from one own height below its place up to rest, linearly over
		// 800 ms.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0f);
		ta.setInterpolator(new LinearInterpolator());
		ta.setRepeatCount(0);// 动画的反复次数
		ta.setDuration(800);// 设置动画的持续时间
		return ta;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.log(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		// Registers the receiver once per instance; onDestroy unregisters it.
		if (receiver == null) {
			receiver = new SyncReceiver();
			IntentFilter intent = new IntentFilter();
			intent.addAction(StringDecoder.decode(""));
			registerReceiver(receiver, intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Every release step checks for null because onCreate can finish before the timer,
		// location manager or receiver was created.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		if (locationManager != null)
			locationManager.a((d) this);
		if (receiver != null) {
			Logger.log(
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			unregisterReceiver(receiver);
		}
	}

	/**
	 * Location callback; errCode 0 is the only case the code treats as success.
	 */
	@Override
	public void a(c locationResult, int errCode,
			String reason) {
		if (errCode == 0) {
			Logger.log(
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			PrefStore.putString(StringDecoder.decode(""),
					locationResult.b() + "");
			PrefStore.putString(StringDecoder.decode(""),
					locationResult.c() + "");

			String city = locationResult.g();
			String province = locationResult.h();
			String district = locationResult.f();
			// Names are normalised only when city is non-empty. An empty city skips storage but
			// still counts as success below.
			if (!TextUtils.isEmpty(city)) {
				if (!city.endsWith(StringDecoder.decode("")))
					city = city + StringDecoder.decode("");
				if (district.equalsIgnoreCase(StringDecoder.decode("")))
					district = StringDecoder.decode("");
				if (province.equalsIgnoreCase(StringDecoder.decode("")))
					province = StringDecoder.decode("");
				if (city.startsWith(StringDecoder.decode("")))
					city = StringDecoder.decode("");
				// If any normalised name matches the rejected value, locationOk becomes false and
				// the stored names and follow-up steps are skipped.
				if (StringDecoder.decode("").equals(district)
						|| StringDecoder.decode("").equals(province)
						|| StringDecoder.decode("").equals(city)) {
					locationOk = false;
					locationManager.a((d) this);
					return;
				}
				PrefStore.putString(StringDecoder.decode(""), district);
				PrefStore.putString(StringDecoder.decode(""), city);
				PrefStore.putString(StringDecoder.decode(""), city);
				PrefStore.putString(StringDecoder.decode(""), province);
				String addr = StringDecoder.decode("") + district
						+ StringDecoder.decode("") + city
						+ StringDecoder.decode("") + province + "  "
						+ new Date().toString();
				Logger.log("", addr);
			}
			locationManager.a((d) this);
			// A positive stored day type selects fixed launch info, and the location upload (666)
			// is sent only when a user id exists.
			int dateType = PrefStore.getInt(StringDecoder.decode(""), 0);
			if (dateType > 0)
				showDayTip(dateType);
			if (MyApplication.getCurrentUserId() != null)
				RequestFactory.locationUploadRequest().send(getActivity2(), 666);
			locationOk = true;
		} else {
			Logger.log(
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			locationOk = false;
		}
	}

	@Override
	public void a(String name, int status, String desc) {

	}

	/**
	 * Day types 1 to 12 each store one fixed set of five strings; any other value stores nothing.
	 */
	private void showDayTip(int dateType) {
		switch (dateType) {
		case 1:
			saveLaunchInfo(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		case 2:
			saveLaunchInfo(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		case 3:
			saveLaunchInfo(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		case 4:
			saveLaunchInfo(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		case 5:
			saveLaunchInfo(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		case 6:
			saveLaunchInfo(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		case 7:
			saveLaunchInfo(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		case 8:
			saveLaunchInfo(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		case 9:
			saveLaunchInfo(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		case 10:
			saveLaunchInfo(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		case 11:
			saveLaunchInfo(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		case 12:
			saveLaunchInfo(
					StringDecoder.decode(""),
					StringDecoder.decode(""),
					StringDecoder.decode(""), StringDecoder.decode(""),
					StringDecoder.decode(""));
			break;
		}
	}

	/**
	 * Six writes for five arguments: launchTip is written twice.
	 */
	private void saveLaunchInfo(String dayTip, String launchImgPath,
			String launchAudioPath, String launchTip, String launchTipLink) {
		PrefStore.putString(StringDecoder.decode(""),
				dayTip);
		PrefStore.putString(StringDecoder.decode(""),
				launchImgPath);
		PrefStore.putString(StringDecoder.decode(""),
				launchAudioPath);
		PrefStore.putString(StringDecoder.decode(""),
				launchTip);
		PrefStore.putString(StringDecoder.decode(""),
				launchTip);
		PrefStore.putString(StringDecoder.decode(""),
				launchTipLink);
	}

	/**
	 * Every key routed here calls handleBackPress and is reported as handled.
	 */
	@Override
	public boolean dispatchKeyDown(int key, KeyEvent event) {
		handleBackPress();
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-runs the same early-exit checks for an intent delivered to the existing instance;
		// nothing else happens either way.
		if (checkPrerequisites() || handleSavedSession()) {
			return;
		}
	}

	/**
	 * Returns true after finishing and exiting the app, either when no SD card is mounted or when
	 * a stored flag asks for the external cache directory to be deleted.
	 */
	private boolean checkPrerequisites() {
		if (!CommonUtils.isSdCardMounted()) {
			showToast2(StringDecoder.decode(""));
			finish();
			MyApplication.exitApp(getApplicationContext());
			return true;
		}
		Logger.log(
				StringDecoder.decode(""),
				StringDecoder.decode(""));
		if (PrefStore.getBoolean(StringDecoder.decode(""))) {
			Logger.log(
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			FileUtils.deleteDir(CacheDownloader.externalDir);
			finish();
			MyApplication.exitApp(getApplicationContext());
			return true;
		}
		return false;
	}

	/**
	 * Clears the flag before redirecting so the reset happens once. It then replaces the config,
	 * logs out and starts NearbyActivity in a new login task.
	 */
	private boolean handleSavedSession() {
		if (PrefStore.getBoolean(StringDecoder.decode(""))) {
			Logger.log(
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			PrefStore.putBoolean(StringDecoder.decode(""),
					false);
			MyApplication.appConfig = new ConfigBean();
			MyApplication.logout2();
			ActivityNavigator.startActivityNewTaskForLogin(getActivity2(),
					NearbyActivity.class);
			return true;
		}
		return false;
	}

	/**
	 * Refreshes location when its action arrives, at most once per 10 × 60 × 1000 = 600000 ms.
	 * Math.abs also triggers a refresh when the clock has moved back by more than that.
	 */
	class SyncReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context mContext, Intent intent) {
			Logger.log(
					StringDecoder.decode(""),
					StringDecoder.decode(""));
			if (intent.getAction().equals(StringDecoder.decode(""))) {
				long currentTimeMillis = System.currentTimeMillis();
				long lastTime = PrefStore.getLong(
						StringDecoder.decode(""), 0L);
				if (Math.abs(currentTimeMillis - lastTime) > 10 * 60 * 1000) {
					PrefStore.putLong(
							StringDecoder.decode(""),
							currentTimeMillis);
					requestLocation();
				}
			}
		}

	}

}

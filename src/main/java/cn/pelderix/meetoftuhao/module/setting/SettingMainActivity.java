/*
 * Settings screen for a logged-in user. onCreate either hands off to the login check or builds the
 * views in checkDate, which also starts the cache-size thread. One shared listener routes row
 * clicks to other screens, cache clearing, a version request or logout. Background work reports
 * back through handler, and the version reply arrives in handleResponse under request code 113.
 * onResume refreshes the phone-binding row each time the screen returns, and that decides where
 * the account row leads.
 */
package cn.pelderix.meetoftuhao.module.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.bean.UpdateInfo;
import cn.pelderix.meetoftuhao.module.base.view.UpdateAppDialog;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.BlackListActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.CacheUtils;
import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import java.io.File;

import org.json.JSONObject;

/**
 * 设置主界面：账号、缓存、版本检查、反馈、黑名单等。
 */
public class SettingMainActivity extends BaseActivity {
	private ImageView backImage;// 返回
	private RelativeLayout cleaningLayout;// 清除缓存
	private RelativeLayout accountLayout;// 账号设置
	private RelativeLayout feedbackLayout;// 反馈
	private RelativeLayout versionLayout;// 版本
	private RelativeLayout blackLayout; // 黑名单处理
	private Button logoutButton;
	private TextView versionText;// 版本号
	private TextView versionPromptText;// 提示版本
	private TextView titleText;
	/**
	 * Set only in onResume; the account-row click reads it to choose between CashSetActivity and
	 * PhoneBoundActivity.
	 */
	private Boolean phoneBound = false;// 是否绑定
	private TextView phoneBoundText;// 绑定
	private ImageView phoneBoundImage;

	private TextView cacheSizeText;// 缓存大小

	private TextView versionSummaryText;// 版本概述
	private TextView businessCooperationText;// 商务合作
	private TextView versionNewsText;// 版本消息
	private View channelView;// 展示渠道信息

	private UpdateInfo updateInfo;
	private UpdateAppDialog updateDialog;

	/*
	 * 3秒内连续点击标题10次显示渠道号
	 */
	int clickCount;// 点击次数
	/**
	 * Start of the current 3-second window, not the time of the latest click; it is 0 at launch,
	 * so the first click always opens a new window.
	 */
	long lastClickTime;// 计数开始时间
	private String accountId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a user the layout is never set; calling finish() inside onCreate skips onStart
		// and onResume, so the unset view fields are not touched there.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivity(),
					SettingMainActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_setting_mian);
			checkDate();
		}

	}

	void checkDate() {
		phoneBoundText = (TextView) this
				.findViewById(R.id.setting_mian_phone_bound_tx);
		phoneBoundImage = (ImageView) this
				.findViewById(R.id.setting_mian_phone_bound_img);
		cacheSizeText = (TextView) this.findViewById(R.id.setting_main_cacheSize);
		versionNewsText = (TextView) this
				.findViewById(R.id.setting_main_version_news_tx);
		blackLayout = (RelativeLayout) findViewById(R.id.setting_mian_black);
		titleText=(TextView) findViewById(R.id.title);
		blackLayout.setOnClickListener(clickListener);
		backImage = (ImageView) findViewById(R.id.setting_back_img);
		backImage.setOnClickListener(clickListener);
		cleaningLayout = (RelativeLayout) findViewById(R.id.setting_mian_cleaning_rl);
		cleaningLayout.setOnClickListener(clickListener);
		accountLayout = (RelativeLayout) findViewById(R.id.setting_mian_accountsettings_rl);
		accountLayout.setOnClickListener(clickListener);
		feedbackLayout = (RelativeLayout) findViewById(R.id.setting_main_feedback_rl);
		feedbackLayout.setOnClickListener(clickListener);
		versionSummaryText = (TextView) findViewById(R.id.setting_main_version_sm_tx);
		versionText = (TextView) findViewById(R.id.setting_main_version_tx);
		channelView = findViewById(R.id.setting_main_show_channel_v);
		channelView.setOnClickListener(clickListener);
		// The only start() of cacheThread; later refreshes call its run() directly, since a Thread
		// cannot be started twice.
		cacheThread.start();
		versionText.setText("" + MyApplication.getInstance2().getVersionName());
		versionPromptText = (TextView) findViewById(R.id.setting_mian_versionp_tx);
		versionLayout = (RelativeLayout) findViewById(R.id.setting_main_version_rl);
		versionLayout.setOnClickListener(clickListener);
		String stringp = PrefStore.readString(
				StringDecoder.decode(""), "");
		versionPromptText.setText(stringp);
		// The same prompt text is rewritten by handleResponse; the version news text is visible
		// only when the prompt equals one fixed decoded value.
		if (stringp.equals(StringDecoder.decode(""))) {
			versionNewsText.setVisibility(View.VISIBLE);
		} else {
			versionNewsText.setVisibility(View.GONE);
		}
		logoutButton = (Button) findViewById(R.id.setting_main_btn);
		logoutButton.setOnClickListener(clickListener);
		
		// The business-cooperation line appears only when the user has no positive balance and the
		// channel falls in one of the ranges below.
		if(!MyApplication.hasPositiveBalance()) {
			String businessCooperationInfo = null;
			try {
				// 按渠道号段决定商务合作信息
				int channel = Integer.parseInt(Constants.channelId);
				// Example: channel 3061060 takes this branch, 3061090 the next one, and 3061075
				// neither, so the text view stays hidden. A non-numeric channel id throws, is
				// logged, and leaves the info null.
				if((channel >= 3061051 && channel <= 3061070)||(channel >= 3061121 && channel <= 3061140)){
					businessCooperationInfo = StringDecoder.decode("");
				} else if((channel >= 3061031 && channel <= 3061050)||(channel >= 3061081 && channel <= 3061100)){
					businessCooperationInfo = StringDecoder.decode("");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if(!TextUtils.isEmpty(businessCooperationInfo)){
				businessCooperationText = (TextView) findViewById(R.id.setting_main_business_cooperation_tv);
				businessCooperationText.setVisibility(View.VISIBLE);
				businessCooperationText.setText(businessCooperationInfo);
			}
		}
		titleText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				long current=System.currentTimeMillis();
				// Trace: a click at t=0 opens a window with count 0; ten more clicks before t=3s
				// raise the count to 10 and show the channel toast once. A twelfth click in the
				// window shows nothing, and the first click after 3s starts over.
				if(current-lastClickTime>3*1000){
					lastClickTime=current;
					clickCount=0;
				}else{
					clickCount++;
					if(clickCount==10){
						Toast.makeText(getActivity(), ""+MyApplication.getChannel(), Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	

	/**
	 * Shared by every row and button wired in checkDate; the title has its own listener.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setting_back_img:// 返回
				finish();
				break;
			case R.id.setting_mian_cleaning_rl:// 清除缓存
				// The progress stays up until handler gets the new size from cacheThread's run and
				// dismisses it.
				showProgressWithoutCancel(StringDecoder.decode(""));
				new Thread() {
					@Override
					public void run() {
						CacheUtils.clearCache(SettingMainActivity.this);
						// run() performs the size lookup on this clearing thread after clearCache
						// returns, so the shown size reflects the cleared cache.
						cacheThread.run();
					}
				}.start();
				break;
			case R.id.setting_mian_accountsettings_rl:// 账号设置

				if (phoneBound) {
					openActivityWithExtra(CashSetActivity.class,StringDecoder.decode(""),accountId);
				} else {
					openActivity(PhoneBoundActivity.class);
				}
				break;
			case R.id.setting_main_feedback_rl:// 反馈
				openActivity(FeedBackActivity.class);
				break;
			case R.id.setting_main_version_rl:// 版本
				// The loading indicator is dismissed in handleResponse when the reply for request
				// code 113 arrives.
				showLoading(StringDecoder.decode(""));

				RequestFactory.singleStringRequest(
						StringDecoder.decode(""))
						.send(getActivity(), 113,
								StringDecoder.decode(""));
				break;
			case R.id.setting_main_show_channel_v:// 密码验证后显示应用信息
				PassComparisonDialog passComparisonDialog = new PassComparisonDialog(SettingMainActivity.this);
				passComparisonDialog.show();
				break;
			case R.id.setting_mian_black:
				openActivityClearTop(BlackListActivity.class);
				break;
			case R.id.setting_main_btn:// 退出登录
				// The session is cleared first, then the app restarts to its loading screen.
				MyApplication.logout2();
				MyApplication.restartToLoading(getActivity());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created while the activity is constructed on the main thread, so it uses the main looper and
	 * may touch views. Message 1 carries the formatted size, and null shows as empty; message 0
	 * marks a failed lookup. Both dismiss the progress of a cache clear.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final android.os.Message msg) {
			switch (msg.what) {
			case 0:
				dismissProgress();
				cacheSizeText.setText("");
				break;
			case 1:
				dismissProgress();
				String value = (String) msg.obj;
				if (value == null) {
					cacheSizeText.setText("");
				} else {
					cacheSizeText.setText(value);
				}
				break;
			}
		};
	};
	private Thread cacheThread = new Thread() {
		@Override
		public void run() {
			try {
				String cacheSize = CacheUtils
						.getFormattedCacheSize(SettingMainActivity.this);
				// Posts to handler because this runs off the main thread, where views must not be
				// changed.
				handler.obtainMessage(1, cacheSize).sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure still posts message 0, so a pending progress dialog is closed.
				handler.obtainMessage(0).sendToTarget();

			}
		};
	};

	@Override
	public boolean deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			if (file.isDirectory()) {
				String[] children = file.list();
				// 删除目录下的直接子项
				for (int i = 0; i < children.length; i++) {
					new File(file, children[i]).delete();
				}
			}
			file.delete();
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Binding is judged only by a stored string being non-empty. Because this runs on each
		// resume, returning from PhoneBoundActivity updates both the row and phoneBound.
		if (!TextUtils.isEmpty(PrefStore.getString(StringDecoder.decode("")))) {
			phoneBound = true;
			phoneBoundText.setText(StringDecoder.decode(""));
			phoneBoundImage.setImageResource(R.drawable.setting_icon_account);
		} else {
			phoneBoundText.setText(StringDecoder.decode(""));
			phoneBoundImage.setImageResource(R.drawable.setting_icon_bind_phone);
			phoneBound = false;
		}
	}

	@Override
	public void handleResponse(HttpResponse response, int requestCode) {
		JSONObject obj = response.getJson();
		switch (requestCode) {
		case 113:
			dismissProgress();
			if (obj.optInt(StringDecoder.decode("")) == 0) {
				updateInfo = JsonParser.parseUpdateInfo(response.getJson());
				Logger.log(StringDecoder.decode(""), updateInfo.getVersionCode()
						+ StringDecoder.decode("")
						+ MyApplication.getInstance2().getVersionCode());
				// Example: a server version of 12 against an installed 11 stores one prompt and
				// opens the update dialog; a server version of 11 or lower stores the other prompt
				// with no dialog. The prompt is then read back and shown the same way as in
				// checkDate.
				if (Integer.valueOf(updateInfo.getVersionCode()) > MyApplication.getInstance2()
						.getVersionCode()) {
					PrefStore.saveString(StringDecoder.decode(""),
							StringDecoder.decode(""));
					showUpdateDialog();
				}else{
					PrefStore.saveString(StringDecoder.decode(""),
							StringDecoder.decode(""));
				}
				String stringp=PrefStore.readString(StringDecoder.decode(""),"");
				versionPromptText.setText(stringp);
				if(stringp.equals(StringDecoder.decode(""))){
					versionNewsText.setVisibility(View.VISIBLE);
				}else{
					versionNewsText.setVisibility(View.GONE);
				}
				
			} else {
				showToast(obj.optString(StringDecoder.decode("")));
			}
			break;
		}
	}

	/**
	 * Builds the dialog from updateInfo, which handleResponse must have set first.
	 */
	void showUpdateDialog() {
		updateDialog = new UpdateAppDialog(getActivity(), R.style.Dialog);
		updateDialog.contentText.setText(updateInfo.getContent());
		updateDialog.promptText.setText(StringDecoder.decode(""));
		updateDialog.leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the update is forced, declining restarts the app to its loading screen
				// instead of only closing the dialog.
				if (updateInfo.isForceUpdate()) {
					MyApplication.restartToLoading(getActivity());
					updateDialog.dismiss();
				} else {
					updateDialog.dismiss();
				}
			}
		});
		updateDialog.rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A malformed URL or a missing handler for the intent is ignored, and the dialog
				// closes either way.
				try {
					Uri uri = Uri.parse(updateInfo.getDownloadUrl());
					Intent intent = new Intent(StringDecoder.decode(""), uri);
					startActivity(intent);
				} catch (Exception e) {
				}
				updateDialog.dismiss();
			}
		});
		updateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Returning true consumes every key, including Back, so a forced-update dialog can
				// only be left through its buttons.
				return updateInfo.isForceUpdate();
			}
		});
		updateDialog.show();
	}
}

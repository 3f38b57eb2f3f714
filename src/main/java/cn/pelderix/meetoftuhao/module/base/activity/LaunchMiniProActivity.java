/*
 * Offers to open a WeChat mini program. On each creation it saves a stored integer plus one and
 * logs a stored count. It shows either a launch layout or a progress layout, chosen from a stored
 * integer and the user passed in the intent. Either launch button logs a count and, if a stored
 * boolean is false and a config flag is set, requests mini program details under tag 301. A zero
 * status in the reply launches the mini program through the WeChat SDK when both IDs are present,
 * then closes the activity.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import org.json.JSONObject;

public class LaunchMiniProActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout launchLayout, progressLayout;
	private Button launchButton;
	private TextView nickTextView, contentTextView;
	private ImageButton proButton, refuseButton;
	private SimpleDraweeView portraitView;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_launch_mini_pro_layout);
		// The increment happens before the log call, so the value logged can already include this
		// visit.
		PrefStore.saveInt(
				StringDecoder.decode(""),
				PrefStore.getInt2(StringDecoder
						.decode("")) + 1);
		AnalyticsEvents
				.logCountedEvent1(PrefStore
						.getInt2(StringDecoder
								.decode("")));
		// The user may be absent; updateViews then skips filling the name and portrait and always
		// shows the launch layout.
		user = (User) getIntent().getSerializableExtra(
				StringDecoder.decode(""));
		checkDate();
		updateViews();
	}

	private void checkDate() {
		launchLayout = (RelativeLayout) findViewById(R.id.yh_launch_mini_pro_rl);
		launchButton = (Button) findViewById(R.id.yh_launch_mini_pro_btn);
		progressLayout = (RelativeLayout) findViewById(R.id.yh_launch_mini_pro_pro_rl);
		nickTextView = (TextView) findViewById(R.id.yh_launch_mini_pro_nick_tv);
		contentTextView = (TextView) findViewById(R.id.yh_launch_mini_pro_content_tv);
		proButton = (ImageButton) findViewById(R.id.yh_launch_mini_pro_pro_btn);
		refuseButton = (ImageButton) findViewById(R.id.yh_launch_mini_pro_refuse_btn);
		portraitView = (SimpleDraweeView) findViewById(R.id.yh_launch_mini_pro_portrait_sdv);
		launchButton.setOnClickListener(this);
		proButton.setOnClickListener(this);
		refuseButton.setOnClickListener(this);
	}

	private void updateViews() {
		if (user != null) {
			nickTextView.setText(user.getDistrict());
			portraitView.setImageURI(CommonUtils.normalizeUrl(user.getJob()));
		}
		// The progress layout shows only when the count is not 1 and a user exists. For example,
		// count 1 shows the launch layout, while count 3 with a user shows the progress layout.
		if (PrefStore
				.getInt2(StringDecoder
						.decode("")) != 1
				&& user != null) {
			launchLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE);
		} else {
			launchLayout.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Both buttons fall through to the same path: log a count, then request.
		case R.id.yh_launch_mini_pro_btn:
		case R.id.yh_launch_mini_pro_pro_btn:
			AnalyticsEvents
					.logCountedEvent2(PrefStore
							.getInt2(StringDecoder
									.decode("")));
			requestPayment();
			break;
		case R.id.yh_launch_mini_pro_refuse_btn:
			finish();
			break;
		default:
			break;
		}
	}

	private void requestPayment() {
		// If the stored boolean is true or the config flag is unset, no request is sent and the
		// activity simply closes.
		if (!PrefStore.getBoolean2(StringDecoder.decode(""))
				&& MyApplication.hasConfigFlag()) {
			RequestFactory
					.longIntLongRequest(
							PayActivity1
									.resolveChannelCode(2),
							0,
							MyApplication.userDataConfig.getUserId())
					.send(getActivity2(), 301, StringDecoder.decode(""));
		} else {
			finish();
		}
	}

	/**
	 * Any failed request closes the activity.
	 */
	@Override
	public void onRequestFailed(int code) {
		super.onRequestFailed(code);
		finish();
	}

	@Override
	public void onResponse(HttpResponse response, int requestTag) {
		super.onResponse(response, requestTag);
		dismissProgress();
		JSONObject jsonObject = response.getJsonObject();
		switch (requestTag) {
		case 301:
			// A non-zero status leaves the activity open with nothing launched.
			if (jsonObject.optInt(StringDecoder.decode("")) == 0) {
				String appID = jsonObject.optString(StringDecoder
						.decode(""));
				String oriID = jsonObject.optString(StringDecoder
						.decode(""));
				String path = jsonObject.optString(StringDecoder
						.decode(""));
				// Both IDs must be non-empty to launch; the path may be empty.
				if (!TextUtils.isEmpty(appID) && !TextUtils.isEmpty(oriID)) {
					IWXAPI wxApi = WXAPIFactory.createWXAPI(LaunchMiniProActivity.this,
							appID);
					WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
					req.userName = oriID;
					req.path = path;
					req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开
																							// 开发版 体验版 和 正式版
					wxApi.sendReq(req);
					AnalyticsEvents
							.logCountedEvent3(PrefStore
									.getInt2(StringDecoder
											.decode("")));
					// The boolean is saved only after a launch request is sent.
					PrefStore.saveBoolean(
							StringDecoder.decode(""),
							true);
				}
				// Reached for every zero-status reply, whether or not the mini program was
				// launched.
				finish();
			}
			break;
		default:
			break;
		}
	}

}

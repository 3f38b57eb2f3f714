/*
 * Shows the user's coin count and runs a once-per-day sign-in status check. onCreate sends the
 * user to login through ActivityNavigator when there is no current user. Otherwise it builds the
 * views and a SignDialog, and sends a status query under request code 88 when checkDate finds no
 * record for today and this user and hasPositiveBalance is false. On status 0, onResult parses a
 * Sign, fills and shows the dialog, and saves today's date joined with the user id in PrefStore,
 * so checkDate returns false for the rest of that day. The click handlers open the sign-in,
 * recharge and exchange screens, and the exchange button is gated on the coin value.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopDialog;
import cn.pelderix.meetoftuhao.module.find.dialog.SignDialog;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefStore;
import frame.image.ImageLoadRequest;
import frame.upload.HttpResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description: (赚取金币界面，通过签到日历赚取)
 */
public class GainFcionActivity extends BaseActivity {

	// 顶部返回按钮
	private LinearLayout topLayout;
	// 签到按钮
	private RelativeLayout signLayout;
	// 金币值
	private TextView fcoinText;

	/**
	 * Created in onCreate before the status query is sent, so onResult and showSignResult always
	 * find a dialog to fill.
	 */
	private SignDialog signDialog;
	private Sign sign;
	// 充值按钮
	private Button rechargeButton;
	// 兑换账单
	private RelativeLayout exchangeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a user the screen hands off to the login flow and finishes at once, so the rest
		// of the class can dereference currentUser.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivity2(),
					GainFcionActivity.class);
			finish();
		} else {
			setContentView(R.layout.yh_find_silver_coin);
			initViews();
			signDialog = new SignDialog(R.style.Dialog, this);
			if (checkDate() && MyApplication.currentUser != null
					&& !MyApplication.hasPositiveBalance()) {
				showLoading(StringDecoder.decode(""));
				RequestFactory.statusQueryRequest()
						.send(GainFcionActivity.this.getActivity2(), 88);
			}
		}
	}

	/**
	 * 判断时间是否和自己的id是否有签到记录
	 * 
	 * @return
	 */
	private Boolean checkDate() {
		// Builds a key from today's formatted date followed by the user id and compares it with
		// the stored key: equal means a result was already recorded today for this user, so it
		// returns false. For a date string X and user id 42 the key is X42. A different user on
		// the same device gets a different key and is queried again. It also returns false when
		// there is no user.
		if (MyApplication.currentUser != null) {
			SimpleDateFormat format = new SimpleDateFormat(StringDecoder
					.decode(""));
			String nowTime = format.format(new Date())
					+ MyApplication.currentUser.getUserId();
			String signTime = PrefStore
					.getString2(StringDecoder.decode(""));
			if (nowTime.equals(signTime)) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the count picks up changes made on the recharge
		// or exchange screens. The value comes from getLongitude and is formatted with the
		// DecimalFormat pattern.
		fcoinText.setText(""
				+ new DecimalFormat(StringDecoder.decode("")).format(MyApplication.currentUser.getLongitude()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one instead of the
		// one that first created the activity.
		setIntent(intent);
	}

	@Override
	public void onResult(HttpResponse res, int requestCode) {
		switch (requestCode) {
		case 88:
			dismissProgress();
			// Only status 0 fills and shows the sign dialog.
			int code1 = res.getJson().optInt(StringDecoder.decode(""));
			if (code1 == 0) {
				sign = JsonParser.parseSign(res.getJson());
				showSignResult(sign, res.getJson().optString(StringDecoder.decode("")));
				signDialog.show();
				// The shown flag in the app config is only ever set to true here, never cleared.
				if (!MyApplication.appConfig.isSignShown()) {
					MyApplication.appConfig.setSignShown(true);
				}
				SimpleDateFormat format = new SimpleDateFormat(StringDecoder
						.decode(""));
				String nowTime = format.format(new Date());
				// 签到成功后存储当前时间与userid
				PrefStore.saveString(StringDecoder.decode(""), nowTime
						+ MyApplication.currentUser.getUserId());
			} else if (res.getJson().optInt(StringDecoder.decode("")) == 2) {
				SimpleDateFormat format = new SimpleDateFormat(StringDecoder
						.decode(""));
				String nowTime = format.format(new Date());
				PrefStore.saveString(StringDecoder.decode(""),
						nowTime + MyApplication.currentUser.getUserId());
			} else {
				// Any other status shows the server message and saves no key, so the query is sent
				// again the next time the screen opens.
				showToast2(res.getJson().optString(StringDecoder.decode("")));
			}
			break;
		}
	}

	// 签到数据接收后执行显示签到结果
	protected void showSignResult(Sign sign, String account) {
		// Picks one of three dialog layouts. Status -1 shows coins and the day count. Status 0
		// shows coins without the day count and credits them to the balance. Any other status
		// hides the coins and shows the day count with a prize image loaded from the Sign's URL.
		if (sign.getStatus() == -1) {
			signDialog.coinLayout.setVisibility(View.VISIBLE);
			signDialog.daysText.setVisibility(View.VISIBLE);
			signDialog.coinText.setText((int) sign.getCoin() + StringDecoder.decode(""));
			signDialog.daysText.setText(sign.getDays() + "");
			signDialog.coinIcon.setVisibility(View.VISIBLE);
			signDialog.prizeImage.setVisibility(View.GONE);
		} else if (sign.getStatus() == 0) {
			signDialog.coinLayout.setVisibility(View.VISIBLE);
			signDialog.daysText.setVisibility(View.GONE);
			signDialog.coinText.setText((int) sign.getCoin() + StringDecoder.decode(""));
			signDialog.coinIcon.setVisibility(View.VISIBLE);
			signDialog.prizeImage.setVisibility(View.GONE);
			// Only a positive coin amount is credited. With a value of 500 and 20 coins,
			// updateLocation gets 520 and the label is redrawn from getLongitude.
			if (sign.getCoin() > 0) {
				MyApplication.updateLocation(null, MyApplication.currentUser
						.getLongitude() + sign.getCoin());
				fcoinText
						.setText(""
								+ new DecimalFormat(StringDecoder.decode("")).format(MyApplication.currentUser
										.getLongitude()));
			}
			// The account text is set only when hasPositiveBalance is false and the server sent a
			// non-empty account. Otherwise the label keeps its previous text.
			if (!MyApplication.hasPositiveBalance()) {
				if (!TextUtils.isEmpty(account)) {
					signDialog.accountText.setText(account);
				}
			}
		} else {
			signDialog.coinLayout.setVisibility(View.GONE);
			signDialog.daysText.setVisibility(View.VISIBLE);
			signDialog.daysText.setText(sign.getDays() + "");
			signDialog.coinIcon.setVisibility(View.GONE);
			signDialog.prizeImage.setVisibility(View.VISIBLE);
			new ImageLoadRequest(sign.getImageUrl(), null).loadInto(signDialog.prizeImage, 300);
		}
	}

	private void initViews() {
		topLayout = (LinearLayout) findViewById(R.id.find_gainficon_back_ly);
		topLayout.setOnClickListener(clickListener);
		signLayout = (RelativeLayout) findViewById(R.id.task_statu_sign);
		signLayout.setOnClickListener(clickListener);
		fcoinText = (TextView) findViewById(R.id.task_fcoin_tv);
		rechargeButton = (Button) findViewById(R.id.task_recharge_silver_btn);

		// The recharge button is hidden only when all three hold: no positive balance, a loaded
		// user config, and recharge state 0. A hidden button gets no listener.
		if (!MyApplication.hasPositiveBalance()
				&& MyApplication.userDataConfig != null
				&& MyApplication.userDataConfig.getRechargeState() == 0) {
			rechargeButton.setVisibility(View.GONE);
		} else {
			rechargeButton.setVisibility(View.VISIBLE);
			rechargeButton.setOnClickListener(clickListener);
		}
		// 兑换账单
		exchangeLayout = (RelativeLayout) findViewById(R.id.task_exchange_bill_btn);
		exchangeLayout.setOnClickListener(clickListener);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.find_gainficon_back_ly:
				finish();
				break;
			// 签到按钮
			case R.id.task_statu_sign:
				openActivity(SignActivity.class);
				break;
			// 充值按钮
			case R.id.task_recharge_silver_btn:
				// Opens the recharge screen with one extra whose value is 2.
				openActivityWithExtra(RechargeVoiceActivity.class,
						StringDecoder.decode(""), 2);
				break;
			// 兑换账单
			case R.id.task_exchange_bill_btn:
				// Exchange needs a value of at least 10000. Below that a pop dialog shows the
				// message with characters 9 and 10 colored, since the span end of 11 is exclusive.
				if (MyApplication.currentUser.getLongitude() < 10000) {
					SpannableStringBuilder builder = new SpannableStringBuilder(
							StringDecoder.decode(""));
					ForegroundColorSpan redSpan = new ForegroundColorSpan(
							Color.rgb(113, 193, 198));
					builder.setSpan(redSpan, 9, 11,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					new CoinPopDialog(GainFcionActivity.this).setContent(
							R.drawable.coin_pop_pic1, builder).show();
					return;
				}
				// With enough coins but no positive balance, a different message appears with
				// characters 4–5 and 9–10 in the subject color. Only when both checks pass does
				// ExchangeBillActivity open.
				if (!MyApplication.hasPositiveBalance()) {
					SpannableStringBuilder builder = new SpannableStringBuilder(
							StringDecoder.decode(""));
					ForegroundColorSpan redSpan = new ForegroundColorSpan(
							getResources().getColor(R.color.subject_color));
					builder.setSpan(redSpan, 4, 6,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					ForegroundColorSpan whiteSpan = new ForegroundColorSpan(
							getResources().getColor(R.color.subject_color));
					builder.setSpan(whiteSpan, 9, 11,
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					new CoinPopDialog(GainFcionActivity.this).setContent(
							R.drawable.coin_pop_pic1, builder).show();
				} else {
					openActivity(ExchangeBillActivity.class);
				}
				break; // 兑换按钮
			default:
				break;
			}
		}
	};

	/**
	 * 重新计算listview高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeight(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, so the height is left unchanged.
		if (listAdapter == null) {
			return;
		}
		// Adds up the measured height of every row the adapter creates, then adds one divider
		// between each pair of rows. For 3 rows of 100px and a 2px divider: 300 + 2 × 2 = 304.
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec for both dimensions, so each row reports
			// its natural height.
			listItem.measure(0, 0);
			// 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight();
			// 统计所有子项的总高度
		}
		// Writing the total into the layout params gives the ListView a fixed height that fits
		// every row, so the list itself never needs to scroll.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

}

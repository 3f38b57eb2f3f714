/*
 * Lists recharge options fetched from the server, shows the user's current balance and, in one
 * entry mode, a call price per duration. onCreate sends request 111 and onResponse fills the
 * adapter. When a row is chosen, the adapter posts message 33 with a PayTag to payHandler, which
 * opens PayActivity1. On resume, a stored flag can trigger request 120, whose reply updates the
 * location and redraws the balance. Leaving while the formatted balance still matches the value
 * captured at start shows a stay-or-leave prompt instead of closing.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.FreeReplyDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.RechargeVoiceAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import java.text.DecimalFormat;
import java.util.Vector;

import org.json.JSONObject;

public class RechargeVoiceActivity extends BaseActivity {
	private ListView silverListView;
	private RechargeVoiceAdapter payAdapter = null;
	private TextView voiceSilverText;
	private LinearLayout voiceSilverLayout;
	private TextView balanceSilverText;
	private TextView limitMoneyText;
	/**
	 * Entry mode read from the intent. The value 1, with calls enabled, shows the price row; any
	 * other value hides it. It is also forwarded to PayActivity1.
	 */
	private int fromType;
	/**
	 * Balance formatted as text when the screen opened. Later checks compare formatted strings, so
	 * a change too small to show in that format still counts as unchanged and still brings up the
	 * exit prompt.
	 */
	private String lastBalance;
	/**
	 * Last tag received in message 33; it is kept only as the most recent selection.
	 */
	private PayTag payTag;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		@SuppressWarnings("unchecked")
		Class<Activity> backClass = (Class<Activity>) getIntent().getSerializableExtra(StringDecoder.decode(""));
		fromType = getIntent().getIntExtra(StringDecoder.decode(""),0);
		EventTracker.voiceRechargeEntered();
		EventTracker.voiceRechargeShown();
		if(backClass != null) {
			MyApplication.fallbackTargetClass = backClass;
		}
		// With no logged-in user the screen redirects and finishes, so none of the views,
		// lastBalance or the adapter below get set.
		if (MyApplication.currentUser == null) {
			ActivityNavigator.redirect(getActivity2(), RechargeVoiceActivity.class);
			finish();
		} else {
			lastBalance = new DecimalFormat(StringDecoder.decode("")).format(MyApplication.currentUser.getBalance())+"";
			setContentView(R.layout.yh_pay_finance_voice_recharge);
			voiceSilverText = (TextView) findViewById(R.id.yh_pay_voice_silver_tv);
			silverListView = (ListView) findViewById(R.id.yh_pay_voice_silver_lv);
			voiceSilverLayout = (LinearLayout) findViewById(R.id.yh_pay_voice_silver_ll);
			balanceSilverText = (TextView) findViewById(R.id.yh_pay_voice_balance_silver_tv);
			limitMoneyText = (TextView) findViewById(R.id.yh_pay_voice_limit_money_tv);
			if(CallUtils.isCallEnabled()&&fromType==1){
				voiceSilverLayout.setVisibility(View.VISIBLE);
				// The text is built as formatted price, then a decoded separator, then the
				// duration text from checkDate.
				voiceSilverText.setText(new DecimalFormat(StringDecoder.decode("")).format(MyApplication.userDataConfig.getPrice())+StringDecoder.decode("")+checkDate());
			}else{
				voiceSilverLayout.setVisibility(View.GONE);
			}
			balanceSilverText.setText(""+new DecimalFormat(StringDecoder.decode("")).format(MyApplication.currentUser.getBalance()));
			TitleBar titleBar = new TitleBar(getActivity2(),
					findViewById(R.id.yh_top));
			titleBar.setup(R.drawable.button_back_b,StringDecoder.decode(""));
			titleBar.backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same comparison as in dispatchKeyDown: an unchanged balance asks before
					// leaving, while a changed one closes directly.
					if(lastBalance.equals(""+new DecimalFormat(StringDecoder.decode("")).format(MyApplication.currentUser.getBalance()))){
						showExitDialog();
					}else{
						finish();
					}
					
				}
			});
			// The adapter starts with no items and gets payHandler, so a row choice comes back as
			// message 33 carrying a PayTag in msg.obj.
			payAdapter = new RechargeVoiceAdapter(getActivity2(), null, payHandler);
			silverListView.setAdapter(payAdapter);
			// The loading indicator stays up until onResponse for request 111 dismisses it.
			showLoading(null);
			RequestFactory.booleanRequest(false).send(getActivity2(), 111);
		}

	}
	private Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:
				payTag = (PayTag) msg.obj;
				// The pay type is set on the same object the adapter sent, before it is handed to
				// PayActivity1 together with fromType.
				payTag.setPayType(StringDecoder.decode(""));
				notifySourceActivity();
				Intent intent = new Intent();
				intent.setClass(RechargeVoiceActivity.this, PayActivity1.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(StringDecoder.decode(""), payTag);
				bundle.putInt(StringDecoder.decode(""), fromType);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	// Call duration text: whole minutes, or the raw seconds when not a whole number of minutes
	private String checkDate(){
		String string ="";
		// Worked example: 180 seconds gives 180/60 = 3, and 180 % 60 is 0, so the result is "3"
		// plus the minute suffix. 150 seconds leaves a remainder of 30, so the result is "150"
		// plus the other suffix.
		if(MyApplication.userDataConfig.getDuration()/60>1){
			string=""+(MyApplication.userDataConfig.getDuration()/60);
		}
		return (MyApplication.userDataConfig.getDuration()%60)==0?(string+StringDecoder.decode("")):(MyApplication.userDataConfig.getDuration()+StringDecoder.decode(""));
		
		
	}
	/**
	 * Chooses a tracking event by comparing the fallback class by identity. A null value, or any
	 * class not listed, records nothing.
	 */
	private void notifySourceActivity(){
		if(MyApplication.fallbackTargetClass!=null){
			if(MyApplication.fallbackTargetClass==ChargeCreateDateActivity.class){
				EventTracker.chargeFromCreateDate();
			}else if(MyApplication.fallbackTargetClass==ReplyListActivity.class){
				EventTracker.chargeFromReplyList();
			}else if(MyApplication.fallbackTargetClass==FreeReplyDateActivity.class){
				EventTracker.chargeFromFreeReply();
			}else if(MyApplication.fallbackTargetClass==ChargeReplyDateActivity.class){
				EventTracker.chargeFromChargeReply();
			}else if(MyApplication.fallbackTargetClass==ChatFragmentActivity.class){
				EventTracker.chargeFromChat();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The refresh runs when either stored flag is set, but only the first flag is cleared
		// here.
		if (PrefStore.getBoolean(StringDecoder.decode(""))
				|| PrefStore.getBoolean(StringDecoder.decode(""))) {
			PrefStore.putBoolean(StringDecoder.decode(""), false);
			showLoading(StringDecoder.decode(""));
			RequestFactory.logoutRequest().sendWithTag(getActivity2(), 120,
					StringDecoder.decode(""));
		}
	}
	@Override
	public void onResponse(HttpResponse response, int method) {
		// The progress indicator is dismissed before anything else for every reply, whatever its
		// method.
		dismissProgress();
		JSONObject json = response.getJson();
		int ret = json.optInt(StringDecoder.decode(""));
		// A non-zero code shows the server message and skips both branches below.
		if (ret!=0) {
			showToast2(""+json.optString(StringDecoder.decode("")));
		}
		if ((ret == 0) && (method == 111)) {
			Vector<PayTag> vipTagList = JsonParser.parsePayTags(json);
			payAdapter.setItems(vipTagList);
			// The limit is cut to an int, so 49.9 becomes 49. A missing key yields NaN, which
			// casts to 0 and hides the label.
			int limitMoney = (int)json.optDouble(StringDecoder.decode(""));
			limitMoneyText.setVisibility(limitMoney>0?View.VISIBLE:View.GONE);
			limitMoneyText.setText(StringDecoder.decode("")+limitMoney+StringDecoder.decode(""));
		}
		if ((ret == 0) && (method == 120)) {
			dismissProgress();
			// Stores the two coordinates from the reply, then redraws the balance using the same
			// format as at start.
			MyApplication.updateLocation(json.optDouble(StringDecoder.decode("")), 
					json.optDouble(StringDecoder.decode("")));
			balanceSilverText.setText(""+new DecimalFormat(StringDecoder.decode("")).format(MyApplication.currentUser.getBalance()));
		}
	}
	private void showExitDialog(){
		PayPromptDialog promptDialog = new PayPromptDialog(this,1);
		promptDialog.setListener(new PayPromptDialog.PromptListener() {
			
			@Override
			public void onStay() {
			}
			
			@Override
			public void onExit() {
				finish();
				
			}
		});
		promptDialog.show();
	}
	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		// Every key code, not only back, is consumed by the prompt while the balance is unchanged;
		// otherwise the key goes to the base class.
		if(lastBalance.equals(""+new DecimalFormat(StringDecoder.decode("")).format(MyApplication.currentUser.getBalance()))){
			showExitDialog();
			return true;
		}else{
			return super.dispatchKeyDown(keyCode, event);
		}
	}
}

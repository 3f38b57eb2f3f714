/*
 * Shows a coin purchase panel that loads packages from the server, lets the user pick one in a
 * grid, and pays for it through Alipay or WeChat Pay. onCreate binds the views, asks for the
 * package list (request 110) and for flags that can hide either pay option (request 87). A pay tap
 * posts message 111 or 112, and createOrder sends the order request under the same code.
 * handleResponse then opens the payment SDK or an embedded web page. Results come back as
 * broadcasts to payResultReceiver, or through onResume once awaitingPayReturn is set, and a
 * confirmed payment ends in request 120, which finishes the activity.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.QuickPayFcoinAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.AnalyticsEvents;
import frame.analytics.service.MyBackService;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;
import frame.listener.ThrottledClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickPayFcoinActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private GridView payTypeGrid;
	private TextView describeText;
	private FrameLayout alipayLayout,wechatPayLayout;
	private ImageView closeButton;
	private QuickPayFcoinAdapter payTagAdapter;
	private PayTag selectedTag = null;
	private List<PayTag> payTags;
	/**
	 * Created when the activity is constructed, with this activity as context; registerApp is
	 * called only just before a WeChat payment request is sent.
	 */
	private final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Set after a WeChat hand-off so onResume runs one order query on return; the receiver clears
	 * it so a broadcast result does not also trigger that query.
	 */
	private boolean awaitingPayReturn = false;
	/**
	 * Order number from the latest create-order response, used by the onResume query and by the
	 * receiver's quadRequest.
	 */
	private String orderNo;
	/**
	 * The message code doubles as the request code, so handleResponse case 111 handles the Alipay
	 * order and case 112 the WeChat one; resolveChannelCode gets 1 for Alipay and 2 for WeChat.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 112:
				createOrder(PayActivity1.resolveChannelCode(2), 112);
				break;
			case 111:
				createOrder(PayActivity1.resolveChannelCode(1), 111);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.yh_quick_pay_fcoin_layout);
    	// Full width with wrap-content height, so the activity shows as a panel sized to its
    	// content rather than a full screen.
    	getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
		// Must run before initData, which disables the pay layouts looked up here.
		checkDate();
		initData();
		// Paired with the unregisterReceiver call in onDestroy.
		registerPayReceiver();
		AnalyticsEvents.logEvent43();
		RequestFactory.ticketRequest().send(getActivity2(), 87);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the newest launch intent.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fires once per WeChat hand-off: the flag is cleared right after the query is sent, and
		// its response is handled as code 212.
		if (awaitingPayReturn) {
			showLoading(null);
			RequestFactory.orderQueryRequest(StringDecoder.decode(""), orderNo).send(getActivity2(),212);
			awaitingPayReturn = false;
		}
	}
	
	/**
	 * The price line is shown only when CallUtils.isPriceDisplayEnabled is true; otherwise it is
	 * removed from layout with GONE.
	 */
	private void checkDate(){
		payTypeGrid = (GridView) findViewById(R.id.quick_pay_fcoin_type_gv);
		describeText = (TextView) findViewById(R.id.quick_pay_fcoin_describe_tv);
		alipayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_alipay_fl);
		wechatPayLayout = (FrameLayout) findViewById(R.id.quick_pay_type_wechatpay_fl);
		closeButton = (ImageView) findViewById(R.id.quick_pay_fcoin_close_iv);
		if(CallUtils.isPriceDisplayEnabled()){
			describeText.setVisibility(View.VISIBLE);
			DecimalFormat format = new DecimalFormat(StringDecoder.decode(""));
			describeText.setText(format.format(MyApplication.userDataConfig.getPrice())+StringDecoder.decode("")+getDurationText());
		}else{
			describeText.setVisibility(View.GONE);
		}
		payTypeGrid.setOnItemClickListener(this);
		describeText.setOnClickListener(this);
		// Only the two pay layouts go through the 1500 throttle, which calls back into this
		// onClick; the close button and description text use this activity directly.
		ThrottledClickListener cl = new ThrottledClickListener(this, 1500);
		alipayLayout.setOnClickListener(cl);
		wechatPayLayout.setOnClickListener(cl);
		closeButton.setOnClickListener(this);;
	}
	
	/**
	 * Example: duration 120 gives 120/60 = 2, which is more than 1, so "2" is added, and 120%60 ==
	 * 0 adds the suffix. Duration 60 gives 1, so only the suffix. Duration 90 leaves a remainder,
	 * so the text is replaced by "90" plus the other suffix.
	 */
	private String getDurationText() {

		String text = "";
		if (MyApplication.userDataConfig.getDuration().intValue() / 60 > 1)
		{
			text += MyApplication.userDataConfig.getDuration().intValue() / 60;
		}

		if ((MyApplication.userDataConfig.getDuration().intValue() % 60) == 0)
		{
			text += StringDecoder.decode("");
		} else {
			text = MyApplication.userDataConfig.getDuration() + StringDecoder.decode("");
		}

		return text;
	}
	
	/**
	 * The pay options stay disabled until a non-empty package list arrives and enables them in the
	 * 110 response.
	 */
	private void initData(){
		showLoading(null);
		RequestFactory.booleanRequest(true).send(getActivity2(),110);
		setPayOptionsClickable(false);
	}
	
	private void setPayOptionsClickable(boolean clickable) {
		alipayLayout.setClickable(clickable);
		wechatPayLayout.setClickable(clickable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.quick_pay_fcoin_close_iv:
			showCloseConfirm();
			break;
		case R.id.quick_pay_type_wechatpay_fl:
			// Without the WeChat app, a toast is shown and no order is created.
			if(!wxApi.isWXAppInstalled()){
				showToast2(StringDecoder.decode(""));
				return;
			}
			uiHandler.obtainMessage(112).sendToTarget();
			break;
		case R.id.quick_pay_type_alipay_fl:
			uiHandler.obtainMessage(111).sendToTarget();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// createOrder and the receiver read the package from selectedTag.
		selectedTag = payTags.get(position);
		payTagAdapter.setSelectedIndex(position);
	}

	/**
	 * requestCode is 111 or 112. MyBackService is told the coin amount before the order request
	 * goes out, and the pay options stay disabled until the response or onPayStep turns them back
	 * on.
	 */
	private void createOrder(int payWay, int requestCode) {
		startService(new Intent(QuickPayFcoinActivity.this, MyBackService.class)
				.setAction(StringDecoder.decode(""))
				.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
				.putExtra(StringDecoder.decode(""), selectedTag.getFcoinAmount()));

		AnalyticsEvents.logEvent38();
		showLoading(null);
		RequestFactory.cardRequest(selectedTag.getProductId(), payWay, null, -1).send(
				getActivity2(), requestCode);
		setPayOptionsClickable(false);
	}

	@Override
	public void onPayStep(int what) {
		super.onPayStep(what);
		// Codes 111 and 112 re-enable the pay options; 120 closes the activity.
		switch (what) {
		case 111:
		case 112:
			setPayOptionsClickable(true);
			break;
		case 120:
			finish();
			break;
		}
	}
	
	@Override
	public void handleResponse(HttpResponse response, int requestCode) {
		// The progress indicator is dismissed before any code is handled.
		dismissProgress();
		JSONObject map = response.getJson();
		// optInt returns 0 when the key is missing, so a response without a status is taken as
		// success.
		int statusCode = map.optInt(StringDecoder.decode(""));

		switch (requestCode) {
		case 110:
			if (statusCode == 0) {
				payTags = parsePayTags(map);
				// An empty or missing list only shows a toast, and the pay options stay disabled.
				if (payTags == null || payTags.isEmpty()) {
					showToast2(StringDecoder.decode(""));
				} else {
					payTagAdapter = new QuickPayFcoinAdapter(this, payTags);
					payTypeGrid.setAdapter(payTagAdapter);
					// With more than two packages, the grid height is fixed at 100dp.
					if(payTags.size()>2){
						payTypeGrid.getLayoutParams().height = MyApplication.deviceInfo.dpToPx(100);
					}
					// The first package is preselected, so a pay tap works without a grid tap.
					selectedTag = payTags.get(0);
					setPayOptionsClickable(true);
				}
			} else {
				showToast2(map.optString(StringDecoder.decode("")));
			}
			break;
		case 111:
			if (statusCode == 0) {
				JSONObject object = map.optJSONObject(StringDecoder.decode(""));
				String orderInfo = object.optString(StringDecoder.decode(""));
				orderNo = map.optString(StringDecoder.decode(""));
				int alipayFlag = map.optInt(StringDecoder.decode(""));
				// Flags 1, 2 and 3 each show a toast and launch no payment; any other value goes
				// on to pay.
				if (alipayFlag == 1) {
					showToast2(StringDecoder.decode(""));
				} else if (alipayFlag == 2) {
					showToast2(StringDecoder.decode(""));
				} else if (alipayFlag == 3) {
					showToast2(StringDecoder.decode(""));
				} else {
					// Alipay's SDK is used unless the object holds the checked key with the
					// matching value; in that case orderInfo is put inside a URL and opened in
					// EmbedHtmlActivity.
					if (object.isNull(StringDecoder.decode(""))
							|| !TextUtils.equals(object.optString(StringDecoder.decode("")),
									StringDecoder.decode(""))) {
						new AlipayHelper(QuickPayFcoinActivity.this).pay2(orderInfo);
					} else {
						openActivityWithTwoExtras(EmbedHtmlActivity.class, StringDecoder.decode(""),StringDecoder.decode("") + orderInfo + StringDecoder.decode(""), StringDecoder.decode(""),StringDecoder.decode(""));
					}
				}
			} else if (statusCode == -1) {
				// On status -1, a URL opens a web page; failing that, a message opens a PayDialog,
				// and with neither nothing is shown.
				if (!TextUtils.isEmpty(map.optString(StringDecoder.decode("")))) {
					openEmbedPage(map.optString(StringDecoder.decode("")));
				} else if (!TextUtils.isEmpty(map.optString(StringDecoder.decode("")))) {
					showPayTip(map.optString(StringDecoder.decode("")));
				}

			} else {
				showToast2(map.optString(StringDecoder.decode("")));
			}
			// Re-enabled whatever the outcome, so the user can try again.
			setPayOptionsClickable(true);
			break;
		case 112:
			if (statusCode == 0) {
				JSONObject object = map.optJSONObject(StringDecoder.decode(""));
				orderNo = map.optString(StringDecoder.decode(""));
				int alipayFlag = map.optInt(StringDecoder.decode(""));
				if (alipayFlag == 1) {
					showToast2(StringDecoder.decode(""));
				} else if (alipayFlag == 2) {
					showToast2(StringDecoder.decode(""));
				} else if (alipayFlag == 3) {
					showToast2(StringDecoder.decode(""));
				} else {
					// A null payment object only shows a toast and leaves awaitingPayReturn unset.
					if (object != null) {
						if(TextUtils.equals(object.optString(StringDecoder.decode("")),
								StringDecoder.decode(""))){
							openActivityWithStringExtra(EmbedHtmlActivity.class, StringDecoder.decode(""),object.optString(StringDecoder.decode("")),StringDecoder.decode(""),object.optString(StringDecoder.decode("")),StringDecoder.decode(""),StringDecoder.decode(""));
						} else{
							// Each PayReq field is copied from the server object, so the server
							// supplies the signature.
							PayReq req = new PayReq();

							req.appId = object.optString(StringDecoder.decode("")); 
							req.partnerId = object.optString(StringDecoder.decode(""));
							req.prepayId = object.optString(StringDecoder.decode(""));
							req.packageValue = object.optString(StringDecoder.decode(""));
							req.nonceStr = object.optString(StringDecoder.decode(""));
							req.timeStamp = object.optString(StringDecoder.decode(""));
							req.sign = object.optString(StringDecoder.decode(""));

							wxApi.registerApp(object.optString(StringDecoder.decode(""))); // 将该app注册到微信
							wxApi.sendReq(req);
						}
						// Set for both the web page and the SDK path, so returning to this
						// activity starts an order query.
						awaitingPayReturn = true;
					} else {
						showToast2(StringDecoder.decode(""));
					}
				}
			} else if (statusCode == -1) {
				if (!TextUtils.isEmpty(map.optString(StringDecoder.decode("")))) {
					openEmbedPage(map.optString(StringDecoder.decode("")));
				} else if (!TextUtils.isEmpty(map.optString(StringDecoder.decode("")))) {
					showPayTip(map.optString(StringDecoder.decode("")));
				}
			} else {
				showToast2(map.optString(StringDecoder.decode("")));
			}
			setPayOptionsClickable(true);
			break;
		case 120:
			if (statusCode == 0) {
				// On success, two doubles update the location; the activity finishes whatever the
				// status.
				MyApplication.updateLocation(Double.valueOf(map.optDouble(StringDecoder.decode(""))),Double.valueOf(map.optDouble(StringDecoder.decode(""))));
			}
			finish();
			break;
		// 212 comes from the onResume query. The broadcast extra is 1 for 311 and 2 otherwise, and
		// its boolean is false only for 212.
		case 212:
		case 311:
		case 312:
			if(statusCode==0){
				String zhangHu = map.optString(StringDecoder.decode(""));
				if(!TextUtils.isEmpty(zhangHu)&&zhangHu.equalsIgnoreCase(StringDecoder.decode(""))){
					showToast2(StringDecoder.decode(""));
					sendBroadcast(new Intent(StringDecoder.decode("")));
				}else{
					showToast2(StringDecoder.decode(""));
					sendBroadcast(new Intent(StringDecoder.decode(""))
							.putExtra(StringDecoder.decode(""),requestCode==311?1:2)
							.putExtra(StringDecoder.decode(""),StringDecoder.decode(""))
							.putExtra(StringDecoder.decode(""),StringDecoder.decode(""))
							.putExtra(StringDecoder.decode(""),!(requestCode==212)));
				}
			}else{
				showToast2(map.optString(StringDecoder.decode("")));
			}
			break;
		case 87:
			if(statusCode==0){
				// An option is hidden only when the key is present and false; a missing key leaves
				// it visible.
				if(map.has(StringDecoder.decode(""))&&!map.optBoolean(StringDecoder.decode(""))){
					wechatPayLayout.setVisibility(View.GONE);
				}
				if(map.has(StringDecoder.decode(""))&&!map.optBoolean(StringDecoder.decode(""))){
					alipayLayout.setVisibility(View.GONE);
				}	
			}
			break;
		}
	}

	private void openEmbedPage(String url) {
		openActivityWithTwoExtras(EmbedHtmlActivity.class, StringDecoder.decode(""),
				url, StringDecoder.decode(""), StringDecoder.decode(""));
	}

	private void showPayTip(String message) {
		// The dialog can then be dismissed only from its own controls, not by touching outside it.
		PayDialog dialog = new PayDialog(getActivity2());
		dialog.setMessage(message);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(payResultReceiver);
	}

	/**
	 * The first action records success and sends request 120, whose response finishes the
	 * activity. The second forwards the payment report through quadRequest, but only when an order
	 * number exists.
	 */
	private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionString = intent.getAction();
			// 支付结果广播; 与回调广播同名时分不出成败, 不当作已支付
			if (actionString.equals(StringDecoder.decode("")) && !StringDecoder.decode("").equals(StringDecoder.decode(""))) {
				startService(new Intent(QuickPayFcoinActivity.this,
						MyBackService.class)
						.setAction(StringDecoder.decode(""))
						.putExtra(StringDecoder.decode(""),
								StringDecoder.decode(""))
						.putExtra(StringDecoder.decode(""), selectedTag.getFcoinAmount()));
				String payWay = "";
				// payWay stays empty when the package has no coin amount.
				if (selectedTag.getFcoinAmount() != null) {
					payWay = toFcoinText(selectedTag.getFcoinAmount());
				}
				PrefStore.saveBoolean(StringDecoder.decode(""), true);
				AnalyticsEvents.logEvent39();
				AnalyticsEvents.logNamedEvent1(payWay);
				// Cleared so onResume does not query the order again.
				awaitingPayReturn = false;
				showLoading(null);
				RequestFactory.logoutRequest().send(getActivity2(), 120, StringDecoder.decode(""));
			} else if (actionString.equals(StringDecoder.decode(""))) {
				int payWay = intent.getIntExtra(StringDecoder.decode(""), -1);
				String message = intent.getStringExtra(StringDecoder.decode(""));
				String money = intent.getStringExtra(StringDecoder.decode(""));
				boolean needVerify = intent.getBooleanExtra(StringDecoder.decode(""), false);
				if (!StringDecoder.decode("").equals(StringDecoder.decode(""))
						&& !TextUtils.isEmpty(orderNo)) {
					RequestFactory.quadRequest(payWay,orderNo, message,
							money, needVerify)
							.send(getActivity2(),0,StringDecoder.decode(""));
				}
				awaitingPayReturn = false;
			}
		}
	};

	private void registerPayReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(StringDecoder.decode(""));
		intentFilter.addAction(StringDecoder.decode(""));
		// From Android 13, dynamic receivers must declare an export flag; RECEIVER_NOT_EXPORTED
		// blocks broadcasts from other apps.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payResultReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payResultReceiver, intentFilter);
		}
	}
	
	/**
	 * Truncates toward zero, so "12.50" becomes "12". Unparseable text is logged and gives "".
	 */
	private String toFcoinText(String paySubMoney) {
		String text = "";
		try {
			//UI中显示盾金时统一转换成整数
			text = String.valueOf((int)Double.parseDouble(paySubMoney));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return text;
	}
	
	private void showCloseConfirm(){
		// On exit the activity finishes; on stay nothing happens and the panel stays open.
		PayPromptDialog payPromptDialog = new PayPromptDialog(this, 1);
		payPromptDialog.setListener(new PayPromptDialog.PromptListener(){

			@Override
			public void onExit() {
				finish();
			}

			@Override
			public void onStay() {
			}
			
		});
		payPromptDialog.show();
	}
	
	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		// Keys passed here open the close prompt and are consumed by returning true.
		showCloseConfirm();
		return true;
	}
	
    /**
     * Packages are split by a flag into preferred and normal lists, then the user's mode picks
     * what is shown; a positive balance forces the normal list. Example: preferred [A, B], normal
     * [C] gives [C] for mode 0, [A, B] for 1, [A] for 2, [B] for 3, and [A, B, C] for any other
     * mode. A missing array gives an empty list.
     */
    private List<PayTag> parsePayTags(JSONObject jsonObject) {

		List<PayTag> payTags = new ArrayList<PayTag>(), normalTags = new ArrayList<PayTag>(), preferredTags = new ArrayList<PayTag>();

		JSONArray array = jsonObject.optJSONArray(StringDecoder.decode(""));
		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				JSONObject current = array.optJSONObject(i);
				PayTag payTag = new PayTag();
				payTag.setId(current.optLong(StringDecoder.decode("")));
				payTag.setTitle(current.optString(StringDecoder.decode("")));
				payTag.setSubtitle(current.optString(StringDecoder.decode("")));
				payTag.setMoney(current.optString(StringDecoder.decode("")));

				if (current.optInt(StringDecoder.decode("")) == 1) {
					preferredTags.add(payTag);
				}else{
					normalTags.add(payTag);
				}
			}
			int preferredAction = 0;
			// With no user config, the mode stays 0 and the normal packages are shown.
			if(MyApplication.userDataConfig!=null) preferredAction = MyApplication.userDataConfig.getPayTagMode();
			if (MyApplication.hasPositiveBalance()||preferredAction == 0) {
				payTags.addAll(normalTags);
			} else if (preferredAction == 1) {
				payTags.addAll(preferredTags);
			} else if (preferredAction == 2) {
				if (preferredTags.size() > 0) {
					payTags.add(preferredTags.get(0));
				}
			} else if (preferredAction == 3) {
				// Mode 3 needs at least two preferred packages; otherwise the list is empty.
				if (preferredTags.size() > 1) {
					payTags.add(preferredTags.get(1));
				}
			} else {
				payTags.addAll(preferredTags);
				payTags.addAll(normalTags);
			}
		}

		return payTags;
	}
}

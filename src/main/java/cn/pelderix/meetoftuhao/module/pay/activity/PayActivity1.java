/*
 * Runs a checkout screen: it reads a PayTag and a channel number from the launching Intent, fills
 * a header with the price and amount, builds a list of pay methods and sends an order request when
 * a method is chosen. Taps on list groups post message codes 111 or 112 to the Handler, and codes
 * 114 and 115 carry a BankCard or RechangeCard in msg.obj; each code calls submitPay, and the
 * server reply returns through onResponse under the same code. Completion arrives as a broadcast
 * caught by payReceiver, which records events and then fetches user data under codes 888, 666 or
 * 777 before leaving the screen. The adapter's pay-enabled flag and a 1.5 second click gap block a
 * second submit until setPayListEnabled or onFailed turns paying back on.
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AccountInfo;
import cn.pelderix.meetoftuhao.bean.BankCard;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.RechangeCard;
import cn.pelderix.meetoftuhao.bean.UserCashCoupon;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.module.agoracall.manager.CallRequestManager;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.view.MessageDialog;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PayExpandableAdapter;
import cn.pelderix.meetoftuhao.module.pay.bean.PayCardOption;
import cn.pelderix.meetoftuhao.module.pay.bean.PayGroup;
import cn.pelderix.meetoftuhao.module.pay.view.AnimatedExpandableListView;
import cn.pelderix.meetoftuhao.module.pay.view.PayChoiceDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayDialog;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.recevier.Receiver;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import frame.analytics.Analytics;
import frame.analytics.AnalyticsEvents;
import frame.analytics.service.MyBackService;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity1 extends BaseActivity implements View.OnClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * Read once from the launching Intent and false when the extra is absent; when true, extra
	 * tracking events fire on open and when a pay method is tapped.
	 */
	private boolean fromAutoSubmit;

	/**
	 * Taken from the Intent with a default of 0; elsewhere only the values 1 and 2 are tested, to
	 * choose first- or second-channel analytics and preference flags, and any other value records
	 * neither.
	 */
	private int payChannel;
	/**
	 * 支付结果广播Action
	 */
	public static final String ACTION_PAY_RESULT = StringDecoder.decode("");

	/**
	 * 预付卡或者开通VIP充值广播Action
	 */
	public static final String ACTION_PAY_CALLBACK = StringDecoder.decode("");
	/**
	 * 判断是否是信用充值的额外key
	 */
	public static final String EXTRA_PAY_TYPE = StringDecoder.decode("");

	/**
	 * Filled from the 888 reply and passed on to PhoneBoundActivity in the 777 branch; it stays 0
	 * if the 888 reply never set it.
	 */
	private int bindFlag;

	/**
	 * Set once in readIntentExtras; the methods below use it without a null check, so the
	 * launching Intent must carry this extra.
	 */
	private PayTag payTag;
	/**
	 * payMessage comes from the 111 reply and is handed to the pay helper or an embedded page;
	 * payOrderId comes from the 111 or 112 reply and is later sent with the callback request,
	 * which is skipped while it is empty.
	 */
	private String payMessage, payOrderId;
	/**
	 * One request object, created in readIntentExtras; each 112 reply overwrites all its fields
	 * before it is sent.
	 */
	private PayReq payReq;

	private LinearLayout backLayout, prepaidLayout;
	private EditText prepaidEdit;
	private TextView prepaidText, payTitleText, payNumText, payPriceText;
	private LinearLayout activityDescLayout;
	private TextView activityDetailText;
	private TextView termsText;
	private AnimatedExpandableListView payListView;
	/**
	 * Created on the first loadPayMethods call and reused after that; its pay-enabled flag is the
	 * gate that submitPay checks.
	 */
	private PayExpandableAdapter payAdapter;
	/**
	 * Built on the first 888 message and reused, so its text is fixed when it is first shown.
	 */
	private PayChoiceDialog choiceDialog;
	/**
	 * Built on the first pay-check message; payReceiver dismisses it when a pay result or callback
	 * broadcast arrives.
	 */
	private ConfirmDialog loadingDialog;

	/**
	 * Created during field initialisation with this activity as context, so it exists before
	 * onCreate runs.
	 */
	private final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

	/**
	 * Used both as a Handler message code and as the request code of the pay-status query, so the
	 * query reply lands in the 212 case of onResponse.
	 */
	private final int MSG_PAY_CHECK = 212;
	// 为了避免重复点击，设置一个固定的时间
	private final int minClickInterval = 1500; // 1.5秒内只有第一次点击有效
	private long lastClickTime = 0; // 记录上一次点击时间

	/**
	 * Passed to the adapter once; loadPayMethods later clears and refills this same list and then
	 * calls notifyDataSetChanged.
	 */
	private List<PayGroup> payItems = new ArrayList<PayGroup>();

	/**
	 * Null until the 110 reply supplies a note; loadPayMethods and the 888 choice dialog read it
	 * when they build their text.
	 */
	private String serverNote = null;// 支付方式注释

	/**
	 * 根据不同的支付渠道获取实际的渠道号
	 */
	public static int resolveChannelCode(int payChannel) {
		// Branches are tried top to bottom and the first whose contains test is true sets the
		// pair; payChannel 2 takes the first number of the pair and any other value takes the
		// second. The parameter shadows the field of the same name, so the handler's argument
		// decides, not the field.
		int realChannelCode;
		if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 5;
			} else {
				realChannelCode = 1;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 6;
			} else {
				realChannelCode = 1;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 7;
			} else {
				realChannelCode = 1;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 8;
			} else {
				realChannelCode = 101;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {

			if (payChannel == 2) {
				realChannelCode = 9;
			} else {
				realChannelCode = 102;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1211700;
			} else {
				realChannelCode = 1111700;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1212000;
			} else {
				realChannelCode = 1112000;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1210100;
			} else {
				realChannelCode = 1110100;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1210200;
			} else {
				realChannelCode = 1110200;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {

			if (payChannel == 2) {
				realChannelCode = 10;
			} else {
				realChannelCode = 201;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1211500;
			} else {
				realChannelCode = 1111500;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 12;
			} else {
				realChannelCode = 301;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 13;
			} else {
				realChannelCode = 302;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 14;
			} else {
				realChannelCode = 303;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1211400;
			} else {
				realChannelCode = 1111400;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1211600;
			} else {
				realChannelCode = 1111600;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1211800;
			} else {
				realChannelCode = 1111800;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1212600;
			} else {
				realChannelCode = 1112600;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1211900;
			} else {
				realChannelCode = 1111900;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1212100;
			} else {
				realChannelCode = 1112100;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1212200;
			} else {
				realChannelCode = 1112200;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1212300;
			} else {
				realChannelCode = 1112300;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1212400;
			} else {
				realChannelCode = 1112400;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1212500;
			} else {
				realChannelCode = 1112500;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 48;
			} else {
				realChannelCode = 313;
			}
		}

		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1211200;
			} else {
				realChannelCode = 1111200;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1211200;
			} else {
				realChannelCode = 1111200;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 49;
			} else {
				realChannelCode = 314;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 50;
			} else {
				realChannelCode = 315;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1211300;
			} else {
				realChannelCode = 1111300;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1211100;
			} else {
				realChannelCode = 1111100;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {

			if (payChannel == 2) {
				realChannelCode = 15;
			} else {
				realChannelCode = 304;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 19;
			} else {
				realChannelCode = 309;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 22;
			} else {
				realChannelCode = 312;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1220400;
			} else {
				realChannelCode = 1120400;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1220500;
			} else {
				realChannelCode = 1120500;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1220600;
			} else {
				realChannelCode = 1120600;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1220700;
			} else {
				realChannelCode = 1120700;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1221200;
			} else {
				realChannelCode = 1121200;
			}
		}
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1220800;
			} else {
				realChannelCode = 1120800;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1221100;
			} else {
				realChannelCode = 1121100;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1220900;
			} else {
				realChannelCode = 1120900;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1221000;
			} else {
				realChannelCode = 1121000;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1221300;
			} else {
				realChannelCode = 1121300;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 17;
			} else {
				realChannelCode = 307;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 18;
			} else {
				realChannelCode = 308;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 20;
			} else {
				realChannelCode = 310;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 21;
			} else {
				realChannelCode = 311;
			}

		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1230100;
			} else {
				realChannelCode = 1130100;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1230800;
			} else {
				realChannelCode = 1130800;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1231700;
			} else {
				realChannelCode = 1131700;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1230200;
			} else {
				realChannelCode = 1130200;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1230700;
			} else {
				realChannelCode = 1130700;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1231100;
			} else {
				realChannelCode = 1131100;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1231300;
			} else {
				realChannelCode = 1131300;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1230300;
			} else {
				realChannelCode = 1130300;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1230400;
			} else {
				realChannelCode = 1130400;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1231500;
			} else {
				realChannelCode = 1131500;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1230500;
			} else {
				realChannelCode = 1130500;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1230600;
			} else {
				realChannelCode = 1130600;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1231200;
			} else {
				realChannelCode = 1131200;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1231600;
			} else {
				realChannelCode = 1131600;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1230900;
			} else {
				realChannelCode = 1130900;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1231000;
			} else {
				realChannelCode = 1131000;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1231400;
			} else {
				realChannelCode = 1131400;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 2230100;
			} else {
				realChannelCode = 2130100;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 16;
			} else {
				realChannelCode = 306;
			}
		} else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 40;
			} else {
				realChannelCode = 306;
			}
		}
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1250100;
			} else {
				realChannelCode = 1150100;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1250200;
			} else {
				realChannelCode = 1150200;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1250300;
			} else {
				realChannelCode = 1150300;
			}
		}
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1250400;
			} else {
				realChannelCode = 1150400;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1250500;
			} else {
				realChannelCode = 1150500;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1250600;
			} else {
				realChannelCode = 1150600;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1250700;
			} else {
				realChannelCode = 1150700;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1250800;
			} else {
				realChannelCode = 1150800;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 2250100;
			} else {
				realChannelCode = 2150100;
			}
		}
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1212700;
			} else {
				realChannelCode = 1112700;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1212800;
			} else {
				realChannelCode = 1112800;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1212900;
			} else {
				realChannelCode = 1112900;
			}
		} 
		else if (StringDecoder.decode("").contains(StringDecoder.decode(""))) {
			if (payChannel == 2) {
				realChannelCode = 1213000;
			} else {
				realChannelCode = 1113000;
			}
		} 
		else {
			if (payChannel == 2) {
				realChannelCode = 2;
			} else {
				realChannelCode = 1;
			}
		}
		return realChannelCode;
	}

	/**
	 * 展示Message Dialog
	 */
	private void showMessageDialog(String msg) {
		// Confirming re-sends the item request under code 777, whose reply opens
		// PhoneBoundActivity and closes this screen.
		MessageDialog md = new MessageDialog(getActivity2());
		md.setMessage(msg);
		md.setListener(new MessageDialog.MessageDialogListener() {

			@Override
			public void onConfirm() {
				showLoading(null);
				RequestFactory.itemByIdRequest(payTag.getItemId(), 0).send(getActivity2(), 777, StringDecoder.decode(""));
			}

		});
		md.show();
		// Not cancelable, so the dialog can only be left through its confirm path.
		md.setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: readIntentExtras must come first because bindViews, fillViews and
		// loadPayMethods all read payTag; the list starts with both wallet flags true and a null
		// note, and checkDate then fires the requests whose replies refine it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_main);
		EventTracker.trackPayPage();
		readIntentExtras();
		bindViews();
		fillViews();
		loadPayMethods(true, true, serverNote);
		registerPayReceiver();
		AnalyticsEvents.trackPayPageOpen();
		checkDate();
	}

	private void checkDate() {
		// The reply to code 87 rebuilds the method list with the server's two flags; the note
		// request under code 110 is sent only when the pay type differs from the compared value.
		RequestFactory.ticketRequest().send(getActivity2(), 87);
		if (!payTag.getType().equals(StringDecoder.decode(""))) {
			// 请求用户的支付方式注释
			RequestFactory.intPairRequest(10, 6).send(getActivity2(), 110, StringDecoder.decode(""));
		}
	}

	// 获取Intent传值
	private void readIntentExtras() {
		// Any missing extra falls back to null, 0 or false; a missing PayTag leaves payTag null
		// for the rest of the screen.
		payTag = (PayTag) getIntent().getSerializableExtra(StringDecoder.decode(""));
		payChannel = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		payReq = new PayReq();
		wxApi.registerApp("");
		fromAutoSubmit = getIntent().getBooleanExtra(StringDecoder.decode(""), false);

		if (fromAutoSubmit) {
			// Recorded here so the auto-submitted price is logged once per screen opening.
			EventTracker.trackAutoSubmitPay(payTag.getPrice());
		}
	}

	// 绑定UI控件
	private void bindViews() {
		backLayout = (LinearLayout) findViewById(R.id.yh_pay_main_back_ly);
		payListView = (AnimatedExpandableListView) findViewById(R.id.yh_pay_main_yypay_lv);
		// Inflated with no parent; the header and footer are attached below, before loadPayMethods
		// sets the adapter, which older ListView versions require.
		View headView = getLayoutInflater().inflate(R.layout.yh_pay_main_header, null);
		prepaidLayout = (LinearLayout) headView.findViewById(R.id.yh_pay_main_prepaid_ly);
		prepaidEdit = (EditText) headView.findViewById(R.id.yh_pay_main_prepaid_edt);
		prepaidText = (TextView) headView.findViewById(R.id.yh_pay_main_prepaid_tx);
		activityDescLayout = (LinearLayout) headView.findViewById(R.id.yh_pay_main_activity_desc_ly);
		activityDetailText = (TextView) headView.findViewById(R.id.yh_pay_main_activity_detail_desc_tx);
		payTitleText = (TextView) headView.findViewById(R.id.yh_pay_main_pay_title_tx);
		payNumText = (TextView) headView.findViewById(R.id.yh_pay_main_pay_num_tx);
		payPriceText = (TextView) headView.findViewById(R.id.yh_pay_main_pay_price_tx);

		View footView = getLayoutInflater().inflate(R.layout.yh_pay_main_footer, null);
		termsText = (TextView) footView.findViewById(R.id.yh_pay_main_terms_tx);

		payListView.addHeaderView(headView);
		payListView.addFooterView(footView);

		// All three views share onClick, which tells them apart by view id.
		backLayout.setOnClickListener(this);
		prepaidText.setOnClickListener(this);
		termsText.setOnClickListener(this);
	}

	private void fillViews() {

		// isPrepaid returns a Boolean that may be null; null is treated as not prepaid and hides
		// the note field.
		if (payTag.isPrepaid() != null && payTag.isPrepaid()) {
			prepaidLayout.setVisibility(View.VISIBLE);
			// The cached note is keyed by the current user id and is written by submitPay after a
			// request with a non-empty note, so MyApplication.currentUser must be set here.
			String cacheNote = PrefStore.getString2(StringDecoder.decode("") + MyApplication.currentUser.getUserId());
			if (!TextUtils.isEmpty(cacheNote)) {
				prepaidEdit.setText(cacheNote);
			}
		} else {
			prepaidLayout.setVisibility(View.GONE);
		}

		// 针对活动描述的处理
		if (!TextUtils.isEmpty(payTag.getActivityDesc()) && !Boolean.TRUE.equals(payTag.isPrepaid())) { // 显示活动描述
			activityDescLayout.setVisibility(View.VISIBLE);
			activityDetailText.setText(payTag.getActivityDesc());
		} else {
			activityDescLayout.setVisibility(View.GONE);
		}

		if (payTag.getType().equals(StringDecoder.decode(""))) {
			payTitleText.setText(StringDecoder.decode(""));
		} else {
			payTitleText.setText(StringDecoder.decode(""));
		}

		payNumText.setText(payTag.getAmount());
		payPriceText.setText(StringDecoder.decode("") + payTag.getPrice());
	}

	/**
	 * 生成支付方式列表
	 *
	 * @param showAlipay : 是否显示支付宝
	 */
	private void loadPayMethods(boolean showWechat, boolean showAlipay, String serverNote) {

		// Clearing first keeps repeated calls, from onCreate and then from the 87 reply, from
		// adding the same groups twice.
		payItems.clear();

		if (showWechat) {
			// The first group is added only when the device reports the app as installed, so the
			// list can lack it even when showWechat is true.
			if (wxApi.isWXAppInstalled()) {
				payItems.add(new PayGroup(1, StringDecoder.decode(""), R.drawable.pay_icon_weixin, StringDecoder.decode("")));
			}
		}

		if (showAlipay) {
			PayGroup payGroup = new PayGroup(1, StringDecoder.decode(""), R.drawable.pay_icon_zhifubao, StringDecoder.decode(""));
			// With a note the second group goes to the front, otherwise after the first: with both
			// flags true and the app installed, an empty note gives [first, second] and a set note
			// gives [second, first].
			if (!TextUtils.isEmpty(serverNote)) {
				if (payTag.getType().equals(StringDecoder.decode(""))) {
					payGroup.setNote(StringDecoder.decode(""));
				} else {
					payGroup.setNote(StringDecoder.decode("") + serverNote + StringDecoder.decode(""));
				}
				payItems.add(0, payGroup);
			} else {
				payItems.add(payGroup);
			}
		}

		if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
			// These two groups carry a PayCardOption, 1 and 2; card payments later reach the
			// Handler as 114 and 115.
			payItems.add(new PayGroup(2, StringDecoder.decode(""), R.drawable.pay_icon_card, null).setCardOption(new PayCardOption(1)));
			payItems.add(new PayGroup(2, StringDecoder.decode(""), R.drawable.pay_icon_rechange_card, null).setCardOption(new PayCardOption(2)));
		}

		if (payAdapter == null) {
			// The Handler is passed to the adapter; the listener and the enabled flag are set only
			// on this first build, and later calls just refresh the view.
			payAdapter = new PayExpandableAdapter(getActivity2(), payItems, handler);
			payListView.setAdapter(payAdapter);
			payListView.setOnGroupClickListener(this);
			payAdapter.setPayEnabled(true);
		} else {
			payAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View view,
			int group, long id) {
		// Groups of adapter type 0 start a payment through the Handler; any other type is toggled
		// open or closed with animation.
		if (payAdapter.getGroupType(group) == 0) {

			PayGroup payGroup = (PayGroup) payAdapter.getGroup(group);

			String tag = payGroup.tag;
			if (!TextUtils.isEmpty(tag)) {
				// A tag that matches neither compared value, or an empty tag, sends no message.
				if (tag.equals(StringDecoder.decode(""))) {
					handler.obtainMessage(111).sendToTarget();
				} else if (tag.equals(StringDecoder.decode(""))) {
					handler.obtainMessage(112).sendToTarget();
				}
				if (fromAutoSubmit) {
					if (tag.equals(StringDecoder.decode(""))) {
						// The codes 2 and 3 match those that payReceiver logs for result 1 and
						// result 2.
						EventTracker.trackAutoSubmitPayMethod(payTag.getPrice(), 2);
					} else if (tag.equals(StringDecoder.decode(""))) {
						EventTracker.trackAutoSubmitPayMethod(payTag.getPrice(), 3);
					}
				}
			}

		} else {
			if (payListView.isGroupExpanded(group)) {
				payListView.collapseGroupWithAnimation(group);
			} else {
				payListView.expandGroupWithAnimation(group);
			}
		}
		// Returning true marks the click as handled, so the list does not also run its own expand
		// or collapse on top of the animated one.
		return true;
	}

	/**
	 * 注册广播
	 */
	private void registerPayReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_PAY_RESULT);
		intentFilter.addAction(ACTION_PAY_CALLBACK);
		// The flag overload exists from API 33; RECEIVER_NOT_EXPORTED keeps other apps from
		// delivering these actions. onDestroy unregisters the receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payReceiver, intentFilter);
		}
	}

	private BroadcastReceiver payReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent data) {
			String action = data.getAction();
			// 支付结果广播; 与回调广播同名时分不出成败, 不当作已支付
			if (action.equals(ACTION_PAY_RESULT) && !ACTION_PAY_RESULT.equals(ACTION_PAY_CALLBACK)) {
				// The result extra defaults to -1; only 1 and 2 record a result event and any
				// other value records none, while the steps after the switch run in every case.
				switch (data.getIntExtra(StringDecoder.decode(""), -1)) {
					case 1:
						EventTracker.trackPayResult(payTag.getPrice(), 2);
						break;
					case 2:
						EventTracker.trackPayResult(payTag.getPrice(), 3);
						break;
					default:
						break;
				}

				startService(new Intent(PayActivity1.this, MyBackService.class)
						.setAction(StringDecoder.decode("")).putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
						.putExtra(StringDecoder.decode(""), payTag.getPrice()));
				Analytics.startBackService(MyApplication.currentUser, MyApplication.analyticsFlag);

				// When the stored value is empty, the list request under code 888 runs first and
				// its reply either stores the value or opens a dialog; otherwise the item is
				// fetched at once under code 666, which then leaves the screen.
				if (TextUtils.isEmpty(PrefStore.getString2(StringDecoder.decode("")))) {
					RequestFactory.listAllRequest().send(getActivity2(), 888);
				} else {
					showLoading(null);
					RequestFactory.itemByIdRequest(payTag.getItemId(), 0).send(getActivity2(), 666, StringDecoder.decode(""));
				}


				if (payTag.getType().equals(StringDecoder.decode(""))) {
					EventTracker.trackPurchasePrice(payTag.getPrice());
					EventTracker.trackPurchaseAmount(payTag.getAmount());
					String totalPrice = "";
					// formatAmount would throw a NullPointerException on null, which its catch
					// does not handle, so a null price keeps totalPrice empty.
					if (payTag.getPrice() != null) {
						totalPrice = formatAmount(payTag.getPrice());
					}

					// Each channel sets its own preference flag and events; a payChannel other
					// than 1 or 2 records none here.
					if (payChannel == 1) {
						PrefStore.saveBoolean(StringDecoder.decode(""), true);
						AnalyticsEvents.trackFirstChannelSuccess();
						AnalyticsEvents.trackFirstChannelPrice(totalPrice);
					} else if (payChannel == 2) {
						PrefStore.saveBoolean(StringDecoder.decode(""), true);
						AnalyticsEvents.trackSecondChannelSuccess();
						AnalyticsEvents.trackSecondChannelPrice(totalPrice);
					}

				} else {
					EventTracker.trackOrderPrice(payTag.getPrice());
					// 支付事件
					EventTracker.trackOrderPaid(payTag.getPrice());
					PrefStore.saveBoolean(StringDecoder.decode(""), true);
					PrefStore.saveBoolean(StringDecoder.decode(""), true);
					PrefStore.saveBoolean(StringDecoder.decode(""), true);

					// 音视频初始化
					if (CallRequestManager.getInstance().state == 0) {
						CallRequestManager.getInstance().init(StringDecoder.decode(""), StringDecoder.decode(""));
					}

					// A notice is inserted into the customer service conversation and that
					// conversation is pinned to the top.
					InformationNotificationMessage noticeMessage = InformationNotificationMessage.obtain(StringDecoder.decode(""));
					RongIM.getInstance().insertMessage(Conversation.ConversationType.CUSTOMER_SERVICE, StringDecoder.decode(""), StringDecoder.decode(""), noticeMessage, null);
					RongIM.getInstance().setConversationToTop(Conversation.ConversationType.CUSTOMER_SERVICE, StringDecoder.decode(""), true, null);

				}

				dismissLoadingDialog();

			} else if (action.equals(StringDecoder.decode(""))) {// 预付卡回调
				int channel = data.getIntExtra(StringDecoder.decode(""), -1);
				String orderId = data.getStringExtra(StringDecoder.decode(""));
				String resultMsg = data.getStringExtra(StringDecoder.decode(""));
				boolean isPay = data.getBooleanExtra(StringDecoder.decode(""), false);
				// The callback request is sent under code 0, and onResponse shows no toast for
				// code 0 when it fails.
				if (!StringDecoder.decode("").equals(StringDecoder.decode("")) && !TextUtils.isEmpty(payOrderId)) {
					RequestFactory.quadRequest(channel, payOrderId, orderId, resultMsg, isPay).send(getActivity2(), 0, StringDecoder.decode(""));
				}
				dismissLoadingDialog();
			}
		}

	};

	/**
	 * 格式化价格，如果是小数就取整
	 */
	private String formatAmount(String amount) {
		String reuslt = "";
		try {
			// The cast truncates toward zero: "29.9" gives "29" and "-1.5" gives "-1"; text that
			// is not a number gives an empty string after the stack trace.
			double rate = Double.parseDouble(amount);
			reuslt = String.valueOf((int) rate);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return reuslt;
	}

	/**
	 * 有关dialog消除的操作
	 */
	private void dismissLoadingDialog() {
		// The dialog may never have been built, so the null check comes before isShowing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.yh_pay_main_back_ly:
				showExitDialog();
				break;
			case R.id.yh_pay_main_terms_tx:
				// The terms page gets an extra title and text only when the type matches and the
				// current channel id is in the key list; otherwise it opens with no extras.
				if(payTag.getType().equals(StringDecoder.decode("")) && Arrays.asList(Constants.keyList).contains(Constants.channelId)) {
					openActivityWithTwoExtras(TermsServiceActivity.class, StringDecoder.decode(""), StringDecoder.decode(""),
							StringDecoder.decode(""), getString(R.string.terms_service_content_fcoin));
				}else {
					openActivity(TermsServiceActivity.class);
				}
				break;
			case R.id.yh_pay_main_prepaid_tx:
				openActivity(EventDetailsActivity.class);
				break;
			default:
				break;
		}
	}


	/**
	 * 通知服务器位支付标志
	 */
	private void submitPay(final int payType, Object extra, int channel, final int msgCode) {

		// The caller picks payType, the optional card object, the channel number and the request
		// code, and the reply comes back to onResponse under that same code.
		long nowTime = System.currentTimeMillis();

		// A disabled adapter means a request is still waiting, so the tap is dropped without
		// touching lastClickTime.
		if (payAdapter.isPayEnabled()) {
			// Math.abs also covers a clock that moved back; for taps at 10000 and 11000 ms the gap
			// of 1000 is under 1500 and the second is ignored, while a tap at 11600 passes and
			// becomes the new lastClickTime.
			if (Math.abs(nowTime - lastClickTime) < minClickInterval) {
				return;
			} else {
				// The time is stored before the note check below, so a tap rejected for a bad note
				// still starts a new 1.5 second gap.
				lastClickTime = nowTime;
			}

			startService(new Intent(this, MyBackService.class).setAction(StringDecoder.decode(""))
					.putExtra(StringDecoder.decode(""), StringDecoder.decode("")).putExtra(StringDecoder.decode(""), payTag.getPrice()));
			EventTracker.trackPayPage();
			if (payTag.getType().equals(StringDecoder.decode(""))) {

				EventTracker.trackPurchaseSubmit();
				EventTracker.trackPurchaseClick();

				if (payChannel == 1) {
					AnalyticsEvents.trackFirstChannelSubmit();
				} else if (payChannel == 2) {
					AnalyticsEvents.trackSecondChannelSubmit();
				}

				showLoading(null);

				// Paying is disabled right after sending; setPayListEnabled turns it back on when
				// the reply or a failure arrives for codes 111, 112, 114 or 115.
				RequestFactory.cardRequest(payTag.getProductId(), payType, extra, channel).send(getActivity2(), msgCode);

				payAdapter.setPayEnabled(false);
			} else {

				EventTracker.trackOrderSubmit();
				String note = getInputText(prepaidEdit);
				// An empty note is allowed; a non-empty note must pass the mobile-number check,
				// otherwise a toast shows, no request is sent and paying stays enabled.
				if (!TextUtils.isEmpty(note) && !CommonUtils.isMobileNumber(note)) {
					showToast2(StringDecoder.decode(""));
				} else {
					showLoading(null);
					UserCashCoupon userCoupon = (UserCashCoupon) getIntent().getSerializableExtra(StringDecoder.decode(""));
					// The coupon extra is optional; without it the request carries null in place
					// of the coupon id.
					RequestFactory.cardWithNoteRequest(payTag.getProductId(), userCoupon == null ? null : Long.valueOf(userCoupon.getId()), payType, extra, channel, note).send(getActivity2(), msgCode);
					payAdapter.setPayEnabled(false);
					if (!TextUtils.isEmpty(note)) {
						// Stored per user id so fillViews can fill the note field the next time
						// the screen opens.
						PrefStore.saveString(StringDecoder.decode("") + MyApplication.currentUser.getUserId(), note);
					}
				}
			}
		}

	}

	private void openTargetOrFinish() {
		// A waiting target class is opened once with CLEAR_TOP and SINGLE_TOP and then cleared;
		// this activity is not finished in that branch, but CLEAR_TOP removes it when it sits
		// above the target in the same task.
		if (MyApplication.fallbackTargetClass != null) {
			Intent frontIntent = new Intent(getActivity2(), MyApplication.fallbackTargetClass);
			frontIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			frontIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			getActivity2().startActivity(frontIntent);
			MyApplication.fallbackTargetClass = null;
		} else {
			finish();
		}
	}

	@Override
	public void onResponse(HttpResponse response, int msgCode) {

		// The progress indicator is dismissed for every reply before its code is checked.
		dismissProgress();
		JSONObject jsonObject = response.getJsonObject();
		// optInt yields 0 when the key is missing, the same value the branches below treat as
		// success.
		int state = jsonObject.optInt(StringDecoder.decode(""));

		switch (msgCode) {
			case 87:
				if (state == 0) {
					// Each flag takes the server value only when its key is present and otherwise
					// stays true; the current serverNote is kept.
					loadPayMethods(jsonObject.has(StringDecoder.decode(""))?jsonObject.optBoolean(StringDecoder.decode("")):true,jsonObject.has(StringDecoder.decode(""))?jsonObject.optBoolean(StringDecoder.decode("")):true,serverNote);
				}
				break;
			case 110:
				if (state == 0) {
					AccountInfo accountInfo = JsonParser.parseUserStats(jsonObject);
					if (!TextUtils.isEmpty(accountInfo.getNote())) {
						// Saving the note lets later loadPayMethods calls, such as the one from
						// the 87 reply, place it as well.
						serverNote = accountInfo.getNote();
						Collections.reverse(payItems);
						for (PayGroup payGroup : payItems) {
							if (TextUtils.equals(payGroup.tag, StringDecoder.decode(""))) {
								payGroup.setNote(StringDecoder.decode("") + serverNote + StringDecoder.decode(""));
								payAdapter.notifyDataSetChanged();
								break;
							}
						}
					}

				}
				break;
			case 777:
				if (state == 0) {
					JsonParser.applyUserConfig(jsonObject, false);
					// A null or 0 VIP status is raised to 1 and a broadcast goes to Receiver one
					// second later; a non-zero status sends nothing.
					if (MyApplication.currentUser.getVipStatus() == null || MyApplication.currentUser.getVipStatus() == 0) {
						MyApplication.currentUser.setVipStatus(1);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(PayActivity1.this, Receiver.class);
								intent.setAction(StringDecoder.decode(""));
								sendBroadcast(intent);
							}
						}, 1000L);
					}
				} else {
					// On a failed reply the VIP status is still set to 1 and saved locally.
					MyApplication.currentUser.setVipStatus(1);
					MyApplication.saveUserData();
				}

				// Whatever the state, the screen moves on to PhoneBoundActivity with bindFlag and
				// closes; the extra true flag is added only when a fallback target is waiting.
				if (MyApplication.fallbackTargetClass == null) {
					openActivityWithExtra(PhoneBoundActivity.class, StringDecoder.decode(""), bindFlag);
				} else {
					openActivityWithTwoExtras(PhoneBoundActivity.class, StringDecoder.decode(""), true,
							StringDecoder.decode(""), bindFlag);
				}
				finish();
				break;
			case 888:
				if (state == 0) {
					String result = jsonObject.optString(StringDecoder.decode(""));
					bindFlag = jsonObject.optInt(StringDecoder.decode(""));
					String bindMsg = jsonObject.optString(StringDecoder.decode(""));
					// A non-empty result is stored, so the next pay result goes straight to the
					// 666 fetch; an empty one shows the server's message, or a default text when
					// that is empty too.
					if (!TextUtils.isEmpty(result)) {
						PrefStore.saveString(StringDecoder.decode(""), result);
					} else {
						showMessageDialog(TextUtils.isEmpty(bindMsg) ? StringDecoder.decode("") : bindMsg);
					}

				} else {
					// On failure the Handler shows the choice dialog, whose two buttons lead to
					// the 666 and 777 paths.
					handler.sendEmptyMessage(888);
				}
				break;
			default:
				if (state == 0) { //没有异常
					switch (msgCode) {
						case 111:
							if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
								payMessage = jsonObject.optString(StringDecoder.decode(""));
							} else {
								JSONObject order = jsonObject.optJSONObject(StringDecoder.decode(""));
								payMessage = order.optString(StringDecoder.decode(""));
								payOrderId = jsonObject.optString(StringDecoder.decode(""));
								int resultCode = jsonObject.optInt(StringDecoder.decode(""));

								// Each break here leaves the inner switch, so the pay helper is
								// skipped, though setPayListEnabled after the switch still runs.
								if (resultCode == 1) {
									showToast2(StringDecoder.decode(""));
									break;
								} else if (resultCode == 2) {
									showToast2(StringDecoder.decode(""));
									break;
								} else if (resultCode == 3) {
									showToast2(StringDecoder.decode(""));
									break;
								}

								// When the order names the compared type, the payload is opened in
								// an embedded page instead of going to the pay helper.
								if (!order.isNull(StringDecoder.decode(""))
										&& TextUtils.equals(order.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
									openActivityWithTwoExtras(EmbedHtmlActivity.class, StringDecoder.decode(""),
											StringDecoder.decode("") + payMessage + StringDecoder.decode(""), StringDecoder.decode(""),
											StringDecoder.decode(""));
									break;
								}
							}

							new AlipayHelper(this).pay2(payMessage);
							break;
						case 112: {
							JSONObject order;
							if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
								String result = jsonObject.optString(StringDecoder.decode(""));
								// A result that is not valid JSON leaves order null, and then
								// neither a page nor a payment request is started.
								if (CommonUtils.isValidJson(result)) { // 判断是否是JSON格式，如果是则解析JSON字符串
									try {
										order = new JSONObject(result);
									} catch (JSONException e) {
										e.printStackTrace();
										order = null;
									}
								} else {
									order = null;
								}
							} else {
								order = jsonObject.optJSONObject(StringDecoder.decode(""));
								payOrderId = jsonObject.optString(StringDecoder.decode(""));
								int resultCode = jsonObject.optInt(StringDecoder.decode(""));
								// As with code 111, these breaks leave the inner switch before any
								// page or payment is started.
								if (resultCode == 1) {
									showToast2(StringDecoder.decode(""));
									break;
								} else if (resultCode == 2) {
									showToast2(StringDecoder.decode(""));
									break;
								} else if (resultCode == 3) {
									showToast2(StringDecoder.decode(""));
									break;
								}
							}
							if (order != null) {
								if (TextUtils.equals(order.optString(StringDecoder.decode("")), StringDecoder.decode(""))) {
									openActivityWithStringExtra(EmbedHtmlActivity.class,
											StringDecoder.decode(""), order.optString(StringDecoder.decode("")),
											StringDecoder.decode(""), order.optString(StringDecoder.decode("")),
											StringDecoder.decode(""), StringDecoder.decode(""));

								} else {
									// Every PayReq field is copied from the order; a missing key
									// becomes an empty string through optString.
									payReq.appId = order.optString(StringDecoder.decode(""));
									payReq.partnerId = order.optString(StringDecoder.decode(""));
									payReq.prepayId = order.optString(StringDecoder.decode(""));
									payReq.packageValue = order.optString(StringDecoder.decode(""));
									payReq.nonceStr = order.optString(StringDecoder.decode(""));
									payReq.timeStamp = order.optString(StringDecoder.decode(""));
									payReq.sign = order.optString(StringDecoder.decode(""));

									// 注册app ID
									wxApi.registerApp(order.optString(StringDecoder.decode("")));

									// 调用微信支付
									wxApi.sendReq(payReq);
								}

								String checkInfo = jsonObject.optString(StringDecoder.decode(""));
								// A non-empty check value queues a pay-check message 1.5 seconds
								// later, which opens the confirm dialog; onDestroy removes it if
								// the screen closes first.
								if (!TextUtils.isEmpty(checkInfo)) {
									Message message = handler.obtainMessage();
									message.obj = checkInfo;
									message.what = MSG_PAY_CHECK;
									handler.sendMessageDelayed(message, 1500L);
								}
							}
							break;
						}
						case 114:
						case 115:
							// A successful card payment shows a toast and leaves through
							// openTargetOrFinish.
							showToast2(StringDecoder.decode(""));
							openTargetOrFinish();
							break;
						case 212:
						case 311:
						case 312: { // 支付结果查询完成返回结果
							String result = jsonObject.optString(StringDecoder.decode(""));
							// A matching result, compared without case, broadcasts
							// ACTION_PAY_RESULT, which this screen's own receiver handles; any
							// other result sends ACTION_PAY_CALLBACK instead.
							if (!TextUtils.isEmpty(result) && result.equalsIgnoreCase(StringDecoder.decode(""))) {
								showToast2(StringDecoder.decode(""));
								Intent intent = new Intent(ACTION_PAY_RESULT);
								sendBroadcast(intent);
							} else {
								showToast2(StringDecoder.decode(""));
								// The pay type is 1 for code 311 and 2 otherwise, and the last
								// flag is true for every code except 212.
								sendBroadcast(new Intent(ACTION_PAY_CALLBACK)
										.putExtra(EXTRA_PAY_TYPE, msgCode == 311 ? 1 : 2)
										.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
										.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
										.putExtra(StringDecoder.decode(""), msgCode != 212));
							}
							break;
						}
						case 666:
							JsonParser.applyUserConfig(jsonObject, false);
							// Same as the 777 success path, but the broadcast to Receiver waits
							// five seconds and the screen then leaves through openTargetOrFinish.
							if (MyApplication.currentUser.getVipStatus() == null || MyApplication.currentUser.getVipStatus() == 0) {
								MyApplication.currentUser.setVipStatus(1);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent(PayActivity1.this, Receiver.class);
										intent.setAction(StringDecoder.decode(""));
										sendBroadcast(intent);
									}
								}, 5000L);
							}
							openTargetOrFinish();
							break;
						default:
							break;
					}
				} else if (state == -1 && (msgCode == 111 || msgCode == 112)) { //异常的情况
					if (!TextUtils.isEmpty(jsonObject.optString(StringDecoder.decode("")))) {
						openEmbedPage(jsonObject.optString(StringDecoder.decode("")));
					} else if (!TextUtils.isEmpty(jsonObject.optString(StringDecoder.decode("")))) {
						showAlertDialog(jsonObject.optString(StringDecoder.decode("")));
					}
				} else if (msgCode != 0) {
					// Other failures show the server message, except for code 0, which the
					// callback request uses.
					showToast2("" + jsonObject.optString(StringDecoder.decode("")));
				}
				// Every reply that reaches the default branch, including those that broke out
				// early, passes here, so submit codes always turn paying back on.
				setPayListEnabled(msgCode);

				break;
		}
	}

	private void openEmbedPage(String url) {
		// Opens the given url in the embedded page with a fixed second extra.
		openActivityWithTwoExtras(EmbedHtmlActivity.class, StringDecoder.decode(""), url,
				StringDecoder.decode(""), StringDecoder.decode(""));
	}

	/**
	 * 显示二级弹窗
	 */
	private void showAlertDialog(String dialogMessage) {
		// Outside touches do not close it; it is set after show.
		PayDialog pd = new PayDialog(getActivity2());
		pd.setMessage(dialogMessage);
		pd.show();
		pd.setCanceledOnTouchOutside(false);

	}

	/**
	 * 用来处理支付返回参数后的支付列表状态
	 */
	private void setPayListEnabled(int msgCode) {
		// Only submit codes re-enable paying; query, data and callback codes leave the flag as it
		// is.
		if ((msgCode == 111) || (msgCode == 112)
				|| (msgCode == 114) || (msgCode == 115)) {
			payAdapter.setPayEnabled(true);
		}
	}

	@Override
	public void onFailed(int msgCode) {
		// A network failure on a submit code also turns paying back on, so the user can try again.
		super.onFailed(msgCode);
		setPayListEnabled(msgCode);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerPayReceiver; removing code 212 keeps a queued pay check from opening
		// its dialog after the screen is gone.
		unregisterReceiver(payReceiver);
		handler.removeMessages(212);
	}

	// 处理支付相关的消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 111:
					// When the two decoded values match, a fixed payType of 4 is sent with channel
					// 1; otherwise the payType comes from resolveChannelCode and the channel is
					// -1.
					if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
						submitPay(4, null, 1, 111);
						break;
					}
					submitPay(resolveChannelCode(1), null, -1, 111);
					break;
				case 112:
					// Same choice as code 111, with channel 2 and resolveChannelCode(2).
					if (StringDecoder.decode("").equals(StringDecoder.decode(""))) {
						submitPay(4, null, 2, 112);
						break;
					}
					submitPay(resolveChannelCode(2), null, -1, 112);
					break;
				case 114: {
					// Card messages carry the card object in msg.obj and submit payType 4 with
					// channel 3 for a bank card and 4 for a rechange card.
					BankCard bankCard = (BankCard) msg.obj;
					submitPay(4, bankCard, 3, 114);
					break;
				}
				case 115: {
					RechangeCard rechangeCard = (RechangeCard) msg.obj;
					submitPay(4, rechangeCard, 4, 115);
					break;
				}
				case MSG_PAY_CHECK:

					StringDecoder.decode("");
					final String orderInfo = (String) msg.obj;

					// The dialog is built once, but the listener is replaced on every message so
					// that confirming checks the latest order info.
					if (loadingDialog == null) {
						loadingDialog = new ConfirmDialog(PayActivity1.this, R.style.Dialog);
						loadingDialog.setCancelable(false);
						loadingDialog.setContent(StringDecoder.decode(""));
						loadingDialog.leftButton.setText(StringDecoder.decode(""));
						loadingDialog.rightButton.setText(StringDecoder.decode(""));
						loadingDialog.rightButton.setTag(StringDecoder.decode(""));
					}

					loadingDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {

						@Override
						public void onConfirm() {
							showLoading(null);
							// The check reply comes back under MSG_PAY_CHECK and is handled by the
							// 212 case in onResponse.
							RequestFactory.stringPairRequest(StringDecoder.decode(""), orderInfo)
									.send(getActivity2(), MSG_PAY_CHECK);
						}
					});

					loadingDialog.show();
					break;
				case 444: {
					String result = (String) msg.obj;
					// Shows the string carried in msg.obj; an empty or null string shows nothing.
					if (!TextUtils.isEmpty(result)) {
						showToast2(result);
					}
					break;
				}
				case 888:
					if (choiceDialog == null) {
						choiceDialog = new PayChoiceDialog(PayActivity1.this, R.style.Dialog);
						// The note is read only on the first build, so a note that arrives later
						// does not change this text.
						String message = StringDecoder.decode("") + (payTag.getType().equals(StringDecoder.decode("")) ? ""
								: StringDecoder.decode("") + (!TextUtils.isEmpty(serverNote) ? serverNote : "")
								+ StringDecoder.decode(""));
						choiceDialog.setMessage(message);
						choiceDialog.setChoiceListener(new PayChoiceDialog.ChoiceListener() {

							@Override
							public void onFirstChoice() {
								showLoading(null);
								// The first choice takes the 666 path, which leaves through
								// openTargetOrFinish; the second takes the 777 path, which opens
								// PhoneBoundActivity.
								RequestFactory.itemByIdRequest(payTag.getItemId(), 0).send(getActivity2(), 666, StringDecoder.decode(""));
							}

							@Override
							public void onSecondChoice() {
								showLoading(null);
								RequestFactory.itemByIdRequest(payTag.getItemId(), 0).send(getActivity2(), 777, StringDecoder.decode(""));
							}

						});
					}
					choiceDialog.show();
					break;
				default:
					break;
			}
		}

	};

	private void showExitDialog() {
		// Staying does nothing and leaves the dialog closed; exiting only finishes this screen.
		PayPromptDialog dialog = new PayPromptDialog(this, 2);
		dialog.setListener(new PayPromptDialog.PromptListener() {

			@Override
			public void onStay() {
			}

			@Override
			public void onExit() {
				finish();
			}
		});
		dialog.show();
	}

	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		// Every key that reaches this method opens the exit dialog and is marked handled.
		showExitDialog();
		return true;
	}

}

/*
 * Shows a stored coupon in a shifted dialog-style window and lets the user claim it. The coupon is
 * a JSON string in PrefStore, and readStoredCoupon and the static saveCoupon, hasCoupon and
 * clearCoupon helpers all use the same decoded key, so other screens can stage a coupon before
 * launching this one. onCreate finds the views, binds clicks, then parses the coupon and fills two
 * text fields. Claiming sends request 100, and on success handleResponse clears the coupon, opens
 * VipActivity and finishes.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.listener.ThrottledClickListener;

import org.json.JSONObject;

public class GainCouponActivity extends BaseActivity implements
				View.OnClickListener{
	public static final String TAG = GainCouponActivity.class.getSimpleName();
	private TextView moneyText;
	private View gainView;
	private TextView messageText;
	private ImageView closeView;
	
	/**
	 * Parsed coupon; it stays null when nothing is stored or parsing fails, and then the activity
	 * finishes before any click can read it.
	 */
	private JSONObject couponJson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_coupon_gain);
		
		initViews();
		bindListeners();
		// Must run after initViews because it writes into the text views found there.
		checkDate();
		
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true marks every touch that no child view handled as consumed.
		return true;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		clearCoupon();
	}
	void checkDate(){
		String couponString = readStoredCoupon();
		try {
			// The JSONObject constructor throws for a null or malformed string; the catch only
			// logs, so couponJson stays null.
			couponJson = new JSONObject(couponString);
		} catch (Exception e) {
			Logger.log(TAG, e.toString());
		}
		
		if(null == couponJson){
			finish();
			return;
		}
		
		moneyText.setText(couponJson.optString(StringDecoder
				.decode("")));
		messageText.setText(couponJson.optString(StringDecoder
				.decode("")));
		
	}
	void initViews(){
		moneyText = (TextView)findViewById(R.id.yh_pay_coupon_money);
		gainView = findViewById(R.id.yh_pay_coupon_gain);
		messageText = (TextView)findViewById(R.id.yh_pay_coupon_message);
		closeView = (ImageView)findViewById(R.id.yh_pay_coupon_close);
		
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		
		// Both offsets are in dp so the shift has the same physical size on any screen; the y
		// offset is negated below.
		int offsetX = CommonUtils.dpToPx(GainCouponActivity.this, 5.0F);
		int topPadding = CommonUtils.dpToPx(GainCouponActivity.this, 19.0F);
		
		lp.x = offsetX; // 新位置X坐标
		lp.y = -topPadding; // 新位置Y坐标
		dialogWindow.setAttributes(lp);
	}
	void bindListeners(){
		// Gain clicks go through a ThrottledClickListener wrapping this activity, while close
		// clicks reach onClick directly.
		gainView.setOnClickListener(new ThrottledClickListener(this));
		closeView.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.yh_pay_coupon_close:
				clearCoupon();
				finish();
				break;
			case R.id.yh_pay_coupon_gain:
				showLoading(null);
				// Id 100 is the case handleResponse matches, where the loading shown above is
				// dismissed; the coupon id is an int field of the parsed coupon.
				RequestFactory.couponRequest(couponJson.
						optInt(StringDecoder.decode("")), 1)
					.send(this, 100, StringDecoder.decode(""));
				break;
			default:
				break;
		}
	}
	@Override
	public void handleResponse(JSONObject json, int statusCode, int requestId) {
		
		switch (requestId) {
			case 100:
				dismissProgress();
				// Status 0 is success; any other status only shows the server message and leaves
				// the coupon stored and the window open.
				if(statusCode==0){
					showToast2(StringDecoder.decode(""));
					clearCoupon();
					
					if(StringDecoder.decode("")
							.equals(StringDecoder.decode(""))){
						openActivityForReturn(VipActivity.class, StringDecoder.decode(""),
								MineActivity.class, StringDecoder.decode(""),
								StringDecoder.decode(""));
					}else{
						// Reset before the direct open, while the other branch passes MineActivity
						// to openActivityForReturn.
						MyApplication.fallbackTargetClass = null;
						
						openActivityWithExtra(VipActivity.class,
								StringDecoder.decode(""),
								StringDecoder.decode(""));
					}
					finish();
				}else{
					showToast2(json.optString(StringDecoder.decode("")));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onStatusChanged(int status) {
		super.onStatusChanged(status);
	}
	
	private String readStoredCoupon(){
		return PrefStore.getString2(StringDecoder.decode(""));
	}
	public static void saveCoupon(String couponString){
		PrefStore.saveString(StringDecoder.decode(""), couponString);
	}
	public static boolean hasCoupon(){
		return PrefStore.contains2(StringDecoder
				.decode(""));
	}
	/**
	 * Called on close, back and a successful claim, so hasCoupon returns false afterwards.
	 */
	public static void clearCoupon(){
		PrefStore.remove2(StringDecoder.decode(""));
	}

}

/*
 * Lets the user enter an address and request an exchange: the submit handler rejects empty input
 * and anything CommonUtils.isEmailAddress refuses, then shows loading and sends
 * RequestFactory.exchangeBillRequest under request code 100. onResult clears the progress and
 * reads an integer status from the response JSON. For code 100 it toasts, passes a returned number
 * to MyApplication.updateLocation and closes on 0, shows a CoinPopDialog with one of two images on
 * 4 or 5, and toasts the response message on any other status.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.find.dialog.CoinPopDialog;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.HttpResponse;

import org.json.JSONObject;

/**
 * @Description: (兑换帐单界面)
 */
public class ExchangeBillActivity extends BaseActivity implements View.OnClickListener{

	/**返回按钮**/
	private TextView backBtn;
	/** 号码输入框**/
	private EditText phoneEt;
	/** 提交按钮**/
	private TextView submitBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_exchange_bill);
		// checkDate only binds the views and click listeners, so it must run after setContentView
		// or findViewById finds nothing.
		checkDate();
	}

	/**设置**/
	private void checkDate() {
		backBtn = (TextView)findViewById(R.id.exchange_bill_back_btn);
		phoneEt = (EditText)findViewById(R.id.exchange_bill_phone_et);
		submitBtn = (TextView)findViewById(R.id.exchange_bill_submit_btn);
		backBtn.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_bill_back_btn:
			finish();
			break;
		case R.id.exchange_bill_submit_btn:
			String eid = phoneEt.getText().toString().trim();
			// The empty check runs before the address check so blank input gets its own toast and
			// never reaches the validator.
			if(TextUtils.isEmpty(eid)){
				showToast2(StringDecoder.decode(""));
				return;
			}
			if(!CommonUtils.isEmailAddress(eid)){
				showToast2(StringDecoder.decode(""));
				return ;
			}
			// The loading indicator shown here is cleared by dismissProgress at the top of
			// onResult, whatever the status.
			showLoading(null);
			RequestFactory.exchangeBillRequest(eid).send(getActivity2(), 100, StringDecoder.decode(""));
			break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onResult(HttpResponse res, int requestCode) {
		dismissProgress();
		JSONObject result = res.getJson();
		int code = result.optInt(StringDecoder.decode(""));
		// Responses with any other request code only dismiss the progress and are otherwise
		// ignored.
		if(requestCode == 100){
			switch (code) {
			case 0:
				showToast2(result.optString(StringDecoder.decode("")));
				// The double from the response goes to updateLocation with a null first argument,
				// the same call GainFcionActivity uses to change the coin value read back through
				// getLongitude.
				MyApplication.updateLocation(null, result.optDouble(StringDecoder.decode("")));
				finish();
				break;
			case 4:
				new CoinPopDialog(this).setContent(R.drawable.coin_pop_pic3, StringDecoder.decode("")).show();
				break;
			case 5:
				new CoinPopDialog(this).setContent(R.drawable.coin_pop_pic2, StringDecoder.decode("")).show();
				break;
			default:
				showToast2(result.optString(StringDecoder.decode("")));
				break;
			}
		}
	}
	

}

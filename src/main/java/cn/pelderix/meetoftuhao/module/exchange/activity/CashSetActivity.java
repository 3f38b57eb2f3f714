/*
 * Account settings screen with rows for going back, changing the password and binding a phone.
 * initViews hides both phone rows, and each onResume fills the bound-phone row from PrefStore and
 * shows it. A response with tag 111 and retCode 0 then chooses between the rows: with no phone
 * value the "bind new phone" row appears, otherwise the bound row shows that number.
 */
package cn.pelderix.meetoftuhao.module.exchange.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.setting.ChangePasswordActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PhoneBoundActivity;

import frame.cache.PrefStore;

import org.json.JSONObject;

/** 账户设置 */
public class CashSetActivity extends BaseActivity {

	private LinearLayout returnLayout;
	private RelativeLayout accountLayout;
	private RelativeLayout passwordLayout; // 修改密码
	private RelativeLayout bindPhoneLayout; // 已绑定
	private RelativeLayout newBindPhoneLayout; // 未绑定
	private TextView bindPhoneText; // 电话号码文本
	/**
	 * Phone value from the last tag-111 response; null means the response held no phone.
	 */
	private String boundPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_pay_cash_account_set);

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from another screen re-reads the stored value and
		// shows the bound row again.
		bindPhoneText.setText(PrefStore.getString2(StringDecoder
				.decode("")));
		bindPhoneLayout.setVisibility(View.VISIBLE);

	}

	/** 视图初始化 */
	private void initViews() {
		returnLayout = (LinearLayout) findViewById(R.id.pay_account_set_return_ll);
		returnLayout.setOnClickListener(clickListener);

		accountLayout = (RelativeLayout) findViewById(R.id.pay_account_set_account_rl);
		accountLayout.setOnClickListener(clickListener);
		passwordLayout = (RelativeLayout) findViewById(R.id.pay_account_set_password_rl);
		passwordLayout.setOnClickListener(clickListener);
		bindPhoneLayout = (RelativeLayout) findViewById(R.id.pay_account_bind_phone_rl);
		// Both phone rows start hidden until onResume or handleResponse decides which one to show.
		bindPhoneLayout.setVisibility(View.GONE);

		bindPhoneText = (TextView) findViewById(R.id.pay_account_bind_phone_tx);
		newBindPhoneLayout = (RelativeLayout) findViewById(R.id.pay_bind_phone_new_rl);
		newBindPhoneLayout.setVisibility(View.GONE);

		newBindPhoneLayout.setOnClickListener(clickListener);
	}

	/** 点击事件监听器 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pay_account_set_return_ll: // 返回
				CashSetActivity.this.finish();
				break;

			case R.id.pay_account_set_password_rl: // 修改密码
				CashSetActivity.this
						.openActivity(ChangePasswordActivity.class);
				break;

			case R.id.pay_bind_phone_new_rl: // 绑定手机号码
				CashSetActivity.this.openActivity(PhoneBoundActivity.class);
				break;
			default:
				break;

			}
		}
	};

	@Override
	public void handleResponse(JSONObject jsonObj, int retCode, int tag) {
		super.handleResponse(jsonObj, retCode, tag);
		switch (tag) {
		case 111:
			// Hidden before retCode is checked, so the loading view also goes away on failure.
			hideLoading();
			if (retCode == 0) {
				// With a null fallback, only a missing key yields null; that null is what selects
				// the "bind new phone" row.
				this.boundPhone = jsonObj
						.optString(
								StringDecoder
										.decode(""),
								null);
				if (this.boundPhone == null) {
					bindPhoneLayout.setVisibility(View.GONE);
					newBindPhoneLayout.setVisibility(View.VISIBLE);
				} else {
					newBindPhoneLayout.setVisibility(View.GONE);
					bindPhoneLayout.setVisibility(View.VISIBLE);
					bindPhoneText.setText(this.boundPhone + "");
				}
			}
			break;

		default:
			break;
		}
	}
}

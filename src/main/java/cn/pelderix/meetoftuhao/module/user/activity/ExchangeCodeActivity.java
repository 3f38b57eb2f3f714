/*
 * Redeems a code typed by the user by sending any non-empty entry as request 110. A zero status in
 * the reply updates the stored location value and the current user's age and nickname from
 * response fields, saves user data, shows a message and closes. A non-zero status shows the
 * server's message and leaves the screen open for another try.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.HttpResponse;

import org.json.JSONObject;

public class ExchangeCodeActivity extends BaseActivity implements
		View.OnClickListener {
	private Button submitButton;
	private LinearLayout backLayout;
	private EditText codeEdit;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.yh_user_exchange_code);

		checkDate();
	}

	private void checkDate() {
		backLayout = (LinearLayout) findViewById(R.id.yh_user_exchange_code_back);
		codeEdit = (EditText) findViewById(R.id.yh_user_exchange_code_et);
		submitButton = (Button) findViewById(R.id.yh_user_exchange_code_btn);

		backLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.yh_user_exchange_code_back:
			finish();
			break;

		case R.id.yh_user_exchange_code_btn:

			code = codeEdit.getText().toString();
			// An empty entry only shows a prompt; the return leaves onClick without sending
			// anything.
			if (TextUtils.isEmpty(code)) {

				showToast2(StringDecoder.decode(""));
				return;
			}

			showLoading(StringDecoder.decode(""));
			RequestFactory.stringLRequest(code).execute(getActivity2(), 110,
					StringDecoder.decode(""));
			break;

		}
	}

		@Override
		public void onResponse(HttpResponse response, int requestType) {

		JSONObject json = response.getJson();
		switch (requestType) {
		// 兑换
		case 110:
			dismissProgress();
			if (json.optInt(StringDecoder.decode("")) == 0) {
				// The location update gets null as its first argument and a double from the
				// response; age and nickname come from other fields before saveUserData writes the
				// user data.
				MyApplication.updateLocation(null,
						json.optDouble(StringDecoder.decode("")));
				MyApplication.currentUser.setAge(json.optInt(StringDecoder.decode("")));
				MyApplication.currentUser.setNickname(json.optString(StringDecoder.decode("")));
				MyApplication.saveUserData();

				// A non-empty message field from the response is shown; otherwise a fixed text is,
				// and the screen closes either way.
				if (!TextUtils.isEmpty(json.optString(StringDecoder.decode(""))))
					showToast2(json.optString(StringDecoder.decode("")));
				else
					showToast2(StringDecoder.decode(""));
				finish();
			} else {
				showToast2(json.optString(StringDecoder.decode("")));
			}
			break;
		}

	}
}

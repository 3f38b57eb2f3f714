/*
 * Runs the daily sign-in screen. On creation it backs the grid with a SignAdapter, shows a loading
 * indicator and sends the sign request with request code 100. onResult hides the indicator and
 * then either hands the parsed sign logs to the adapter or shows the server's message as a toast.
 */
package cn.pelderix.meetoftuhao.module.find.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.find.sign.SignAdapter;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;

import frame.upload.HttpResponse;

import org.json.JSONObject;

/**
 * 每日签到: 签到并显示本月的签到日历
 */
public class SignActivity extends BaseActivity {

	private SignAdapter signAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_find_sign);
		findViewById(R.id.find_sign_back_ly).setOnClickListener(finishListener);
		signAdapter = new SignAdapter(this, new Handler(), null);
		((GridView) findViewById(R.id.find_sign_gv)).setAdapter(signAdapter);
		showLoading(null);
		// The reply arrives in onResult, which never checks requestCode, so any result delivered
		// to this screen is handled as the sign response.
		RequestFactory.signRequest().send(getActivity2(), 100);
	}

	@Override
	public void onResult(HttpResponse res, int requestCode) {
		dismissProgress();
		JSONObject json = res.getJson();
		// A zero status counts as success; optInt also returns 0 when the field is absent, so a
		// reply without it takes the success branch.
		if (json.optInt(StringDecoder.decode("")) == 0) {
			signAdapter.setSignLogs(JsonParser.parseSignLogs(json));
		} else {
			showToast2(json.optString(StringDecoder.decode("")));
		}
	}
}

/*
 * Shows a title and body passed as intent extras, keeping the layout's own text for either one
 * when its extra is empty or missing, and closes when the back area is tapped.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

public class TermsServiceActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout backLayout;
	private TextView titleText;
	private TextView contentText;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.terms_service_main);
		// Only binds the three views. It must run after setContentView and before setupContent,
		// which attaches the listener and sets text on them.
		checkDate();
		setupContent();
		
	}
	private void checkDate(){
		backLayout = (LinearLayout)findViewById(R.id.terms_service_back_ly);
		titleText = (TextView)findViewById(R.id.terms_service_title_tv);
		contentText = (TextView)findViewById(R.id.terms_service_content_tv);
		
	}
	private void setupContent(){
		backLayout.setOnClickListener(this);
		String title = getIntent().getStringExtra(StringDecoder.decode(""));
		String content = getIntent().getStringExtra(StringDecoder.decode(""));
		// An empty or missing extra leaves whatever text the layout defines.
		if(!TextUtils.isEmpty(title)){
			titleText.setText(title);
		}
		if(!TextUtils.isEmpty(content)){
			contentText.setText(content);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.terms_service_back_ly:
			finish();
			break;

		default:
			break;
		}
	}
}

/*
 * Lets the signed-in user submit an invitation code, either right after registration or from
 * elsewhere, as the intent's boolean extra tells. The fromRegister flag decides the exits. After
 * registration the back row is hidden, the skip link leads to DateListActivity and the back key is
 * swallowed. Otherwise the skip link is hidden and back finishes. A non-empty code is sent as
 * request 333, and a zero status in the reply stores it on MyApplication.currentUser, saves user
 * data and moves on or finishes.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateListActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.upload.HttpResponse;

import org.json.JSONObject;

public class BindInvitationCodeActivity extends BaseActivity implements
		View.OnClickListener {
	
	private Button submitButton;
	private LinearLayout backLayout;
	private TextView skipText;
	private EditText codeEdit;
	private boolean fromRegister = false;
	private String invitationCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Read before setContentView and checkDate, because checkDate uses it to decide which of
		// the back row and the skip link stays visible.
		fromRegister = intent.getBooleanExtra(StringDecoder.decode(""), false);
		setContentView(R.layout.yh_user_bind_invitation_code);
		checkDate();
	}

	private void checkDate() {
		backLayout = (LinearLayout) findViewById(R.id.bind_invitation_code_back_ly);
		skipText = (TextView) findViewById(R.id.bind_invitation_code_skip_tv);
		codeEdit = (EditText) findViewById(R.id.bind_invitation_code_edt);
		submitButton = (Button) findViewById(R.id.bind_invitation_code_btn);
		
		backLayout.setOnClickListener(this);
		skipText.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
		if(fromRegister) {
			backLayout.setVisibility(View.GONE);
		}else {
			skipText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.bind_invitation_code_back_ly:
			finish();
			break;
		case R.id.bind_invitation_code_skip_tv:
			openActivity(DateListActivity.class);
			break;
		case R.id.bind_invitation_code_btn:
			// Kept in a field so onResponse can store this same text once the server accepts it.
			invitationCode = codeEdit.getText().toString();
			if (TextUtils.isEmpty(invitationCode)) {
			
				showToast2(StringDecoder.decode(""));
				
			}else {
				showLoading(null);
				// The 333 tag must match the case in onResponse, which also dismisses the loading
				// indicator shown here.
				RequestFactory.stringHRequest(invitationCode).execute(getActivity2(), 333);
			}

			break;

		}
	}

	@Override
	public void onResponse(HttpResponse response, int requestType) {
		
		JSONObject json = response.getJson();
		switch (requestType) {
		
		case 333:
			dismissProgress();
			// A status of 0 counts as success; any other value shows a message from the response
			// and keeps the screen open for another try.
			if (json.optInt(StringDecoder.decode("")) == 0) {
				MyApplication.currentUser.setHeadImage(invitationCode);
				MyApplication.saveUserData();
				if(fromRegister) {
					openActivity(DateListActivity.class);
				}else {
					finish();
				}
				
			} else {
				showToast2(response.getString(StringDecoder.decode("")));
			}
			
			break;
			
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean pressStatus = false;
		switch (keyCode) {
		
		case KeyEvent.KEYCODE_BACK:
			// Returning true without calling super consumes the back key, so a user coming from
			// registration leaves only through skip or a successful submit.
			if(fromRegister) {
				pressStatus = true;
				break;
			}
			// otherwise fall through to the default handling
			
		default:
			pressStatus = super.onKeyDown(keyCode, event);
			break;
		}
		return pressStatus;
	}
}

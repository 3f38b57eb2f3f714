/*
 * Password reset screen that reads an account and token saved in PrefStore, checks the two
 * password entries and sends the account, token and new password as request 200. onResponse
 * handles that reply: status 0 shows a toast and starts HomeActivity as a new task for login, and
 * any other status shows the server's message.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.view.TitleBar;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import frame.cache.PrefStore;
import frame.upload.HttpResponse;

public class ResetPassActivity extends BaseActivity{
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private Button submitBtn;

	private String account;
	private String token;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_user_resetpass);

		newPwdEdit = (EditText) findViewById(R.id.find_new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.find_confirm_new_pwd);
		submitBtn = (Button) findViewById(R.id.resetpass_submit_btn);

		// Read once at creation; the request sends whatever these keys held at that moment.
		account = PrefStore.getString2(StringDecoder.decode(""));
		token = PrefStore.getString2(StringDecoder.decode(""));

		TitleBar titleBar = new TitleBar(getActivity2(), findViewById(R.id.yh_top));
		titleBar.setBackAndTitle(R.drawable.x_yh_top_back, StringDecoder.decode(""));

		titleBar.leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
				  String newPwd = getTextValue(newPwdEdit);
				  // The checks run in order and the first failure shows a toast and sends nothing:
				  // empty new password, empty confirmation, format check, then a mismatch.
				  if(newPwd.length() == 0){
					  showToast2(StringDecoder.decode(""));
				  }else{
					  String confirmPwd = getTextValue(confirmPwdEdit);
					  if(confirmPwd.length() == 0){
						  showToast2(StringDecoder.decode(""));
					  }else if( !CommonUtils.isMobileNumber(newPwd)){
						  showToast2(StringDecoder.decode(""));
					  }else if(!newPwd.equals(confirmPwd)){
						  showToast2(StringDecoder.decode(""));
					  }else {
						  showLoading(StringDecoder.decode(""));
						  RequestFactory.tripleStringRequest(account, token, newPwd)
								  .send(getActivity2(), 200, StringDecoder.decode(""));
					  }
				  }
              }
        });

	}

	@Override
	public void onResponse(HttpResponse response, int reqId) {
		// The loading indicator is dismissed for every reply, whatever its id.
		dismissProgress();
		if(reqId == 200){
			if(response.getJson().optInt(StringDecoder.decode("")) == 0){
				showToast2(StringDecoder.decode(""));
				ActivityNavigator.startActivityNewTaskForLogin(getActivity2(), HomeActivity.class);
			}else{
				showToast2(response.getString(StringDecoder.decode("")));
			}
		}
	}
}

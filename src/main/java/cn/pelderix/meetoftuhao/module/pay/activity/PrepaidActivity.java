/*
 * Prepaid screen that shows the user's offer status, takes a phone number for a bill request and
 * scrolls a list of VIP entries. onCreate sends the VIP list request (id 123) and binds views;
 * every onResume sends the profile request (id 111). All replies arrive in onRequestResult, which
 * checks a result code first and then branches on the request id: 111 sets which layouts and texts
 * show for status 1 to 5, 123 fills the list and starts an auto-scroll timer, and 222 ends the
 * bill flow. The bill button validates input, confirms in a dialog, then sends request 222.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipPhoneAdapter;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PrepaidActivity extends BaseActivity {
	private ListView vipListView;
	private Vip vipInfo;
	private VipPhoneAdapter vipAdapter;
	ClipDrawable progressDrawable;
	Timer scrollTimer;
	private LinearLayout aboveLayout;
	private LinearLayout belowLayout;
	private LinearLayout noReceiveLayout;
	private LinearLayout returnLayout;
	private Button billButton;
	private Button vipButton;
	private RelativeLayout proportionLayout;
	private ImageView proportionImage;
	private TextView statusText;
	private TextView priceText;
	private TextView timeText;
	private TextView proportionText;
	private TextView detailsText;
	private TextView repeatText;
	private EditText phoneEdit;
	/**
	 * Set when the bill button is validated; the confirm callback sends it, and the 222 reply
	 * saves it under a per-user key.
	 */
	private String phoneNumber;
	private ConfirmDialog confirmDialog;
	/**
	 * Next list position minus one; with 10 items the first ticks scroll to 5, 6, ... 9, then wrap
	 * to 0.
	 */
	int scrollIndex = 4;
	/**
	 * Passed to VipPhoneAdapter; any message it receives is ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.prepaid_return_ll:
				finish();
				break;
			case R.id.prepaid_bill_btn:
				phoneNumber = getTextValue(phoneEdit);
				if (TextUtils.isEmpty(phoneNumber)) {
					showToast2(StringDecoder
							.decode(""));
					return;
				}
				// Input is checked with CommonUtils.isEmailAddress before the dialog opens; an
				// empty or rejected value shows a toast and returns.
				if (!CommonUtils.isEmailAddress(phoneNumber)) {
					showToast2(StringDecoder
							.decode(""));
					return;
				}
				// The dialog and its cancel button are built once and reused, while the message
				// and confirm listener are replaced on each click so they show the current number.
				if (confirmDialog == null) {
					confirmDialog = new ConfirmDialog(PrepaidActivity.this,
							R.style.Dialog);
					confirmDialog.cancelButton
							.setText(StringDecoder
									.decode(""));
					confirmDialog.confirmButton.setText(StringDecoder
							.decode(""));
					confirmDialog.cancelButton
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									confirmDialog.dismiss();
								}
							});
				}
				confirmDialog.setMessage(phoneNumber
						+ StringDecoder
								.decode(""));
				confirmDialog
						.setConfirmListener(new ConfirmDialog.ConfirmListener() {

							@Override
							public void onConfirm() {
								showLoading("");
								// Id 222 routes the reply to the branch that saves the number and
								// finishes.
								RequestFactory
										.phoneBillRequest(
												phoneNumber)
										.send(getActivity2(),222);
							}
						});
				confirmDialog.show();
				break;
			case R.id.prepaid_below_ll:
				openActivity(GainFcionActivity.class);
				break;
			case R.id.prepaid_vip_btn:
				// With a positive balance the user goes to the renew screen; otherwise VipActivity
				// is opened for return with PrepaidActivity as the target. Both paths finish this
				// screen.
				if (MyApplication
						.hasPositiveBalance()) {
					openActivity(VipRenewActivity.class);
				} else {
					openActivityForReturn(VipActivity.class,
							StringDecoder
									.decode(""),
							StringDecoder
									.decode(""),
							StringDecoder
									.decode(""),
							PrepaidActivity.class);
				}
				finish();
				break;
			case R.id.prepaid_details_tx:
				openActivity(EventDetailsActivity.class);
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepaid_main);
		checkDate();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Profile is requested on every resume so the status layout reflects changes made on
		// screens opened from here.
		showLoading("");
		RequestFactory.profileRequest().send(getActivity2(),111);
		// A dialog left open from before pausing is closed.
		if (confirmDialog != null && confirmDialog.isShowing())
			confirmDialog.dismiss();
	}
	@Override
	protected void onDestroy() {
		// Stops the scroll timer so its thread no longer posts scroll runnables after the activity
		// is gone.
		if (scrollTimer != null)
			scrollTimer.cancel();
		super.onDestroy();
	}
	private void checkDate() {
		showLoading("");
		RequestFactory.vipListRequest(1).send(getActivity2(),
				123);
		
		returnLayout = (LinearLayout) findViewById(R.id.prepaid_return_ll);
		returnLayout.setOnClickListener(clickListener);
		aboveLayout = (LinearLayout) findViewById(R.id.prepaid_above_ll);
		belowLayout = (LinearLayout) findViewById(R.id.prepaid_below_ll);
		belowLayout.setOnClickListener(clickListener);
		noReceiveLayout = (LinearLayout) findViewById(R.id.prepaid_noreceive_ll);
		repeatText = (TextView) findViewById(R.id.prepaid_repeat_tx);
		phoneEdit = (EditText) findViewById(R.id.prepaid_phone_et);
		billButton = (Button) findViewById(R.id.prepaid_bill_btn);
		billButton.setOnClickListener(clickListener);
		vipButton = (Button) findViewById(R.id.prepaid_vip_btn);
		vipButton.setOnClickListener(clickListener);
		proportionImage = (ImageView) findViewById(R.id.prepaid_proportion_img);
		statusText = (TextView) findViewById(R.id.prepaid_status_tx);
		priceText = (TextView) findViewById(R.id.prepaid_price_tx);
		timeText = (TextView) findViewById(R.id.prepaid_time_tx);
		proportionLayout = (RelativeLayout) findViewById(R.id.prepaid_proportion_rl);
		proportionText = (TextView) findViewById(R.id.prepaid_proportion_tx);
		detailsText = (TextView) findViewById(R.id.prepaid_details_tx);
		detailsText.setOnClickListener(clickListener);
		progressDrawable = (ClipDrawable) proportionImage.getDrawable();

		vipListView = (ListView) findViewById(R.id.vip_phone_lv);

	}
	@Override
	public void onRequestResult(HttpResponse response, int requestId) {
		super.onRequestResult(response, requestId);
		// optInt returns 0 for a missing code, so a reply without the field is handled as success.
		JSONObject json = response.getJsonObject();
		dismissProgress();
		int code = json
				.optInt(StringDecoder.decode(""));
		if (code != 0) {
			showToast2(json
					.optString(StringDecoder
							.decode("")));
		} else {
			switch (requestId) {
			case 111:
				int status = json
						.optInt(StringDecoder
								.decode(""));
				// Status 1 shows both panels and hides the proportion bar; statuses 2 and 3
				// disable and grey the bill button; 4 and 5 show only the not-received panel and
				// the VIP button.
				if (status == 1) {
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					proportionLayout.setVisibility(View.GONE);
					statusText.setText(StringDecoder
							.decode(""));
					priceText.setText(StringDecoder
							.decode(""));
					timeText
							.setText(StringDecoder
									.decode("")
									+ json.optString(StringDecoder
											.decode(""))
									+ StringDecoder
											.decode("")
									+ json.optString(StringDecoder
											.decode("")));
					// The phone field is cleared when a response field equals a decoded constant,
					// and otherwise filled from another field.
					if (json.optString(
							StringDecoder.decode(""))
							.equals(StringDecoder
									.decode("")))
						phoneEdit.setText("");
					else
						phoneEdit.setText(json
								.optString(StringDecoder
										.decode("")));
					detailsText.setVisibility(View.VISIBLE);
				} else if (status == 2) {

					aboveLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringDecoder
							.decode(""));
					priceText.setVisibility(View.GONE);
					timeText.setText(StringDecoder
							.decode("")
							+ json.optString(StringDecoder
									.decode(""))
							+ StringDecoder
									.decode("")
							+ json.optString(StringDecoder
									.decode("")));
					billButton.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (json.optString(
							StringDecoder.decode(""))
							.equals(StringDecoder
									.decode("")))
						phoneEdit.setText("");
					else
						phoneEdit.setText(json
								.optString(StringDecoder
										.decode("")));
					detailsText.setVisibility(View.VISIBLE);
				} else if (status == 3) {
					aboveLayout.setVisibility(View.VISIBLE);
					belowLayout.setVisibility(View.VISIBLE);
					statusText.setText(StringDecoder
							.decode(""));
					priceText.setText(StringDecoder
							.decode(""));
					proportionText
							.setText(json
									.optInt(StringDecoder
											.decode(""))
									+ StringDecoder
											.decode("")
									+ json.optInt(StringDecoder
											.decode("")));
					timeText.setText(StringDecoder
							.decode("")
							+ json.optString(StringDecoder
									.decode(""))
							+ StringDecoder
									.decode("")
							+ json.optString(StringDecoder
									.decode("")));
					// ClipDrawable levels run from 0 to 10000; multiplying before the integer
					// division keeps precision, so 3 of 10 gives 3000 and shows 30% of the image.
					progressDrawable
							.setLevel(json.optInt(StringDecoder
									.decode(""))
									* 10000
									/ json.optInt(StringDecoder
											.decode("")));
					billButton
							.setBackgroundResource(R.drawable.btn_withdrawal_grey);
					billButton.setEnabled(false);
					if (json.optString(
							StringDecoder.decode(""))
							.toString()
							.equals(StringDecoder.decode("")))
						phoneEdit.setText("");
					else
						phoneEdit.setText(json
								.optString(StringDecoder
										.decode("")));
					detailsText.setVisibility(View.VISIBLE);
				} else if (status == 4) {
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				} else if (status == 5) {
					noReceiveLayout.setVisibility(View.VISIBLE);
					vipButton.setVisibility(View.VISIBLE);
					detailsText.setVisibility(View.GONE);
				}

				break;
			case 123:
				if (json.optInt(
						StringDecoder.decode("")) == 0) {
					vipInfo = JsonParser.parseVip(json);
					
					// The adapter and timer are set up only when the parsed list has at least one
					// entry.
					if(vipInfo.getList()!=null&&vipInfo.getList().size()>0){
						vipAdapter = new VipPhoneAdapter(getActivity2(),
								vipInfo.getList(), handler);
						vipListView.setAdapter(vipAdapter);
						
						//定时器,实现循环
						scrollTimer = new Timer();
						// Fires immediately and then every 2000 ms on the Timer's own thread.
						scrollTimer.schedule(new TimerTask() { 
					        @Override 
					        public void run() { 
					        	// The scroll touches the ListView, so it is posted to the UI
					        	// thread.
					        	runOnUiThread(new Runnable() { 
					        		@Override
					                public void run() { 
					                	
					                	scrollIndex++;
					                    // Wraps to the top once the index passes the last row;
					                    // with 3 rows the first tick goes from 5 straight to 0.
					                    if(scrollIndex >= vipListView.getCount()){ 
					                    	scrollIndex = 0; 
					                    } 
					                    
					                    vipListView.smoothScrollToPosition(scrollIndex);
					                } 
					            }); 
					        } 
					    }, 0, 2000); 
					}
				} else {
					showToast2(response
							.getString(StringDecoder
									.decode("")));
				}
				break;
			case 222:
				showToast2(json
						.optString(StringDecoder
								.decode("")));
				// The key is a decoded prefix plus the current user id, so each user keeps a
				// separate saved number.
				PrefStore
						.saveString(
								StringDecoder
										.decode("")
										+ MyApplication.currentUser.getUserId(),
								phoneNumber);
				finish();
				break;
			default:
				break;
			}
		}
	}

}

/*
 * Shows the appointment list of the user whose id is read from preferences, and shows the manage
 * entry only when that user is the current user. Handler code 36 carries a list position, which
 * selects an AppointmentMessage and runs the checks in handleMessageClick. An allowed application
 * sends request 444, and onRequestResult completes it through selectedMessage. selectedMessage
 * must therefore still refer to the tapped entry when the response arrives.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.module.date.list.AppointmentListFragment;
import cn.pelderix.meetoftuhao.module.date.adapter.PushListDateAdapter;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.JsonBuilder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.RongMessageHelper;

import frame.analytics.AnalyticsEvents;
import frame.base.bean.PageList;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import org.json.JSONObject;

public class PublishDateActivity extends BaseActivity {
	
	long lastClickTime;
	private LinearLayout backLayout;
	private LinearLayout topLayout;
	private LinearLayout manageLayout;
	
	private AppointmentListFragment dateListFragment;
	private FragmentTransaction fragmentTransaction;
	
	private PageList<AppointmentMessage> messages;
	private PushListDateAdapter adapter;
	
	private long userId;
	
	private AppointmentMessage selectedMessage;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_date_publishdate);
		// Must be read before initViews, which compares it with the current user to decide whether
		// the manage entry is shown.
		userId = PrefStore.getLong2(StringDecoder.decode(""));

		initViews();

		messages = new PageList<AppointmentMessage>();
		if(MyApplication.currentUser.getUserId().longValue() == userId){
			adapter = new PushListDateAdapter(getActivity2(), messages, StringDecoder.decode("")+userId, handler);
			dateListFragment = new AppointmentListFragment(adapter, StringDecoder.decode("")+userId, userId, true);
			// For the owner, the adapter's own page list replaces messages, so positions posted
			// with code 36 index the list the adapter holds.
			messages = adapter.getPageList();
		}else{
			adapter = new PushListDateAdapter(getActivity2(), messages, null, handler);
			dateListFragment = new AppointmentListFragment(adapter, null, userId, true);
		}
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.date_publishdate_cont_rl, dateListFragment);
		fragmentTransaction.commit();
		
	}
	
	void initViews(){
		backLayout = (LinearLayout) findViewById(R.id.date_publishdate_back_ly);
		topLayout = (LinearLayout) findViewById(R.id.date_publishdate_top_ly);
		manageLayout = (LinearLayout) findViewById(R.id.date_publishdate_gl_ly);
		
		backLayout.setOnClickListener(clickListener);
		topLayout.setOnClickListener(clickListener);
		if(MyApplication.currentUser.getUserId().longValue() == userId){
			manageLayout.setVisibility(View.VISIBLE);
			manageLayout.setOnClickListener(clickListener);
		}
	}
	
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case 36:				
				// msg.obj must be an Integer position within messages, or the cast or get fails.
				selectedMessage = messages.get((Integer)msg.obj);
				handleMessageClick(selectedMessage);
				break;
			}
		}
	};
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_publishdate_back_ly:
				finish();
				break;
			
			case R.id.date_publishdate_gl_ly:
				MyApplication.appConfig.setNewDateCount(0);
				Intent intent = new Intent(getActivity2(), CreateDateListActivity.class);
				startActivity(intent);
				break;
				
			case R.id.date_publishdate_top_ly:
				long curTime = System.currentTimeMillis();
				// Taps within 500 ms of the last accepted one are ignored; the null checks cover a
				// fragment whose view or list does not exist yet.
				if (Math.abs(curTime - lastClickTime) > 500) {
					lastClickTime = curTime;

					if (dateListFragment == null || dateListFragment.rootView == null
							|| dateListFragment.listView == null) {
						return;
					}
					// At the top the list refreshes; elsewhere any fling is stopped and the list
					// jumps to position 0, so a second tap then refreshes.
					if (dateListFragment.listView.getFirstVisiblePosition() == 0) { 
						dateListFragment.listView.startRefresh();
					} else {
						CommonUtils.stopFling(dateListFragment.listView);
						dateListFragment.listView.setSelection(0);
					}
				}
				break;

			default:
				break;
			}
			
		}
	};
	
	
	private void handleMessageClick(AppointmentMessage msg) {
		int memeberLvl =  msg.getGenderLimit();
		// The user's own appointments are refused before any limit check.
		if( msg.getOwner().getUserId().longValue() == MyApplication.getCurrentUserId().longValue()){
			showToast2(StringDecoder.decode(""));
			return;
		}
		// Only value 0 can lead to an application, and only when getEducation() is 0. Success sets
		// education to 1, so a later tap on the same entry only toasts. Values 1 to 6 only toast,
		// and any other value does nothing.
		switch (memeberLvl) {
		case 0:
			if(msg.getEducation().intValue() == 0){
				applyForDate(msg);
			}else if(msg.getEducation().intValue() ==  1){
				showToast2(StringDecoder.decode(""));
			}
			break;
		case 1:
			showToast2(StringDecoder.decode(""));
			break;
		case 2:
			showToast2(StringDecoder.decode(""));
			break;
		case 3:
			showToast2(StringDecoder.decode(""));
			break;
		case 4:
		case 5:
		case 6:
			showToast2(StringDecoder.decode(""));
			break;
		}
	}
	
	protected void applyForDate(AppointmentMessage msg) {
		
		Double pay = msg.getPrice();
		// A null price counts as free. intValue truncates, so a price of 0.5 also counts as free
		// and a non-VIP may apply.
		if(!MyApplication.isVipUser() && pay!=null && pay.intValue() != 0){
			openActivity(VipActivity.class);
		}else{
			// Code 444 ties this request to the matching case in onRequestResult, which dismisses
			// the loading shown here.
			showLoading(StringDecoder.decode(""));
			//申请约会
			RequestFactory.applyDateRequest(msg.getMessageId(),
					null, null, null, 0L, 0)
					.send(getActivity2(), 444, StringDecoder.decode(""));
			
		}
		
	}
	
	@Override
	public void onRequestResult(HttpResponse response, int requestCode) {
		super.onRequestResult(response, requestCode);
		JSONObject json = response.getJson();
		
		switch (requestCode) {
			case 444:
				dismissProgress();
				// A zero code field means success; any other value shows the message field from
				// the response.
				if(json.optInt(StringDecoder.decode(""))==0){
					// Only non-VIP users have their apply count raised by one.
					if(!MyApplication.isVipUser()){
						MyApplication.userDataConfig.setApplyDateCount(MyApplication.userDataConfig.getApplyDateCount()+1);
						Log.e(StringDecoder.decode(""), StringDecoder.decode("") + MyApplication.userDataConfig.getApplyDateCount());
					}
					
					//会话标志处理
					RongMessageHelper.saveConversationFlags(""+selectedMessage.getOwner().getUserId().longValue(), null, true, false, ""+selectedMessage.getMessageId().longValue());
					
					//发送匹配消息
					String dateCode = StringDecoder.decode("");
					// Long.parseLong throws NumberFormatException when the field is absent
					// (optString gives an empty string) or not numeric, after the conversation
					// flags are already saved.
					String dateJson = JsonBuilder.buildPaymentJson(StringDecoder.decode(""), selectedMessage.getMessageId().longValue(), Long.parseLong(json.optString(StringDecoder.decode(""))), MyApplication.currentUser.getUserId().longValue(), StringDecoder.decode(""));
					RongMessageHelper.sendTextMessage(dateCode, ""+selectedMessage.getOwner().getUserId().longValue(), dateJson, null, 0);
					
					//设置有新消息
					RongMessageHelper.saveDefaultCount(""+selectedMessage.getOwner().getUserId().longValue(), 1);

					RongMessageHelper.applyPendingAction(""+selectedMessage.getOwner().getUserId().longValue());
					//统计申请约会数量
					AnalyticsEvents.logDateApplied();
					
					// Marking the entry with education 1 makes handleMessageClick toast on the
					// next tap instead of applying again.
					selectedMessage.setEducation(1);
					adapter.notifyDataSetChanged();
					showToast2(StringDecoder.decode(""));
				}else{
					showToast2(json.optString(StringDecoder.decode("")));
				}
				break;
	
			default:
				break;
		}
		
	}
}

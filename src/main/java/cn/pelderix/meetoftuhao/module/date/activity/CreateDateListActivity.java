/*
 * Shows the user's dates in a list fragment and turns actions on a row into dialogs, new screens
 * and server requests. The adapter gets messageHandler and posts messages whose what code picks
 * the action and whose obj is the tapped AppointmentSummary; each case stores that row in
 * selectedItem first. Dialog and picker choices send RequestFactory requests with ids 113, 117 and
 * 118, and onResult updates selectedItem or refreshes the list when they return. Values for the
 * next screen go into PrefStore before it opens, and a reply screen started for result can rewrite
 * the selected row.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.AppointmentSummary;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.module.date.adapter.DateListAdapter;
import cn.pelderix.meetoftuhao.module.date.list.NearbyDateListFragment;
import cn.pelderix.meetoftuhao.module.date.view.CreditDialog;
import cn.pelderix.meetoftuhao.module.date.view.ListDialog;
import cn.pelderix.meetoftuhao.module.date.view.PickerDialog;
import cn.pelderix.meetoftuhao.module.date.view.TopBar;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.base.bean.PageList;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 约会列表
 */
public class CreateDateListActivity extends BaseActivity {

	/**
	 * Handed to the list fragment in onCreate; nothing in this class changes it from -1.
	 */
	private int selectedPosition=-1;
	private TopBar topBar;
	private RelativeLayout contentLayout;
	/**
	 * Empty page list created in onCreate and given to the adapter.
	 */
	private PageList<AppointmentSummary> dateList;
	private DateListAdapter adapter;
	/**
	 * Row that the latest handler message applies to; results 113, 117 and 118 and the reply
	 * result all read it, so it must be set before those requests or that screen start.
	 */
	private AppointmentSummary selectedItem;
	private ReplyMessage replyMessage;
	private NearbyDateListFragment listFragment;
	private FragmentTransaction fragmentTransaction;

	private ListDialog inviteDialog;
	private CreditDialog countDialog;
	private PickerDialog pickerDialog;

	/**
	 * Formats each date option in checkDate and the date one week ahead in sendDateRequest.
	 */
	private SimpleDateFormat dateFormat=new SimpleDateFormat(StringDecoder.decode(""));
	private SimpleDateFormat timeFormat=new SimpleDateFormat(StringDecoder.decode(""));
	private SimpleDateFormat dayFormat=new SimpleDateFormat(StringDecoder.decode(""));
	/**
	 * Lists behind timeItems and typeItems, which feed the picker dialog.
	 */
	private List<String> timeOptions;
	private List<String> typeOptions;
	private String[] timeItems;
	private String[] typeItems;

	/**
	 * Created on the activity's thread, so the adapter's messages run there; each handled code
	 * expects msg.obj to be an AppointmentSummary.
	 */
	private Handler messageHandler=new Handler(){

		Intent intent;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 33:
				// 我要回复
				selectedItem=(AppointmentSummary) msg.obj;
				
				// Status is set to 0 and the list redrawn before the reply screen opens, so the
				// row already shows its new state when the user comes back.
				selectedItem.setStatus(0);
			    adapter.notifyDataSetChanged();
			    
				// Started for result so onActivityResult can copy a reply into selectedItem; the
				// intent carries no extras, and the appointment and user ids go to PrefStore
				// instead.
				intent= new Intent(CreateDateListActivity.this,ReplyListActivity.class);
				PrefStore.saveLong(StringDecoder.decode(""),
						selectedItem.getAppointment().getId());
				PrefStore.saveLong(StringDecoder.decode(""), 
						MyApplication.currentUser.getId());
				PrefStore.saveString(StringDecoder.decode(""),StringDecoder.decode(""));
				PrefStore.saveInt(StringDecoder.decode(""),0);
	
				// 有回复时，刷新一下
				startActivityForResult(intent, 3);
				break;
			case 34:// 跳转到用户主页
				selectedItem=(AppointmentSummary) msg.obj;
				Long userId = selectedItem.getUser().getId();
				Long myId = MyApplication.currentUser.getId();
				// Null-safe id comparison: the user's own home page opens when both ids are equal
				// or both are null; otherwise the other user's id is stored before their page
				// opens.
				if (userId == null ? myId == null : userId.equals(myId)) {
					openActivity(MeHomeActivity.class);
				}else {
					PrefStore
					.saveLong(
							StringDecoder.decode(""),
							selectedItem.getUser().getId());
                   openActivity(OthersHomeActivity.class);
				}
			   
				break;
			case 36:// 资格测试
				selectedItem=(AppointmentSummary) msg.obj;
				// The test screen gets the appointment id and the current user's id through
				// PrefStore, as the reply screen does.
				PrefStore.saveLong(
								StringDecoder.decode(""), selectedItem.getAppointment().getId());
				PrefStore.saveLong(
						StringDecoder.decode(""),
						MyApplication.currentUser.getId());
				PrefStore
				.saveString(
						StringDecoder.decode(""),StringDecoder.decode(""));
		
				openActivity(DetailTestActivitiy.class);
				break;
			case 50:// 邀你赴约
				selectedItem=(AppointmentSummary) msg.obj;
                // A new dialog is built for each message; its first option sends request 113 for
                // this appointment, and a successful result adds the row to the list.
                inviteDialog = new ListDialog(CreateDateListActivity.this,
						R.style.Dialog);
                inviteDialog.setCustomText(
						StringDecoder.decode(""));
                inviteDialog.setFirstListener(new ListDialog.OnFirstClickListener() {
					
					@Override
					public void onFirstClick() {
						showLoading(null);
						RequestFactory.stringStringIntRequest(null, selectedItem.getAppointment().getId()+"",0).execute(getActivity2(),113);
					}
				});
				inviteDialog.show();
				break;
			case 51:// 道具请柬
				selectedItem=(AppointmentSummary) msg.obj;
				countDialog = new CreditDialog(CreateDateListActivity.this,
						R.style.Dialog);
				countDialog.confirmButton
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// With no score, only a toast shows and the dialog stays open;
								// otherwise the dialog closes and request 117 sends score × 20 as
								// its first argument, so a score of 3 sends 60.
								if (countDialog.score == null) {
									showToast2(
										StringDecoder.decode(""));
								} else {
									countDialog.dismiss();

									// 使用道具
									showLoading(
										StringDecoder.decode(""));

								RequestFactory.intLongLongRequest(countDialog.score.intValue()*20, selectedItem.getUser().getId(), selectedItem.getAppointment().getId()).execute(getActivity2(),117,StringDecoder.decode(""));
								}
							}
						});
				countDialog.show();
				break;
			case 52:// 修改约会
				selectedItem=(AppointmentSummary) msg.obj;
				checkDate();
				// Built only once, from the arrays checkDate has just filled, with timeItems[1]
				// (today on the first call) preselected; later messages reuse it, and its listener
				// reads the selectedItem field when a pick is made, so the latest row is used.
				if (pickerDialog == null) {
					pickerDialog = PickerDialog.createPicker(
							getActivity2(), R.style.Dialog,
							timeItems[1], timeItems, typeItems);
					pickerDialog
							.setOnPickListener(new PickerDialog.OnPickListener() {
								@Override
								public void onPick(String time,
												   int index) {
									sendDateRequest(time, index,
											selectedItem);
								}
							});
				}
             pickerDialog.show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 请求修改约会
	 */
	private void sendDateRequest(String time, int dateType,AppointmentSummary summary) {
		// Maps the picker's type index to a schedule code and a suffix: 0→1, 1→3, 2→4, 3→5; any
		// other index leaves schedule at -1.
		int schedule = -1;
		String s = null;
		switch (dateType) {
			case 0:
				schedule = 1;
				s =StringDecoder.decode("");
				break;

			case 1:
				schedule = 3;
				s =StringDecoder.decode("");
				break;

			case 2:
				schedule = 4;
				s =StringDecoder.decode("");
				break;
			case 3:
				s =StringDecoder.decode("");
				schedule = 5;
				break;
			default:
				break;
		}

		// When the chosen time holds this text, schedule becomes 2 whatever the type was, and the
		// time is replaced by the date seven days ahead plus the new suffix; Calendar carries over
		// month ends, so 28 Jan yields 4 Feb.
		if (time.contains(StringDecoder.decode(""))) {
			schedule = 2;
			s =StringDecoder.decode("");

			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 7);
			time = dateFormat.format(calendar.getTime()) + s;
		} else {
			time += s;
		}
		showLoading(
			StringDecoder.decode(""));
		// Request 118; on success onResult restarts the list refresh.
		RequestFactory.stringIntLongRequest(time, schedule, summary.getAppointment().getId()).execute(getActivity2(),118, StringDecoder.decode(""));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a logged-in user, this class goes to the navigation helper and this instance
		// finishes at once, so no layout, adapter or fragment is set up.
		if (MyApplication.currentUser==null) {
			ActivityNavigator.startActivityIfLoggedIn(getActivity2(), CreateDateListActivity.class);
			finish();
		}else {
			setContentView(R.layout.yh_date_createdatelist);
			initViews();


			// The fragment is added into the content layout that initViews has just looked up.
			dateList=new PageList<AppointmentSummary>();
			adapter=new DateListAdapter(messageHandler, getActivity2(),dateList);
			listFragment=new NearbyDateListFragment(adapter, selectedPosition);
			fragmentTransaction=getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.createdatelist_content_rl, listFragment);
			fragmentTransaction.commit();
		}
	}


	/**
	 * 时间选择
	 */
	protected void checkDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// Each call adds one fixed option, today and the next 13 days (15 entries on the first
		// call), then copies the list into timeItems.
		if (timeOptions==null) {
			timeOptions=new ArrayList<String>();
		}
		
		timeOptions.add(
				StringDecoder.decode(""));
		timeOptions.add(dateFormat.format(calendar.getTime()));
		for (int i = 0; i < 13; i ++) {
			// Adding one to DATE rolls over into the next month, e.g. 31 Jan becomes 1 Feb.
			calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + 1);
			timeOptions.add(dateFormat.format(calendar.getTime()));
		}
		int size = timeOptions.size();
		timeItems = timeOptions.toArray(new String[size]);

		// Type options are built once and kept; their four entries line up with indexes 0–3 in
		// sendDateRequest.
		if(typeItems==null){
			if(typeOptions==null){
				typeOptions=new ArrayList<String>();
				typeOptions.add(StringDecoder.decode(""));
				typeOptions.add(StringDecoder.decode(""));
				typeOptions.add(StringDecoder.decode(""));
				typeOptions.add(StringDecoder.decode(""));
			}

			int count=typeOptions.size();
			typeItems=typeOptions.toArray(new String[count]);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the current tab and shows the unread count on the badge only when it is above
		// zero.
		topBar.setTab(topBar.tab);
		if (MyApplication.appConfig.unreadCount() > 0) {
			topBar.badgeText.setVisibility(View.VISIBLE);
			topBar.badgeText.setText(MyApplication.appConfig.unreadCount() + "");
		} else
			topBar.badgeText.setVisibility(View.GONE);
	}

	void initViews(){
		topBar=new TopBar(getActivity2()	, findViewById(R.id.datemanage_top));
		contentLayout=(RelativeLayout)findViewById(R.id.createdatelist_content_rl);
	}



	/**
	 * All three handlers read the same status field, where 0 means success; otherwise the
	 * response's message field is shown as a toast.
	 */
	@Override
	public void onResult(HttpResponse res, int requestId) {
		JSONObject json=res.getJson();
		if (requestId==117) {
			dismissProgress();
			if (json.optInt(StringDecoder.decode(""))==0) {
				showToast2(
					StringDecoder.decode(""));

				// Count is set to 1 on the selected row and the list is redrawn.
				selectedItem.setCount(1);
				adapter.notifyDataSetChanged();
			}else {
				String remark = json.optString(StringDecoder.decode(""));
				showToast2(remark);
			}
		}else if (requestId==118) {
			dismissProgress();
			if (json.optInt(StringDecoder.decode(""))==0) {
				showToast2(
					StringDecoder.decode(""));
                
				listFragment.listView.startRefresh();
			}else {
				String remark = json.optString(StringDecoder.decode(""));
				showToast2(remark);
			}
		}
		else if (requestId==113) {
			dismissProgress();
			if (json.optInt(StringDecoder.decode(""))==0) {
				showToast2(
					StringDecoder.decode(""));

				// The contains check keeps the same row from being added twice when the invite is
				// sent again.
				if (!adapter.pageList.getList().contains(selectedItem))
					adapter.pageList.add(selectedItem);
				adapter.notifyDataSetChanged();
			}else {
				String msg = json.optString(StringDecoder.decode(""));
				showToast2(msg);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode: a reply screen that answers with 3 carries a
		// ReplyMessage whose appointment, user and level replace those on selectedItem.
		switch (resultCode) {
			case 3:
		   replyMessage= (ReplyMessage) data.getExtras().get(StringDecoder.decode(""));
			if (replyMessage!=null) {
				selectedItem.setTotal(1);
				selectedItem.setAppointment(replyMessage.getAppointment());
				selectedItem.setUser(replyMessage.getUser());
				selectedItem.setLevel(replyMessage.getLevel());
				adapter.notifyDataSetChanged();
			}

			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the top bar's menu; default handling still runs afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			topBar.hideMenu();
		} 
		return super.onKeyDown(keyCode, event);
	}

}

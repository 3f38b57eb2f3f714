/*
 * Runs the VIP purchase page. onCreate copies intent extras into the activity and MyApplication,
 * binds views, shows either the member or the non-member sections according to
 * MyApplication.isVipUser, and sends request 123. The reply builds the package, privilege and
 * phone-record lists, and can start a timer that scrolls the phone list. Choosing a package posts
 * message 123 to payHandler, which turns the VipTag into a PayTag, applies any coupon and opens
 * PayActivity1. onResponse also handles replies for methods 114 to 117, and a non-member who tries
 * to leave gets a stay-or-leave prompt.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.bean.Vip;
import cn.pelderix.meetoftuhao.bean.VipTag;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.pay.adapter.PrivilegesAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipPhoneAdapter;
import cn.pelderix.meetoftuhao.module.pay.adapter.VipTagAdapter;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.EventTracker;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.analytics.AnalyticsEvents;
import frame.upload.HttpResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VipActivity extends BaseActivity {
	private ListView packageListView;
	private VipPhoneAdapter phoneAdapter;
	private ListView phoneListView;
	private PrivilegesAdapter privilegeAdapter;
	private ListView privilegesListView;
	/**
	 * Read from the intent; it logs entry and payment events and is forwarded to PayActivity1.
	 */
	private boolean autoRenew;
	private VipTagAdapter packageAdapter;
	private Vip vipInfo;
	private SimpleDraweeView headImage;
	private ImageView renewImage;
	private TextView nameText;
	private TextView endTimeText;
	private RelativeLayout vipLayout;
	private LinearLayout noVipLayout;
	private LinearLayout backLayout;
	private LinearLayout phoneLayout;
	private LinearLayout phoneBillLayout;
	private RelativeLayout freeDescLayout;
	/**
	 * Chooses between the free-description section and the phone-bill section in initViews. It is
	 * replaced only when the intent supplies a non-empty mode.
	 */
	private String tagMode =StringDecoder.decode("");
	/**
	 * Ticks every 2000 ms once phone records arrive; onDestroy cancels it.
	 */
	Timer carouselTimer;
	/**
	 * The first tick raises this to 5, so the first scroll target is row 5, or row 0 when the list
	 * has five rows or fewer.
	 */
	int carouselIndex = 4;
	/**
	 * Set for each selected package from its renew type and copied into the PayTag.
	 */
	private Boolean vipFlag = false;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		EventTracker.vipPageOpened();
		// Reads only intent extras and touches no views, so it can run before setContentView.
		checkDate();
		setContentView(R.layout.vip_main);
		initViews();
        // The loading indicator stays until onResponse dismisses it.
        showLoading("");
        RequestFactory.vipInfoRequest(1).send(getActivity2(), 123);
	
		AnalyticsEvents.vipViewed();
	}
	private void checkDate(){
		@SuppressWarnings("unchecked")
		Class<Activity> backClass = (Class<Activity>) getIntent().getSerializableExtra(StringDecoder.decode(""));
		String uid = getIntent().getStringExtra(StringDecoder.decode(""));
		String mode = getIntent().getStringExtra(StringDecoder.decode(""));
		autoRenew = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
		if(!TextUtils.isEmpty(mode)){
			tagMode = mode;
		}
		if(!TextUtils.isEmpty(uid)){
			MyApplication.targetUid = uid;
		}
		if(backClass != null) {			
			MyApplication.fallbackTargetClass = backClass;
		}
		if(autoRenew){
			EventTracker.autoRenewEntered();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one; checkDate runs
		// only from onCreate.
		setIntent(intent);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the member or non-member sections each time the page returns, since membership
		// may have changed while it was away.
		refreshUserInfo();
	}
	/**
	 * Whole days from now until the parsed date, truncated toward zero. An expiry 36 hours ahead
	 * gives 1, and one 12 hours past gives 0. Any parse failure returns 0.
	 */
	private long daysUntil(String expireDate){
		SimpleDateFormat dateFmt= new SimpleDateFormat(StringDecoder.decode(""));  
        try{
	    	Date now = new Date(System.currentTimeMillis());
	        Date expire = dateFmt.parse(expireDate);
	    	return (expire.getTime()-now.getTime())/24/60/60/1000;
        }catch(Exception e){
    	
        	return 0;
        }
	}
	

			@Override
			public void onResponse(HttpResponse response, int method) {
				dismissProgress();
				JSONObject json = response.getJson();
				switch (method) {
					case 123:
						int retCode = json.optInt(StringDecoder.decode(""));
						if(retCode == 0) {
							vipInfo = JsonParser.parseVip(json);
							// The coupon is stored on the adapter so that payHandler can later
							// read it back and subtract it from the package price.
							packageAdapter = new VipTagAdapter(getActivity2(), vipInfo.getPackages(), payHandler);
							packageAdapter.setCoupon(vipInfo.getCoupon());
							packageListView.setAdapter(packageAdapter);
							// Each list's height is set to the sum of its rows so every row is
							// laid out at once.
							fitListViewHeight(packageListView);
							
							privilegeAdapter = new PrivilegesAdapter(getActivity2(), vipInfo.getPrivileges(), payHandler);
							privilegesListView.setAdapter(privilegeAdapter);
							fitListViewHeight(privilegesListView);
							
							// The carousel starts only when there is at least one phone record.
							if(vipInfo.getPhoneRecords() != null && vipInfo.getPhoneRecords().size() > 0) {								
								phoneAdapter = new VipPhoneAdapter(getActivity2(), vipInfo.getPhoneRecords(), payHandler);
								phoneListView.setAdapter(phoneAdapter);
								
								carouselTimer = new Timer();
						        carouselTimer.schedule(new TimerTask() {
						            @Override
						            public void run() {
						            	// The timer fires on a background thread, so the index
						            	// change and the scroll are posted to the UI thread.
						            	runOnUiThread(new Runnable() {
									        public void run() {
									        	carouselIndex ++;
									        	// Wraps to the first row once the index reaches the
									        	// row count.
									        	if(carouselIndex >= phoneListView.getCount()) {
									        		carouselIndex = 0;
									        	}
									        	phoneListView.smoothScrollToPosition(carouselIndex);
									        }
									    });
						            }
						        }, 0, 2000);	        
							}
							
						} else {
							showToast2(response.getString(StringDecoder.decode("")));
						}
						break;
					case 114:
						int ret = json.optInt(StringDecoder.decode("")); 
						if(ret == 0) {
							try {
								// A missing data object makes the next call throw; that throw,
								// like a failure to start the activity, is caught and shown as a
								// toast.
								JSONObject data = json.optJSONObject(StringDecoder.decode(""));
								String url = data.optString(StringDecoder.decode(""));
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(StringDecoder.decode(""), uri);
								startActivity(intent);
							} catch (Exception e) {
								showToast2(StringDecoder.decode(""));
							}
						} else {
							showToast2(response.getString(StringDecoder.decode("")));
						}
						break;
					case 115:
						ret = json.optInt(StringDecoder.decode(""));
						if(ret == 0) {
							// The dialog has only a confirm button, because the cancel button is
							// hidden.
							ConfirmDialog addFreeDialog = new ConfirmDialog(VipActivity.this,
									R.style.Dialog);
							addFreeDialog.setMessage(response.getString(StringDecoder.decode(""))+ StringDecoder.decode(""));
							addFreeDialog.cancelButton.setVisibility(View.GONE);
							addFreeDialog.confirmButton.setText(StringDecoder.decode(""));
							addFreeDialog.show();
						} else {
							showToast2(response.getString(StringDecoder.decode("")));
						}
						break;
					case 117:
						ret = json.optInt(StringDecoder.decode("")); 
						if(ret == 0) {
							try {
								JSONObject data = json.optJSONObject(StringDecoder.decode(""));
								// Same handling as method 114: the URL from the data object is
								// opened as an intent, and any exception becomes a toast.
								String url = data.optString(StringDecoder.decode(""));
								Uri uri = Uri.parse(url);
								Intent intent = new Intent(StringDecoder.decode(""), uri);
								startActivity(intent);
							} catch (Exception e) {
								showToast2(StringDecoder.decode(""));
							}
						} else {
							showToast2(response.getString(StringDecoder.decode("")));
						}
						break;							
					case 116:
						ret = json.optInt(StringDecoder.decode("")); 
						if(ret == 0) {
							showToast2(StringDecoder.decode(""));
						} else {
							showToast2(response.getString(StringDecoder.decode("")));
						}
						break;
					default:
						break;
				}
			}
	public static void fitListViewHeight(ListView listView) { 
        // 如果没有设置数据适配器，则ListView没有子项，返回。  
        ListAdapter listAdapter = listView.getAdapter();  
        if (listAdapter == null) {  
            return;  
        }  
        int totalHeight = 0;  
        // getView is called with no recycled view, so every row is inflated fresh just to be
        // measured.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {  
            // listAdapter.getCount()返回数据项的数目  
            View listViewItem = listAdapter.getView(i, null, listView);  
            // 计算子项View 的宽高  
            listViewItem.measure(0, 0);   
            // 计算所有子项的高度  
            totalHeight += listViewItem.getMeasuredHeight();   
        }  
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();  
        // Worked example: 3 rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304.
        layoutParams.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
        // listView.getDividerHeight()获取子项间分隔符占用的高度  
        // params.height最后得到整个ListView完整显示需要的高度  
        listView.setLayoutParams(layoutParams);  
    }  
	private void initViews(){
		phoneBillLayout = (LinearLayout)findViewById(R.id.vip_phone_bill_ll);
		freeDescLayout = (RelativeLayout)findViewById(R.id.vip_novip_free_desc_rl);
		
		vipLayout = (RelativeLayout)findViewById(R.id.vip_isvip_rl);
		phoneLayout = (LinearLayout)findViewById(R.id.vip_phone_ll);
		noVipLayout = (LinearLayout)findViewById(R.id.vip_novip_ll);
		packageListView = (ListView)findViewById(R.id.vip_package_lv);
		phoneListView = (ListView)findViewById(R.id.vip_phone_lv);
		privilegesListView = (ListView)findViewById(R.id.vip_privileges_lv);
		headImage = (SimpleDraweeView)findViewById(R.id.vip_head_img);
		nameText = (TextView)findViewById(R.id.vip_name_tx);
		renewImage = (ImageView)findViewById(R.id.vip_renew_img);
		renewImage.setOnClickListener(buttonClickListener);
		endTimeText = (TextView)findViewById(R.id.vip_endtime_tx);
		backLayout = (LinearLayout)findViewById(R.id.vip_back_ly);
		backLayout.setOnClickListener(buttonClickListener);
		// Needs the views bound above, so it must come after every findViewById it uses.
		refreshUserInfo();
		if(TextUtils.equals(tagMode, StringDecoder.decode(""))){
			freeDescLayout.setVisibility(View.VISIBLE);
			phoneBillLayout.setVisibility(View.GONE);
		}else{
			freeDescLayout.setVisibility(View.GONE);
			phoneBillLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Shared by initViews and onResume. Members see their name, avatar and days left; non-members
	 * see the non-member and phone sections.
	 */
	private void refreshUserInfo(){
		if(MyApplication.isVipUser()) {
			vipLayout.setVisibility(View.VISIBLE);
			noVipLayout.setVisibility(View.GONE);
			phoneLayout.setVisibility(View.GONE);
			
			nameText.setText(MyApplication.currentUser.getNickname());
			headImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(MyApplication.currentUser.getAvatarUrl())));
			endTimeText.setText(StringDecoder.decode("")+daysUntil(MyApplication.currentUser.getVipEndDate())+StringDecoder.decode(""));
		} else {
			phoneLayout.setVisibility(View.VISIBLE);
			vipLayout.setVisibility(View.GONE);
			noVipLayout.setVisibility(View.VISIBLE);
		}
	}
	View.OnClickListener buttonClickListener = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.vip_back_ly:
					// A non-member is asked before leaving, while a member closes straight away.
					if (!MyApplication.isVipUser()) {
						showExitDialog();
					}else{
						finish();
					}
					
					break;
				case R.id.vip_renew_img:
					openActivity(VipRenewActivity.class);
					break;
				default:
					break;
			}
		}
	};

	Handler payHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 123:
					// msg.obj is the index of the selected package within vipInfo.getPackages(); a
					// null index does nothing.
					Integer selectIndex = (Integer) msg.obj;
					if(selectIndex != null) {
						VipTag vipTag = vipInfo.getPackages().get(selectIndex);
						
						PayTag payTag = new PayTag();
						payTag.setId(vipTag.getId());
						payTag.setQuantity(vipTag.getQuantity());
						if(packageAdapter.getCoupon() != null) {
							// The coupon amount is subtracted and floored at zero. A price of 30
							// with a 10 coupon gives "20.0". A price of 5 with a 10 coupon gives
							// "0.0", because the int 0 is promoted to double.
							double price = vipTag.getPrice() - packageAdapter.getCoupon().getAmount();
							payTag.setPrice("" + (price > 0 ? price : 0));
						} else {
							payTag.setPrice("" + vipTag.getPrice());
						}
						
						payTag.setName(vipTag.getName());
						payTag.setPayType(StringDecoder.decode(""));
						payTag.setDescription(vipTag.getDescription());
						// A renew type of 0 marks the package as not renewable, and any other
						// value marks it renewable.
						if(vipTag.getRenewType() == 0){
							vipFlag = false;
						}else{
							vipFlag = true;
						}
						payTag.setRenewable(vipFlag);
						EventTracker.vipPayClicked();
						Intent intent = new Intent();
						intent.setClass(VipActivity.this, PayActivity1.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(StringDecoder.decode(""), payTag);
						bundle.putBoolean(StringDecoder.decode(""), autoRenew);
						// The coupon is passed separately, even though the price above already has
						// it subtracted.
						bundle.putSerializable(StringDecoder.decode(""), packageAdapter.getCoupon());
						intent.putExtras(bundle);
						startActivity(intent);
						if(autoRenew){
							EventTracker.autoRenewPay(payTag.getPrice());
						}
					}
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from posting scrolls to a destroyed activity.
		if(carouselTimer != null) {
			carouselTimer.cancel();
			carouselTimer = null;
		}
	}
	private void showExitDialog(){
		PayPromptDialog promptDialog = new PayPromptDialog(this,1);
		promptDialog.setListener(new PayPromptDialog.PromptListener() {
			
			@Override
			public void onStay() {
			}
			
			@Override
			public void onExit() {
				finish();
				
			}
		});
		promptDialog.show();
	}
	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		// While the user is not a member, any key code is consumed by the exit prompt; members get
		// the default handling.
		if(!MyApplication.isVipUser()){
			showExitDialog();
			return true;
		}else{
			return super.dispatchKeyDown(keyCode, event);
		}
	}
	
}

/*
 * Lists mall goods in a fragment that is rebuilt whenever the user picks a sort tab (default,
 * newest, or price, which toggles between two orders) or a sex filter from a popup. The grid
 * adapter and the buy/give dialog report back through one Handler keyed by message codes.
 * Depending on the code, the Handler opens the purchase dialog, the recharge screen, the follow
 * chooser, or sends a purchase request tagged as event 411. A successful reply deducts the cost
 * from the current user, records a gift for the current chat partner, and sends a rich IM message
 * when someone else is the recipient. It then refreshes the list and saves the user. selectedGoods
 * and goodsDialog are set by the Handler and read later by onDataResponse and onActivityResult.
 */
package cn.pelderix.meetoftuhao.module.mall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.mall.adapter.GoodsGridAdapter;
import cn.pelderix.meetoftuhao.module.mall.fragment.GoodsListFragment;
import cn.pelderix.meetoftuhao.module.mall.view.SearchTopBar;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.ChoiceFollowActivity;
import cn.pelderix.meetoftuhao.network.RequestFactory;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.MallBuyGiveDialog;

import frame.base.bean.PageList;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class MallDetailActivity extends BaseActivity {
	/**
	 * 表头部布局
	 */
	private SearchTopBar headView;
	
	/**
	 * 数据布局
	 */
	private TextView defaultTx,newTx,priceTx,sexTx;
	private LinearLayout defaultLy,newLy,priceLy,sexLy;
	private ImageView priceImg,sexImg;
	
	/**
	 * 将要购买的商品对象
	 */
	private Goods selectedGoods;
	
	/**
	 * 购买礼物对话框
	 */
	private MallBuyGiveDialog goodsDialog;
	
	/**
	 * 列表排序类型：0默认、1最新、2/3价格
	 */
	private int sortType;
	/**
	 * Passed to every new GoodsListFragment; changed only by the popup options.
	 */
	private int sexFilter = 2;//0女,1男,2全部
	private GoodsListFragment goodsFragment;
	private FragmentTransaction transaction;
	//聊天
	private Long targetUserId;
	/**
	 * Captured once, when the activity is constructed; it is replaced only by the follow-chooser
	 * result in onActivityResult.
	 */
	private User chatUser = MyApplication.otherUser;//目标User  重新选择跟随后 取user  赋值给chatUser
	
	/**
	 * 处理商品列表和购买对话框发来的消息
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 400:
				// msg.obj must be an Integer here; 1 takes the first call and any other value
				// takes the second.
				if((Integer)msg.obj == 1){
					openActivityWithClass(RechargeVoiceActivity.class,StringDecoder.decode(""), MallDetailActivity.class);
				}else{
					openActivityWithClass(RechargeVoiceActivity.class,StringDecoder.decode(""), MallDetailActivity.class);
				}
				break;
			// Codes 112 and 111 differ only in the mode passed to the dialog, 0 versus 1; the
			// chosen goods is kept for the response handler.
			case 112:
				if(MyApplication.currentUser == null){
					ActivityNavigator.startActivityIfLoggedIn(getActivity2(), null);
				}else{
					selectedGoods = (Goods)msg.obj;
					goodsDialog = new MallBuyGiveDialog(getActivity2(), R.style.Dialog, 0, selectedGoods, handler);
					goodsDialog.show();
				}
				break;
			case 111:
				if(MyApplication.currentUser == null){
					ActivityNavigator.startActivityIfLoggedIn(getActivity2(), null);
				}else{
					selectedGoods = (Goods)msg.obj;
					goodsDialog = new MallBuyGiveDialog(getActivity2(), R.style.Dialog, 1, selectedGoods, handler);
					goodsDialog.show();
				}
				break;
			case 235:
				//选择跟随
				Intent in = new Intent(getActivity2(),ChoiceFollowActivity.class);
				// The chooser returns its result under request code 222, which onActivityResult
				// uses to retarget the open dialog.
				in.putExtra(StringDecoder.decode(""), selectedGoods);
				startActivityForResult(in, 222);
				break;
			case 411:
			case 412:
				//礼物处理
				showLoading(StringDecoder.decode(""));
				// msg.obj must be a non-null Long; -1 leaves the last targetUserId as it was but
				// is still sent in the request.
				if((Long)msg.obj != -1){
					targetUserId = (Long)msg.obj;
				}
				// 411 sends mode 1 and 412 sends mode 2, yet both replies arrive as event 411;
				// arg1 and arg2 pass straight through.
				RequestFactory.sixArgRequest(selectedGoods.getId(), msg.arg1, msg.arg2, (Long)msg.obj,
						msg.what == 411 ? 1 : 2, 0L).execute(getActivity2(), 411,StringDecoder.decode(""));
				break;
			default:
				break;
			}
		};
	};
	/**
	 * The same PageList instance is handed to the adapter, so the adapter and every fragment share
	 * one page of goods.
	 */
	private PageList<Goods> goodsPage;
	private GoodsGridAdapter goodsAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(MyApplication.currentUser == null){
			ActivityNavigator.startActivityIfLoggedIn(getActivity2(), MallDetailActivity.class);
			finish();
			// The return keeps the setup code below from running on views that were never
			// inflated.
			return;
		}else{
			setContentView(R.layout.yh_mall_detail);
			headView = new SearchTopBar(getActivity2(), findViewById(R.id.mall_head));
			defaultTx = (TextView)findViewById(R.id.mall_detail_default_tx);
			newTx = (TextView)findViewById(R.id.mall_detail_new_tx);
			priceTx = (TextView)findViewById(R.id.mall_detail_price_tx);
			sexTx = (TextView)findViewById(R.id.mall_detail_sex_tx);
			defaultLy = (LinearLayout)findViewById(R.id.mall_detail_default_ly);
			newLy = (LinearLayout)findViewById(R.id.mall_detail_new_ly);
			priceLy = (LinearLayout)findViewById(R.id.mall_detail_price_ly);
			sexLy = (LinearLayout)findViewById(R.id.mall_detail_sex_ly);
			priceImg = (ImageView)findViewById(R.id.mall_detail_price_img);
			sexImg = (ImageView)findViewById(R.id.mall_detail_sex_img);
		}
		//初始化界面
		headView.titleText.setText(""+MyApplication.jumpMall.title);
		headView.searchButton.setVisibility(View.GONE);
		//数据布局监听---默认
		defaultLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Resetting first leaves only the tapped tab highlighted and puts the price tab
				// back to its neutral state.
				resetPriceTabColors();
				defaultTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
				sortType = 0;//排序规则
				checkDate();
			}
		});
		//数据布局监听---最新
		newLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				resetPriceTabColors();
				newTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
				sortType = 1;//排序规则
				checkDate();
			}
		});
		//数据布局监听---价格
		priceLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The tag is read before resetPriceTabColors overwrites it with 1. The first tap
				// sees 1, so it gives sortType 2 and stores tag 2; the next tap sees 2 and gives
				// sortType 3. Tapping default or newest in between resets this, so the next price
				// tap gives 2 again.
				int lastTag = 0;
				if(priceTx.getTag()==null){
					priceTx.setTag(1);
					lastTag = 1;
				}else{
					lastTag = (Integer) priceTx.getTag(); 
				}
				resetPriceTabColors();
				priceTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
				// 切换状态
				if(lastTag == 1){
					priceImg.setBackgroundResource(R.drawable.yh_mall_price2);
					priceTx.setTag(2);
					sortType = 2;//排序规则
					checkDate();
				}else if(lastTag == 2){
					priceImg.setBackgroundResource(R.drawable.yh_mall_price3);
					priceTx.setTag(1);
					sortType = 3;//排序规则
					checkDate();
				}
			}
		});
		//数据布局监听---筛选（0女生，1男生，2全部）
		sexLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A missing tag counts as 2; the popup hides whichever option is current.
				int sexTag = 2;
				if(sexLy.getTag()==null){
					sexLy.setTag(2);//默认2
				}else{
					sexTag = (Integer) sexLy.getTag();
				}
				PopupWindow sexPop = createSexPopup(sexTag);
				sexPop.showAsDropDown(sexLy);
			}
		});
		goodsPage = new PageList<Goods>();
		goodsAdapter = new GoodsGridAdapter(getActivity2(), goodsPage, handler);
		// The first fragment uses sortType 0 and sexFilter 2.
		goodsFragment = new GoodsListFragment(goodsAdapter,sortType,sexFilter);
		transaction = getSupportFragmentManager().beginTransaction();
	    transaction.replace(R.id.mall_detail_rl, goodsFragment);
	    transaction.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onDestroy() {
		// A missing key reads as true, so the flag ends up stored as false after the first time
		// this screen closes.
		if(PrefStore.readBoolean(StringDecoder.decode(""), true)){
			PrefStore.saveBoolean(StringDecoder.decode(""),false);
		}
		super.onDestroy();
	}
	
	private void checkDate() {//刷新列表方法
		// A new fragment replaces the old one on each change, but it reuses goodsAdapter and so
		// the same goodsPage.
		goodsFragment = new GoodsListFragment(goodsAdapter,sortType,sexFilter);
		transaction = getSupportFragmentManager().beginTransaction();
	    transaction.replace(R.id.mall_detail_rl, goodsFragment);
	    transaction.commit();
	}

	//--------------privates------------
	private void resetPriceTabColors() {
		//排序标签颜色重置
		defaultTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
		newTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
		priceTx.setTextColor(Color.parseColor(StringDecoder.decode("")));
		// Tag 1 makes the next price tap start at sortType 2.
		priceTx.setTag(1);
		priceImg.setBackgroundResource(R.drawable.yh_mall_price1);
	}

	@Override
	public void onDataResponse(HttpResponse httpResponse, int event) {
		dismissProgress();
		JSONObject jsonObj = httpResponse.getJsonObject();
		// Any non-zero result shows the server's message for every event; success-only work sits
		// under the event check below.
		int res = jsonObj.optInt(StringDecoder.decode(""));
		
		if(res!=0){
			showToast2(""+jsonObj.optString(StringDecoder.decode("")));
		}
		if(event == 411){//礼物处理后的toast
			if(res==0){
				// payType 0 subtracts the goods' gold from the user's longitude value and payType
				// 1 subtracts its price from latitude, e.g. 500 minus 120 leaves 380.
				if(goodsDialog.payType == 0){
					MyApplication.currentUser.setLongitude(MyApplication.currentUser.getLongitude()-selectedGoods.getGold());
				}else if(goodsDialog.payType == 1){
					MyApplication.currentUser.setLatitude(MyApplication.currentUser.getLatitude()-selectedGoods.getPrice());
				}
				
				// A dialog target of -1 means no other recipient, so no IM message is sent and the
				// shared goods list is left alone.
				if(goodsDialog.targetUserId == -1){
					showToast2(StringDecoder.decode(""));
					goodsAdapter.resetAndRefresh();
				}else{
					if(targetUserId !=null &&  MyApplication.otherUser!= null  && targetUserId.longValue() == MyApplication.otherUser.getUserId().longValue()){//接收者为当前聊天对象时
						//直接添加进 其他人公用goodsList中
						if(MyApplication.goodsList ==null){
							MyApplication.goodsList = new Vector<Goods>();
						}
						MyApplication.goodsList.add(selectedGoods);
					}
					showToast2(StringDecoder.decode(""));
					sendPurchaseMessage(jsonObj.optLong(StringDecoder.decode("")),jsonObj.optLong(StringDecoder.decode("")));
					goodsAdapter.resetAndRefresh();
				}
				
				//不管是 自送还是 他送   自己用户信息更新
				//个人信息身高更改
				MyApplication.currentUser.setHeight(jsonObj.optInt(StringDecoder.decode("")));
				MyApplication.saveUserData();
			}
		}
	}
	
	/**
	 * Does nothing unless the IM client is connected and chatUser is non-null; the callbacks only
	 * show a toast.
	 */
	protected void sendPurchaseMessage(long userVipCp, long friendVipCp) {
		String extraMessage = buildPurchaseJson(selectedGoods, userVipCp,friendVipCp);
		String title = StringDecoder.decode("");
		String imageUrl = selectedGoods.getImageUrl();
		RichContentMessage mgs = RichContentMessage.obtain(selectedGoods.getName(), title, imageUrl);
		mgs.setExtra(extraMessage);
		//IM已连接且有聊天对象时才发送
		if(RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)&&chatUser!= null){
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, ""+chatUser.getUserId(), mgs, "", "", new RongIMClient.SendMessageCallback(){
	            @Override
	            public void onSuccess(Integer code){
	            	 showToast2(StringDecoder.decode(""));
	            }
	            @Override
	            public void onError(Integer code,RongIMClient.ErrorCode arg1) {
	            	 showToast2(StringDecoder.decode(""));
	            }
			}, null);
		}
	}
	
	/**
	 * On a JSONException the error is only logged, and the keys put so far are still returned.
	 */
	private String buildPurchaseJson(Goods imMessage, long userVipCp, long friendVipCp) {
		JSONObject json = new JSONObject();
		try {
			json.put(StringDecoder.decode(""),StringDecoder.decode(""));
			json.put(StringDecoder.decode(""), MyApplication.currentUser.getDistrict());
			json.put(StringDecoder.decode(""), userVipCp);
			json.put(StringDecoder.decode(""), friendVipCp);
			json.put(StringDecoder.decode(""), imMessage.getName());
			json.put(StringDecoder.decode(""), imMessage.getTitle());
			json.put(StringDecoder.decode(""), imMessage.getImageUrl());
			json.put(StringDecoder.decode(""), imMessage.getPrice());
			json.put(StringDecoder.decode(""), imMessage.getGold());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 性别pop布局
	 * @param sexTag 0女生，1男生，2全部
	 */
	private PopupWindow createSexPopup(int sexTag){
		View view = LayoutInflater.from(getActivity2()).inflate(R.layout.yh_mall_sex_pop, null, false);
		PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
		LinearLayout man = (LinearLayout)view.findViewById(R.id.sex_pop_man_rl);
		LinearLayout all = (LinearLayout)view.findViewById(R.id.sex_pop_all_rl);
		LinearLayout woman = (LinearLayout)view.findViewById(R.id.sex_pop_woman_rl);
		View line = view.findViewById(R.id.sex_pop_man_line);
		
		//隐藏当前选中的选项
		if(sexTag == 2){//全部
			all.setVisibility(View.GONE);
		}else if(sexTag == 1){//
			man.setVisibility(View.GONE);
		}else if(sexTag == 0){
			woman.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}
		sexImg.setImageResource(R.drawable.yh_img_close);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				sexImg.setImageResource(R.drawable.yh_img_open);
			}
		});
		//点击监听--男生
		man.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexLy.setTag(1);
				sexTx.setText(StringDecoder.decode(""));
				popup.dismiss();
				sexFilter=1;
				checkDate();
			}
		});
		//点击监听--女生
		woman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexLy.setTag(0);
				sexTx.setText(StringDecoder.decode(""));
				popup.dismiss();
				sexFilter=0;
				checkDate();
			}
		});
		//点击监听--全部
		all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sexLy.setTag(2);
				sexTx.setText(StringDecoder.decode(""));
				popup.dismiss();
				sexFilter=2;
				checkDate();
			}
		});
        // 设置弹出窗体的背景 
        popup.setBackgroundDrawable(new BitmapDrawable());
		return popup;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, so data is non-null below.
		if(resultCode != RESULT_OK){
			return;
		}
		switch (requestCode) {
		case 222://重新选择跟随返回的user对象
			// This relies on goodsDialog already existing; the returned user becomes both the IM
			// recipient and the dialog's gift target.
			chatUser =  (User) data.getSerializableExtra(StringDecoder.decode(""));
			//--更改dialog中礼物接收对象
			goodsDialog.targetUserId = chatUser.getUserId();
			goodsDialog.bindUser(chatUser);
			
			break;

		default:
			break;
		}
	}

	/**
	 * Same interception as the mall home screen: Enter and D-pad center are consumed, and other
	 * keys are dispatched normally.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		//拦截回车键和确认键
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_ENTER:

			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:

			return true;
		default:
			return super.dispatchKeyEvent(event);
		}
		return true;
	}
	
}

/*
 * Shows a full-screen purchase dialog for one Goods item, priced in cash, in fcoin, or in both,
 * and reports the user's choice to the caller's Handler as messages. The constructor inflates the
 * layout and runs init, which sets up the price labels and decides the starting payType.
 * refreshState then shows confirm, recharge or select from three inputs: the chosen payType, the
 * user's balance and whether a recipient is shown. bindUser fills in a recipient and refreshState
 * then shows confirm. MallDialogClickListener handles confirm, cancel, recharge and the anonymous
 * toggle.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.text.DecimalFormat;
import java.text.Format;

/**
 * 商城购买
 */
public class MallBuyGiveDialog extends Dialog {
	private View contentView;
	private Context context;
	private Goods goods;
	private String fcoinPriceLabel;
	private String priceLabel;
	private Window window = null;
	private CheckBox anonymousCheck;
	private TextView nameText;
	public Button cancelButton;
	public Button rechargeButton;
	public Button selectButton;
	public Button confirmButton;
	public TextView priceFcoinText;
	private MallDialogClickListener listener;
	private LinearLayout giveWhoLayout;
	private LinearLayout giveWhoLayout2;
	private LinearLayout anonymousLayout;
	/**
	 * Set to 0 by init when the goods has no cash price, and changed by clicks on coinText or
	 * fcoinText; it is sent as arg1 of the confirm and recharge messages.
	 */
	public int payType = 1;//1为人民币，0为花粉
	/**
	 * Stays -1 until bindUser runs, so a confirm without a bound user sends -1 as the target.
	 */
	public long targetUserId = -1;
	/**
	 * Formats the two balances that init shows in coinText and fcoinText.
	 */
	Format balanceFormat = new DecimalFormat(StringDecoder.decode(""));
	private TextView fcoinText;
	private Handler handler;
	private int dialogType;
	private TextView coinText;


	/**
	 * Set by refreshState from giveWhoLayout's visibility on each call; it is VISIBLE only after
	 * bindUser has run.
	 */
	private int savedGiveWhoVisibility;


	public MallBuyGiveDialog(Context context, int theme, int dialogType,
			Goods goods, Handler handler) {
		super(context, theme);
		this.dialogType = dialogType;
		this.context = context;
		this.handler = handler;
		this.goods = goods;
		setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		contentView = inflater.inflate(R.layout.mallbuygivedialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		
		// Must exist before init, because init attaches this listener to the anonymous row and to
		// the cancel, confirm and recharge buttons.
		listener = new MallDialogClickListener();
		init(dialogType);
	}

	void init(int dialogType) {
		giveWhoLayout = (LinearLayout)contentView.findViewById(R.id.ll_mall_dialog_give_who);
		TextView titleText = (TextView) contentView.findViewById(R.id.dialog_buy_title_tx);
		TextView specifiedLabel = (TextView) contentView.findViewById(R.id.dialog_buy_price_tx);
		nameText = (TextView)contentView.findViewById(R.id.text_mall_dialog_name);
		cancelButton = (Button) contentView.findViewById(R.id.btn_mall_dialog_cancel);
		confirmButton = (Button) contentView.findViewById(R.id.btn_mall_dialog_confirm);
		rechargeButton = (Button)contentView.findViewById(R.id.btn_mall_dialog_recharge);
		selectButton = (Button) contentView.findViewById(R.id.btn_mall_dialog_select);
		
		
		fcoinText = (TextView) contentView.findViewById(R.id.dialog_buy_fcoin_tx);
		coinText = (TextView) contentView.findViewById(R.id.dialog_buy_coin_tx);
		priceFcoinText = (TextView) contentView.findViewById(R.id.dialog_buy_price_fcoin_tx);
			
		
		giveWhoLayout2 = (LinearLayout)contentView.findViewById(R.id.mall_dialog_give_who_ll2);
		anonymousLayout = (LinearLayout)contentView.findViewById(R.id.mall_dialog_anonymous_ll);
		anonymousCheck = (CheckBox)contentView.findViewById(R.id.mall_dialog_anonymous_btn);
		anonymousCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				buttonView.requestLayout();
				
			}
		});
		
		anonymousLayout.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
		confirmButton.setOnClickListener(listener);
    	rechargeButton.setOnClickListener(listener);
		
		// The value from currentUser.getLatitude() is the balance that refreshState compares with
		// getPrice(), and getLongitude() is the one compared with getFcoinPrice().
		coinText.setText(balanceFormat.format(MyApplication.currentUser.getLatitude())+StringDecoder.decode(""));
		fcoinText.setText(balanceFormat.format(MyApplication.currentUser.getLongitude())+StringDecoder.decode(""));
		titleText.setText(goods.getTitle()+"");
		
		
		// The labels are chosen by which prices are non-zero. Example: price 0 and fcoinPrice 50
		// takes the else branch, which hides coinText and sets payType to 0. If both prices are
		// zero, the else branch is taken as well. A label that no branch sets stays null.
		if(goods.getPrice() != 0.00 && goods.getFcoinPrice() != 0.00){
			priceLabel = formatPrice(goods.getPrice())+StringDecoder.decode("");
			fcoinPriceLabel =StringDecoder.decode("")+ formatPrice(goods.getFcoinPrice()) +StringDecoder.decode("");
		}else if(goods.getPrice() != 0.00 && goods.getFcoinPrice() == 0.00){
			priceLabel = formatPrice(goods.getPrice())+StringDecoder.decode("");
			fcoinText.setVisibility(View.GONE);
		}else{
			fcoinPriceLabel = formatPrice(goods.getFcoinPrice())+StringDecoder.decode("");
			coinText.setVisibility(View.GONE);
			payType = 0;
		}
		
		refreshState();
		coinText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 1;
				refreshState();
			}
		});
		fcoinText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For dialogType 1, a user who is not a VIP cannot switch to fcoin: message 234
				// goes to the handler and the dialog closes.
				if(dialogType == 1 && !MyApplication.isVipUser()){
					handler.obtainMessage(234).sendToTarget();
					dismiss();
				}else{
					payType = 0;
					refreshState();
				}
			}
		});
		specifiedLabel.setText(priceLabel);
		priceFcoinText.setText(fcoinPriceLabel);
		nameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		
		// The tag set here is what the confirm click reads to choose between message 412 and
		// message 411.
		if(dialogType == 1){//用花粉求带走
			confirmButton.setText(StringDecoder.decode(""));
			confirmButton.setTag(StringDecoder.decode(""));
			// With no otherUser, the select button picks the recipient. A non-VIP user paying in
			// fcoin gets message 234 and the dialog closes. Anyone else gets message 235, and the
			// caller is expected to call bindUser later.
			if(MyApplication.otherUser == null){
				//为用户时选择用户
				
				refreshState();
				selectButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(!MyApplication.isVipUser() && payType == 0){
							handler.obtainMessage(234).sendToTarget();
							dismiss();
						}else{
							handler.obtainMessage(235).sendToTarget();
						}
					}
				});
			}else
				bindUser(MyApplication.otherUser);
		}else{//可求我带你走的
			confirmButton.setText(StringDecoder.decode(""));
			confirmButton.setTag(StringDecoder.decode(""));
			refreshState();
		}
		
	}

	/*
	 * 绑定用户数据
	 */
	public void bindUser(User user){
		//选择用户情况下，隐藏掉购买
		selectButton.setVisibility(View.GONE);
    	rechargeButton.setVisibility(View.GONE);
		confirmButton.setVisibility(View.VISIBLE);
		// The user is stored as the layout's tag. nameText shows the value from getDistrict().
		targetUserId = user.getUserId();
		giveWhoLayout.setVisibility(View.VISIBLE);
		giveWhoLayout.setTag(user);
		nameText.setText(user.getDistrict());
		// giveWhoLayout is now visible, so refreshState shows confirm no matter what dialogType
		// is.
		refreshState();
	}
	/*
	 * 设置按钮状态
	 */
	private void refreshState() {
		// Select is hidden first and shown again only on the dialogType 1 path with no otherUser,
		// so it never stays visible by accident.
		selectButton.setVisibility(View.GONE);
		if(payType == 0){
			savedGiveWhoVisibility = giveWhoLayout.getVisibility();
			// The two background resources mark which currency is selected; the drawables are
			// swapped between the branches.
			fcoinText.setBackgroundResource(R.drawable.yh_default_checkbox2);
			coinText.setBackgroundResource(R.drawable.yh_default_checkbox1);
			// Example: fcoinPrice 50 against a balance of 30 hides confirm and shows recharge.
			// Recharge then wins even when a recipient is already shown.
			if(goods.getFcoinPrice() > MyApplication.currentUser.getLongitude()){
				//花粉不足
				confirmButton.setVisibility(View.GONE);//购买按钮
    			rechargeButton.setVisibility(View.VISIBLE);
			}else{
				//花粉足够
				
				//我带你
				if(1 != dialogType){
					rechargeButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
				}else if(dialogType == 1 && MyApplication.otherUser == null){//为用户时选择用户
					confirmButton.setVisibility(View.GONE);
					rechargeButton.setVisibility(View.GONE);
					selectButton.setVisibility(View.VISIBLE);
				}
				// A visible recipient row overrides the dialogType choice above and forces
				// confirm.
				if(savedGiveWhoVisibility == View.VISIBLE){
					selectButton.setVisibility(View.GONE);
					rechargeButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
				}
			}
		}else if(payType == 1){
			 savedGiveWhoVisibility = giveWhoLayout.getVisibility();
			fcoinText.setBackgroundResource(R.drawable.yh_default_checkbox1);
			coinText.setBackgroundResource(R.drawable.yh_default_checkbox2);
			// Same rules as the fcoin branch, but checked against the cash price and the cash
			// balance.
			if(goods.getPrice() > MyApplication.currentUser.getLatitude()){
				//人民币不足
				confirmButton.setVisibility(View.GONE);//购买按钮
    			rechargeButton.setVisibility(View.VISIBLE);
			}else{
				//人民币足够
				//我带你
				if(1 != dialogType){
					confirmButton.setVisibility(View.VISIBLE);
					rechargeButton.setVisibility(View.GONE);
				}else if(dialogType == 1 && MyApplication.otherUser == null){//为用户时选择用户
					confirmButton.setVisibility(View.GONE);
					selectButton.setVisibility(View.VISIBLE);
					rechargeButton.setVisibility(View.GONE);
				}
				if(savedGiveWhoVisibility == View.VISIBLE){
					selectButton.setVisibility(View.GONE);
					rechargeButton.setVisibility(View.GONE);
					confirmButton.setVisibility(View.VISIBLE);
				}
			
			}
		}
		
	}

	public class MallDialogClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// Read only by the confirm case, which sets it to 1 when the box is checked and to 0
			// when it is not.
			int anonymousState = 1;
			switch (v.getId()) {
			
			// Tapping anywhere on the anonymous row flips the checkbox.
			case R.id.mall_dialog_anonymous_ll:
				if(anonymousCheck.isChecked())
					anonymousCheck.setChecked(false);//选中和非选中切换
				else
					anonymousCheck.setChecked(true);
				break;
				//取消按钮
			case R.id.btn_mall_dialog_cancel:
				dismiss();
				break;
			case R.id.btn_mall_dialog_confirm:
				//购买按钮
				dismiss();
				String tag = (String)confirmButton.getTag();
				
				if (handler != null) {
					if(anonymousCheck.isChecked())
						anonymousState = 1;
					else
						anonymousState = 0;
					if(TextUtils.equals(tag, StringDecoder.decode(""))){
						// arg1 is payType, arg2 is the anonymous flag and obj is targetUserId
						// boxed as a Long. A tag that matches neither string sends nothing.
						handler.obtainMessage(412,payType,anonymousState,targetUserId).sendToTarget();
					}else if(TextUtils.equals(tag, StringDecoder.decode(""))){
						handler.obtainMessage(411,payType,anonymousState,targetUserId).sendToTarget();
					}
				}
				break;
				
				//花粉不足直接跳转到购买花粉界面
			case R.id.btn_mall_dialog_recharge:
				dismiss();
				// Sends message 400 with payType as arg1, so the receiver knows which balance to
				// top up.
				handler.obtainMessage(400, payType).sendToTarget();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Prices of 10000 or more are divided by 10000 and a suffix is added, so 25000 becomes "2.5"
	 * plus the suffix. Smaller prices go through df.
	 */
	public String formatPrice(double price) {
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
		DecimalFormat df2 = new DecimalFormat(StringDecoder.decode(""));
		if (price >= 10000)
			return price / 10000 + StringDecoder.decode("");
		return df.format(price);
	}

}

/*
 * Builds a gift panel that is full width, anchored to the bottom of the screen, and closed by an
 * outside touch. The constructor inflates the layout and places the window. initViews then sizes
 * the horizontal list and exposes the panel's views as public fields. Callers fill giftList, set
 * the texts, and wire the give and cancel buttons themselves.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;

public class GiftDialog extends Dialog {

	private Context context;
	private View contentView;
	private LayoutInflater inflater;
	private ArrayList<Goods> gifts;
	private Window window = null;

	public HorizontalListView giftList;

	private int giftListHeight;

	public TextView rechargeText;
	public TextView balanceText;
	public Button giveButton;
	public Button cancelButton;

	public GiftDialog(Context context, int theme, ArrayList<Goods> gifts) {
		super(context, theme);
		this.context = context;
		this.gifts = gifts;
		setCanceledOnTouchOutside(true);
		inflater = LayoutInflater.from(context);

		LayoutInflater contentInflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = contentInflater.inflate(R.layout.jm_gifts_dialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// /dialog高度
		window.setGravity(Gravity.BOTTOM);

		initViews();

	}

	void initViews() {
		// The list height is a third of the screen width: a screen 1080 pixels wide gives a list
		// 360 pixels high.
		giftListHeight = MyApplication.deviceInfo.screenWidth / 3;
		giftList = (HorizontalListView) contentView
				.findViewById(R.id.jm_gifts_hlv);
		// Changes the height in place on the params from the inflated layout, before the dialog is
		// first drawn.
		giftList.getLayoutParams().height = giftListHeight;

		rechargeText = (TextView) contentView
				.findViewById(R.id.jm_gifts_recharge_tx);
		balanceText = (TextView) contentView
				.findViewById(R.id.jm_gifts_balance_tx);

		giveButton = (Button) contentView.findViewById(R.id.jm_gifts_give_btn);
		cancelButton = (Button) contentView
				.findViewById(R.id.jm_gifts_cancle_btn);

	}
}

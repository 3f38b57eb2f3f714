/*
 * Inflates the paid-date confirmation layout and exposes each widget under two public names, so
 * either caller's naming works. Callers fill in the prices, toggle the deduction image and handle
 * the pay button. Only the left button is wired here, and it closes the dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 付费约会/回应的确认框：优惠说明、原价说明、抵扣勾选框、实付金额、余额不足提示、支付按钮。
 * 两个调用方各用一套名字，指向同一组控件；左边按钮关闭对话框。
 */
public class DateDialog extends Dialog {

	public TextView deductibleText;
	public TextView deductibleDescText;
	public TextView noVipNumText;
	public TextView priceDescText;
	public ImageView deductionCheck;
	public ImageView deductionBoxImage;
	public TextView payAmountText;
	public TextView priceText;
	public View rechargeTipView;
	public View rechargeHintView;
	public Button payButton;
	public Button confirmButton;

	public DateDialog(Context context, int theme) {
		super(context, theme);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_pay_dialog, null);
		setContentView(contentView);
		// Each line binds two fields to one view, so text set through one name shows through the
		// other.
		deductibleText = deductibleDescText = (TextView) contentView.findViewById(R.id.yh_date_dialog_deductible_tx);
		noVipNumText = priceDescText = (TextView) contentView.findViewById(R.id.yh_date_dialog_price_desc_tx);
		deductionCheck = deductionBoxImage = (ImageView) contentView.findViewById(R.id.yh_date_dialog_deduction_img);
		payAmountText = priceText = (TextView) contentView.findViewById(R.id.yh_date_dialog_pay_amount_tx);
		// Kept as a plain View because callers only need to show or hide it.
		rechargeTipView = rechargeHintView = contentView.findViewById(R.id.yh_date_dialog_recharge_tip_tx);
		payButton = confirmButton = (Button) contentView.findViewById(R.id.yh_date_dialog_pay_btn);
		// Not stored in a field, because its only job is to close the dialog.
		contentView.findViewById(R.id.yh_confirm_reply_vip_left_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

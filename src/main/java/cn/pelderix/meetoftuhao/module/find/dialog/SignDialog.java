/*
 * Inflates the sign-result layout into a full-width dialog and publishes its views as public
 * fields. The calling screen sets them before showing the dialog.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 签到结果弹框: 所得金币、连续签到天数或奖品图, 点击任意处关闭.
 * 三个调用页对同一组控件用了不同的名字, 同名字段指向同一个控件.
 */
public class SignDialog extends Dialog {

	/** 金币一栏 */
	public LinearLayout coinLayout, countLayout, dayLayout;
	/** 所得金币 */
	public TextView coinText, countText, dayText;
	/** 连续签到天数 */
	public TextView daysText, rewardText;
	/** 金币图标 */
	public View coinIcon, tipLayout, signButton;
	/** 奖品图 */
	public ImageView prizeImage, rewardImage;
	/** 账户提示 */
	public TextView accountText;

	public SignDialog(int theme, Activity activity) {
		super(activity, theme);
		setContentView(R.layout.yh_find_sign_dialog);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Tapping outside cancels the dialog, and the root click listener below closes it on taps
		// inside, so every touch ends the dialog.
		setCanceledOnTouchOutside(true);
		// Each chained assignment stores one looked-up view in every alias, so text or visibility
		// set through one name is what all the other names show.
		coinLayout = countLayout = dayLayout = (LinearLayout) findViewById(R.id.sign_dialog_coin_ll);
		coinText = countText = dayText = (TextView) findViewById(R.id.sign_dialog_coin_tx);
		daysText = rewardText = (TextView) findViewById(R.id.sign_dialog_days_tx);
		// These aliases are typed as plain View and all hold the coin icon, so a caller that
		// expects a layout or a button from tipLayout or signButton still gets that icon view.
		coinIcon = tipLayout = signButton = findViewById(R.id.sign_dialog_coin_icon_img);
		prizeImage = rewardImage = (ImageView) findViewById(R.id.sign_dialog_prize_img);
		accountText = (TextView) findViewById(R.id.sign_dialog_account_tx);
		findViewById(R.id.sign_dialog_root_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

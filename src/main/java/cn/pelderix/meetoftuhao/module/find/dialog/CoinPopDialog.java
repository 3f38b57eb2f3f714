/*
 * Builds a full-width dialog with one picture and one message that closes on its confirm button.
 * Callers construct it, fill it with setContent, then show it.
 */
package cn.pelderix.meetoftuhao.module.find.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 金币提示弹框: 一张图和一段提示, 点确定关闭
 */
public class CoinPopDialog extends Dialog {

	private ImageView picImage;
	private TextView contentText;

	public CoinPopDialog(Activity activity) {
		super(activity, R.style.Dialog);
		setContentView(R.layout.yh_find_coin_pop_dialog);
		// The window spans the screen width, and its height follows the content.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		picImage = (ImageView) findViewById(R.id.coin_pop_pic_img);
		contentText = (TextView) findViewById(R.id.coin_pop_content_tx);
		((Button) findViewById(R.id.coin_pop_confirm_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Returns the dialog itself so show() can be chained after filling it; picRes must be a
	 * drawable resource id.
	 */
	public CoinPopDialog setContent(int picRes, CharSequence content) {
		picImage.setImageResource(picRes);
		contentText.setText(content);
		return this;
	}
}

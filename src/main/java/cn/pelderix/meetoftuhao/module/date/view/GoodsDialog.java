/*
 * Shows one gift's image, name and price in a dialog whose fields the caller fills after
 * construction. A tap outside the dialog, or on its content, closes it.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 展示一件礼物：图片、名称、价格；点击任意处关闭
 */
public class GoodsDialog extends Dialog {

	public SimpleDraweeView imageView;
	public TextView nameText;
	public TextView priceText;

	public GoodsDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_goods_dialog, null);
		setContentView(contentView);
		imageView = (SimpleDraweeView) contentView.findViewById(R.id.goods_dialog_img);
		nameText = (TextView) contentView.findViewById(R.id.goods_dialog_name_tx);
		priceText = (TextView) contentView.findViewById(R.id.goods_dialog_price_tx);
		// The listener sits on the root view, so taps on child views without their own click
		// handling also reach it and dismiss the dialog.
		contentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

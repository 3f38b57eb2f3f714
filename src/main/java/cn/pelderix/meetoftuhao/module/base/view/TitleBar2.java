/*
 * Looks up the title bar views by id inside an already inflated view and keeps them in public
 * fields for callers to use.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 标题栏（布局 yh_top_main）：左边返回，中间标题，右边图标按钮或“完成”文字；TitleBar 是它只用返回和标题的样子
 */
public class TitleBar2 {

	public View leftLayout;
	public ImageView backImage;
	public TextView titleText;
	/** 右侧区域；rightView 是它的别名 */
	public View rightLayout;
	public View rightView;
	/** 右侧图标按钮；rightIcon 是它的别名 */
	public ImageView moreImage;
	public ImageView rightIcon;
	public TextView finishText;

	/**
	 * view must contain the yh_top_main ids; findViewById returns null for any that are missing,
	 * and that field then stays null.
	 */
	public TitleBar2(Context context, View view) {
		leftLayout = view.findViewById(R.id.top_main_left_ll);
		backImage = (ImageView) view.findViewById(R.id.top_main_back_img);
		titleText = (TextView) view.findViewById(R.id.top_main_title_tx);
		rightLayout = view.findViewById(R.id.top_main_right_rl);
		// The alias fields are copies of the reference taken once here; reassigning one does not
		// update its pair.
		rightView = rightLayout;
		moreImage = (ImageView) view.findViewById(R.id.top_main_cratedate_img);
		rightIcon = moreImage;
		finishText = (TextView) view.findViewById(R.id.top_main_finish_tx);
	}
}

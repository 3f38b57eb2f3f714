/*
 * Looks up the views of the segmented top bar once from an inflated layout and exposes them as
 * public fields, so pages set texts, visibility and listeners on them directly.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

/**
 * 分段标题栏（布局 yh_top_segment）：左边图标加文字，中间两段切换（第二段带红点）或标题，右边按钮或“完成”文字
 */
public class TopBarView {

	public View topLayout;
	public View leftLayout;
	public ImageView leftIcon;
	public TextView leftText;
	public View backView;
	public TextView titleText;
	public View segmentLayout;
	public RadioGroup segmentGroup;
	public RadioButton firstSegment;
	public RadioButton secondSegment;
	/** 由外部打开时直接选中的一段：第二段 */
	public RadioButton extraSegment;
	public View redDot;
	public TextView finishText;
	public View rightView;

	/**
	 * Every lookup searches inside the passed view. An id missing from that layout leaves its
	 * field null, and a view whose type differs from the cast makes construction fail with
	 * ClassCastException.
	 */
	public TopBarView(Context context, View view) {
		topLayout = view.findViewById(R.id.top_segment_rl);
		leftLayout = view.findViewById(R.id.top_segment_left_img_text_ll);
		leftIcon = (ImageView) view.findViewById(R.id.top_segment_left_img);
		leftText = (TextView) view.findViewById(R.id.top_segment_left_tx);
		backView = view.findViewById(R.id.top_segment_back_img);
		titleText = (TextView) view.findViewById(R.id.top_segment_title_tx);
		segmentLayout = view.findViewById(R.id.top_segment_center_ll);
		segmentGroup = (RadioGroup) view.findViewById(R.id.top_center_segment_red_rg);
		firstSegment = (RadioButton) view.findViewById(R.id.top_center_segment_red_first_rb);
		secondSegment = (RadioButton) view.findViewById(R.id.top_center_segment_red_second_rb);
		// This is the same button object as secondSegment, so checking either field selects the
		// same segment.
		extraSegment = secondSegment;
		redDot = view.findViewById(R.id.top_center_segment_red_dot);
		finishText = (TextView) view.findViewById(R.id.top_segment_finish_tx);
		rightView = view.findViewById(R.id.top_segment_right_img);
	}
}

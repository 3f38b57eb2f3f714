/*
 * Subclass of TitleBar2 that exposes the left area under three more names and sets the back icon
 * and title in one call; the four setter methods all do the same thing.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import android.content.Context;
import android.view.View;

/**
 * 只用返回和标题的 TitleBar2（同一布局 yh_top_main）：返回按钮叫 backButton、leftButton、leftView，setup 设图标和标题
 */
public class TitleBar extends TitleBar2 {

	public View backButton;
	public View leftButton;
	public View leftView;

	public TitleBar(Context context, View view) {
		super(context, view);
		// All three fields point at the same leftLayout view; assigning one of them later does not
		// change the others.
		backButton = leftLayout;
		leftButton = leftLayout;
		leftView = leftLayout;
	}

	/** 返回按钮的图标和标题 */
	public void setup(int backIcon, String title) {
		backImage.setImageResource(backIcon);
		titleText.setText(title);
	}

	public void setBackAndTitle(int backIcon, String title) {
		setup(backIcon, title);
	}

	public void setLeft(int backIcon, String title) {
		setup(backIcon, title);
	}

	public void setBackIconAndTitle(int backIcon, String title) {
		setup(backIcon, title);
	}
}

/*
 * Adds nothing to PLA_AbsListView except its two constructors, and is the base that HomeListView
 * extends.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 首页信息流的列表（单列）
 */
public class PLA_ListView extends PLA_AbsListView {

	public PLA_ListView(Context context) {
		super(context);
	}

	public PLA_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

/*
 * A base click handler that opens pages either reordered to the front or recreated with the pages
 * above them cleared.
 */
package frame.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 页面上一组控件的控制器（如底部导航栏）：处理点击，并打开对应的页面
 */
public abstract class FrameView implements View.OnClickListener {

	protected Context context;

	public FrameView(Context context) {
		this.context = context;
	}

	/** 打开页面：已打开的移到最前 */
	public void openPage(Class<?> clazz) {
		start(clazz, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	}

	/** 打开页面：重新创建（其上的页面一并关闭） */
	public void openFreshPage(Class<?> clazz) {
		start(clazz, Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	private void start(Class<?> clazz, int flags) {
		Intent intent = new Intent(context, clazz);
		// A context that is not an Activity has no task to join, so NEW_TASK is added.
		intent.addFlags(context instanceof Activity ? flags : flags | Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}

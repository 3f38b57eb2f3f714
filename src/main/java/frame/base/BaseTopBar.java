/*
 * A base click handler for a page's top bar. goBack finishes the page only when the context is an
 * Activity.
 */
package frame.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 页面顶栏的控制器：处理点击，返回即关闭所在页面
 */
public abstract class BaseTopBar implements View.OnClickListener {

	protected Context context;

	public BaseTopBar(Context context) {
		this.context = context;
	}

	public void goBack() {
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}

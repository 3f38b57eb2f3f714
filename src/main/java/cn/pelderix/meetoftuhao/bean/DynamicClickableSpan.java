/*
 * A ClickableSpan that opens a screen when its text is tapped and paints that text in a fixed
 * color. If a topic was given, it opens DynamicTopicActivity; otherwise it opens
 * DetailTestActivitiy, and only for dynamics of type 5. No extras are put on the Intent. Instead,
 * the identifiers are written to PrefStore under decoded keys before startActivity is called.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import frame.cache.PrefStore;

/**
* @ClassName DynamicClickableSpan
* @Description 点击局部文字时
*添加的span
*/
public class DynamicClickableSpan extends ClickableSpan {
	/**
	 * Shared by every instance; each click that goes through overwrites it with the current time
	 * in milliseconds.
	 */
	public static long lastClickTime = 0;
	private Context context;
	private Dynamic dynamic;
	private int color;
	private Topics topic;
	/**
	 * Set to false in the constructor and checked first in onClick; while it is true, a click does
	 * nothing.
	 */
	private boolean disabled;

	public DynamicClickableSpan(Context context, Dynamic dynamic, int color, Topics topic) {
		this.dynamic = dynamic;
		this.context = context;
		this.color = color;
		this.topic = topic;
		disabled = false;
	}

	@Override
	public void onClick(View widget) {
		if (!disabled) {
			lastClickTime = System.currentTimeMillis();
			Intent intent = new Intent();
			// A non-null topic takes precedence, so the dynamic's type is looked at only when no
			// topic was passed.
			if (topic != null) {
				 intent.setClass(context, DynamicTopicActivity.class);
				PrefStore.saveLong(StringDecoder.decode(""), topic.getTopicId());
				PrefStore.saveString(StringDecoder.decode(""), topic.getTopicName());
				context.startActivity(intent);
			}else{
				// Only type 5 leads anywhere; for any other type the click stores nothing and
				// opens nothing.
				switch (dynamic.getDynamicType()) {
				case 5:
					//聚会
					PrefStore.saveLong(StringDecoder.decode(""), Long.valueOf(dynamic.getTargetId()));
					PrefStore.saveString(StringDecoder.decode(""), StringDecoder.decode(""));
					 intent.setClass(context, DetailTestActivitiy.class);
					context.startActivity(intent);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Replaces the default link styling: the constructor's color is used instead of the link
		// color, and the underline is switched off.
		ds.setColor(color);
		ds.setUnderlineText(false);
	}
}

/*
 * A ClickableSpan on a user name that routes by login state. With no current user, it goes through
 * ActivityNavigator toward HomeActivity. For the logged-in user's own id, it opens MeHomeActivity.
 * For anyone else, it stores the id in PrefStore and opens OthersHomeActivity. The text is drawn
 * in a color parsed from a decoded string, without underline.
 */
package cn.pelderix.meetoftuhao.bean;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.PrefStore;

/**
* @ClassName UserClickableSpan
* @Description 点击用户时进入用户首页的
*span
*/
public class UserClickableSpan extends ClickableSpan {

	public static long lastClickTime = 0;
	private Context context;
	private String userId;
	private String userName;
	/**
	 * Parsed by Color.parseColor on every draw; a string it cannot parse makes that call throw
	 * IllegalArgumentException.
	 */
	private String colorValue = StringDecoder.decode("");

	public UserClickableSpan(Context context, String userId, String userName) {
		this.userId = userId;
		this.userName = userName;
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		lastClickTime = System.currentTimeMillis();
		Intent intent = new Intent();
		if (null == MyApplication.currentUser) {
			ActivityNavigator.startActivityIfLoggedIn(context, HomeActivity.class);
		}else{
			// The current user's id is made a string by concatenation so it can be compared with
			// userId; a null userId throws here.
			if (userId.equals(""+MyApplication.currentUser.getUserId())) {
				intent.setClass(context, MeHomeActivity.class);
				context.startActivity(intent);
			}else{
				// Long.valueOf throws NumberFormatException unless userId is a decimal number, so
				// another user's page opens only for numeric ids.
				PrefStore.saveLong(StringDecoder.decode(""), Long.valueOf(userId));
				intent.setClass(context, OthersHomeActivity.class);
				context.startActivity(intent);
			}
		}
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.parseColor(colorValue));
		ds.setUnderlineText(false);
	}
}

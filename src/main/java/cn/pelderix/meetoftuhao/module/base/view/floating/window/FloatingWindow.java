/*
 * Shows a stored unread count as a badge view that can sit in a window. refresh reads the count
 * and sets the text and visibility on the view's own thread, and remove takes the badge off the
 * window manager.
 */
package cn.pelderix.meetoftuhao.module.base.view.floating.window;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.cache.PrefStore;

/**
 * 悬浮的未读角标：显示存下的未读消息数，没有未读时隐藏
 */
public class FloatingWindow extends TextView {

	public static FloatingWindow instance;

	public FloatingWindow(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFFF3B30);
		setTextColor(0xFFFFFFFF);
	}

	/** 按存下的未读数更新角标 */
	public static void refresh(final FloatingWindow window) {
		// A null window is ignored, so callers can refresh before the badge exists.
		if (window == null) {
			return;
		}
		// Posting runs the update on the view's UI thread, so refresh may be called from any
		// thread.
		window.post(new Runnable() {
			@Override
			public void run() {
				int count = PrefStore.readInt(StringDecoder.decode(""), 0);
				window.setText(String.valueOf(count));
				// A count of 0 or less hides the badge, and any higher count shows it.
				window.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** 从窗口上拿掉 */
	public static void remove(FloatingWindow window) {
		// Only an attached view is removed, because the window manager fails when asked to remove
		// a view it does not hold.
		if (window != null && window.isAttachedToWindow()) {
			WindowManager wm = (WindowManager) window.getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.removeView(window);
		}
	}
}

/*
 * Drops repeated clicks by timing them with the monotonic elapsedRealtime clock.
 */
package frame.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * 防连点：interval 毫秒内的重复点击只有第一次交给 listener
 */
public class ThrottledClickListener implements View.OnClickListener {

	private final View.OnClickListener listener;
	private final long interval;
	private long lastClick = -1;

	public ThrottledClickListener(View.OnClickListener listener) {
		this(listener, 1000);
	}

	public ThrottledClickListener(View.OnClickListener listener, long interval) {
		this.listener = listener;
		this.interval = interval;
	}

	@Override
	public void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		// The -1 start lets the first click through. Dropped clicks leave lastClick alone, so with
		// a 1000 ms interval, clicks at 5000 and 5600 give one call.
		if (lastClick >= 0 && now - lastClick < interval) {
			return;
		}
		lastClick = now;
		listener.onClick(v);
	}
}

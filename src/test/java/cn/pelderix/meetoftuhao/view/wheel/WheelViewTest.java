/*
 * Checks WheelView's current item through its setters and through finger drags. The wheel is laid
 * out 500 px tall in an activity, and the main looper is idled so measuring has happened before
 * any test acts. setCurrentItem refuses an index outside 0..count-1 unless the wheel is cyclic, in
 * which case it wraps. A new adapter keeps an item in range, and an empty one gives a null value.
 * A slow drag settles on the nearest whole item, reporting each change, the final change and the
 * now-item callback in that order.
 */
package cn.pelderix.meetoftuhao.view.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The picker's current item: set directly (wrapping or refused at the ends), kept across a new adapter, and moved
 * by a finger drag that settles on an item and tells the listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    /**
     * Item values equal their indexes, so an index can be read straight off getCurrentItemValue.
     */
    private static final String[] TEN = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };

    private WheelView wheel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setAdapter(new WheelArrayAdapter(TEN));
        activity.setContentView(wheel, new FrameLayout.LayoutParams(200, 500));
        // Runs the pending layout, without which item height and touch handling have no size to
        // work from.
        shadowOf(Looper.getMainLooper()).idle();
        return wheel;
    }

    @Test
    public void setCurrentItemWrapsWhenCyclicAndIsRefusedPastTheEndsOtherwise() {
        WheelView wheel = wheel();
        wheel.setCurrentItem(4);
        // Index 10 is one past the last (9) on a non-cyclic wheel, so the call is refused and the
        // item stays 4.
        wheel.setCurrentItem(10);
        assertEquals(4, wheel.getCurrentItem());

        wheel.setCyclic(true);
        // Cyclic now, so 10 wraps to index 0 and -1 wraps to index 9.
        wheel.setCurrentItem(TEN.length);
        assertEquals("0", wheel.getCurrentItemValue());
        wheel.setCurrentItem(-1);
        assertEquals("9", wheel.getCurrentItemValue());

        // The current index is still 9, and the new adapter has only two items; the wheel lands on
        // "b", index 1.
        wheel.setAdapter(new WheelArrayAdapter(new String[] { "a", "b" }));
        assertEquals("b", wheel.getCurrentItemValue());
        wheel.setAdapter(new WheelArrayAdapter(new String[0]));
        // With no items there is no value, so null comes back rather than an exception.
        assertNull(wheel.getCurrentItemValue());
    }

    @Test
    public void dragUpTwoItemsSettlesTwoItemsOnAndTellsTheListeners() {
        WheelView wheel = wheel();
        wheel.setCurrentItem(3);
        final List<String> events = new ArrayList<>();
        wheel.setOnWheelChangedListener(new WheelChangedListener() {
            @Override
            public void onChanging(WheelView w) {
                events.add("changing " + w.getCurrentItem());
            }

            @Override
            public void onChanged(WheelView w) {
                events.add("changed " + w.getCurrentItem());
            }
        });
        wheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
            @Override
            public void onNowItemClick(String item) {
                events.add("now " + item);
            }
        });

        // item height is 500 / 5 = 100: drag up 230 px slowly, then rest before lifting (no fling)
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 300 and moves up 10 px every 50 ms for 23 steps, ending at y
        // 70, 230 px or 2.3 items above the start.
        touch(wheel, t, MotionEvent.ACTION_DOWN, 300);
        for (int i = 1; i <= 23; i++) {
            touch(wheel, t + i * 50, MotionEvent.ACTION_MOVE, 300 - i * 10);
        }
        // A move at the same y after a long pause leaves no speed to measure, so lifting the
        // finger settles the wheel instead of flinging it.
        touch(wheel, t + 3000, MotionEvent.ACTION_MOVE, 70);
        touch(wheel, t + 3100, MotionEvent.ACTION_UP, 70);
        // The settle animation runs on the main looper. Two seconds let it end on 3 + 2 = 5, the
        // 0.3-item remainder being dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(5, wheel.getCurrentItem());
        // "changing" fires as each item boundary is passed (4, then 5), then "changed" once
        // settled, then the now-item callback with the item's text.
        assertEquals("[changing 4, changing 5, changed 5, now 5]", events.toString());
    }

    private static void touch(WheelView wheel, long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(time, time, action, 100, y, 0);
        wheel.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it is dispatched, since each call obtains a
        // new one.
        event.recycle();
    }
}

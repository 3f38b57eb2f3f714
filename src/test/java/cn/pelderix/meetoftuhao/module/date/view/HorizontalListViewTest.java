/*
 * Builds a 250 px wide horizontal list of three 100 px items, taps it, drags it left past its end,
 * then taps again at the same x. The first tap lands on the second item. After the drag the list
 * rests at its 70 px limit, so the same x falls on the third item. The recorded click positions
 * and the first child's left edge check both results.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
 * The horizontal list: a tap reports the item under the finger, also after the list is dragged, and a drag stops
 * at the end of the items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HorizontalListViewTest {

    @Test
    public void tapReportsTheItemUnderTheFingerBeforeAndAfterADrag() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalListView list = new HorizontalListView(activity);
        list.setDividerWidth(10);
        // three items 100 px wide with 10 px between: 0-100, 110-210, 220-320, in a list 250 px wide
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return 3; }
            public Object getItem(int i) { return i; }
            public long getItemId(int i) { return i; }
            public View getView(int i, View convert, ViewGroup parent) {
                View v = new View(parent.getContext());
                v.setLayoutParams(new ViewGroup.LayoutParams(100, 50));
                return v;
            }
        });
        final List<Integer> clicks = new ArrayList<>();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicks.add(position);
            }
        });
        // The 250 x 50 size fixes the list's width, and with it the 320 - 250 = 70 px scroll
        // limit. Idling the looper runs the pending layout so the children exist before the first
        // touch.
        activity.setContentView(list, new FrameLayout.LayoutParams(250, 50));
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        // x = 160 lies in 110-210, so this tap must report position 1. Down and up are 50 ms
        // apart, and the looper then idles a second so any delayed tap handling has run.
        touch(list, t, MotionEvent.ACTION_DOWN, 160);
        touch(list, t + 50, MotionEvent.ACTION_UP, 160);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // drag 100 px to the left slowly: the list can only go 70 px
        t = SystemClock.uptimeMillis();
        touch(list, t, MotionEvent.ACTION_DOWN, 200);
        for (int i = 1; i <= 10; i++) {
            touch(list, t + i * 100, MotionEvent.ACTION_MOVE, 200 - i * 10);
        }
        // The previous step already reached x = 100. Repeating x = 100 1.9 s later leaves the
        // velocity seen at the up near zero, so no fling moves the list once the finger lifts.
        touch(list, t + 2900, MotionEvent.ACTION_MOVE, 100);
        touch(list, t + 3000, MotionEvent.ACTION_UP, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // With the list scrolled 70 px, x = 160 is content x 230, inside 220-320, so this tap
        // reports position 2.
        touch(list, t + 4000, MotionEvent.ACTION_DOWN, 160);
        touch(list, t + 4050, MotionEvent.ACTION_UP, 160);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("[1, 2]", clicks.toString());
        assertEquals(-70, list.getChildAt(0).getLeft());
    }

    private static void touch(View view, long time, int action, float x) {
        // Down time and event time are both the given time, and y = 25 is the middle of the 50 px
        // tall list.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, 25, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}

/*
 * Drives three detail-page widgets under Robolectric, laying them out in a real activity and
 * running the main looper until their animations end. DetailButtomScrollView is moved between its
 * two layers by method calls and by simulated drags, and setSlide(false) turns the drags off.
 * LinearLayoutForListView is checked against an ArrayAdapter's change notifications.
 * DetailListView is checked for calling whichever of its load listener's two methods the listener
 * implements.
 */
package cn.pelderix.meetoftuhao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * The detail pages' parts: the two-layer bottom panel, the short list laid out from an adapter, and the comment
 * list's load listener in both of its forms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetailViewsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own activity
     * and replaces its content view freely.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void bottomPanelSwitchesLayersByCallAndBySlideOnlyWhenSlidingIsAllowed() {
        // The panel is 100 px tall and holds two 100 px layers, 200 px in all, so it can scroll
        // from 0 to 100: open shows the second layer at scrollY 100.
        DetailButtomScrollView panel = new DetailButtomScrollView(activity);
        LinearLayout layers = new LinearLayout(activity);
        layers.setOrientation(LinearLayout.VERTICAL);
        layers.addView(new TextView(activity), new LinearLayout.LayoutParams(300, 100));
        layers.addView(new TextView(activity), new LinearLayout.LayoutParams(300, 100));
        panel.addView(layers);
        activity.setContentView(panel, new FrameLayout.LayoutParams(300, 100));
        // Layout and the scroll animations run as looper messages, so each step idles before the
        // scroll position is read.
        idle();

        panel.open();
        idle();
        assertTrue(panel.isScrolledDown());
        assertEquals(100, panel.getScrollY());
        panel.close();
        idle();
        assertEquals(0, panel.getScrollY());

        // An upward drag of 60 px, as traced in slideUp, leaves the panel fully on the second
        // layer at scrollY 100.
        slideUp(panel, 60);
        assertTrue(panel.isExpanded());
        assertEquals(100, panel.getScrollY());
        // A negative dy is a downward drag of 20 px; the panel stays expanded after it.
        slideUp(panel, -20);
        assertTrue(panel.isExpanded());

        panel.collapse();
        idle();
        // Once sliding is turned off, the same 60 px drag that opened the panel before leaves it
        // closed at scrollY 0.
        panel.setSlide(false);
        slideUp(panel, 60);
        assertFalse(panel.isOpen());
        assertEquals(0, panel.getScrollY());
    }

    @Test
    public void linearListShowsTheAdapterItemsAndFollowsItsChanges() {
        LinearLayoutForListView list = new LinearLayoutForListView(activity);
        List<String> items = new ArrayList<>();
        items.add("a");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items);
        list.setAdapter(adapter);
        assertEquals(1, list.getChildCount());
        // ArrayAdapter.add notifies its observers by default, and the list adds a second child for
        // the new item without any further call.
        adapter.add("b");
        assertEquals(2, list.getChildCount());
        assertEquals("b", ((TextView) list.getChildAt(1)).getText().toString());
    }

    @Test
    public void commentListAsksForMoreThroughEitherFormOfItsLoadListener() {
        // One list is shared by both listeners, so the final assertion checks the calls and their
        // order together.
        final List<String> calls = new ArrayList<>();
        DetailListView list = new DetailListView(activity);
        list.setOnLoadListener(new DetailListView.OnLoadListener() {
            @Override
            public void onLoad() {
                calls.add("onLoad");
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] { "a" }));
        // A 2000 px tall list with one item shows every row at once, so the end of the list is
        // already in view when the idle scroll state is reported.
        activity.setContentView(list, new FrameLayout.LayoutParams(300, 2000));
        idle();
        // 0 is AbsListView's SCROLL_STATE_IDLE, which is the scroll state that makes the list ask
        // for more here.
        list.onScrollStateChanged(list, 0);
        list.finishLoad();

        DetailListView list2 = new DetailListView(activity);
        // This listener overrides onLoadMore instead of onLoad, and the list still calls it.
        list2.setOnLoadListener(new DetailListView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                calls.add("onLoadMore");
            }
        });
        list2.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] { "a" }));
        activity.setContentView(list2, new FrameLayout.LayoutParams(300, 2000));
        idle();
        list2.onScrollStateChanged(list2, 0);
        assertEquals("[onLoad, onLoadMore]", calls.toString());
    }

    /**
     * The finger goes down at y 80 and ends at y 80 - dy, so a positive dy drags upward. For
     * example, dy 60 moves it to y 20 over 50 ms and lifts it 50 ms later.
     */
    private void slideUp(DetailButtomScrollView panel, int dy) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 80, 0);
        MotionEvent move = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 80 - dy, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 80 - dy, 0);
        panel.dispatchTouchEvent(down);
        panel.dispatchTouchEvent(move);
        panel.dispatchTouchEvent(up);
        idle();
    }

    private static void idle() {
        // Idling for one second runs the queued messages and moves the clock forward, so
        // time-based scroll animations reach their end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}

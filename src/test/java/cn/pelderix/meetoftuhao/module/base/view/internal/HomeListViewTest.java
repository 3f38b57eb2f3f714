/*
 * Builds a feed list with two rows in a tall frame, so after layout it already sits at its end.
 * The test then checks the scroll listener and the load-more gating. The load listener counts
 * calls, and the scroll listener records the view it is given.
 */
package cn.pelderix.meetoftuhao.module.base.view.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The feed list: its scroll listener is given the list itself, and when the list rests at its end the load
 * listener is asked for the next page, once until that page is complete.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeListViewTest {

    @Test
    public void restingAtTheEndAsksForTheNextPageAndScrollsReportTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomeListView list = new HomeListView(activity);
        final List<PLA_AbsListView> scrolled = new ArrayList<>();
        final int[] loads = { 0 };
        // Both switches are turned on, so the rest-at-end check runs. loads counts the asks for a
        // next page.
        list.setCanRefresh(true);
        list.setCanLoadMore(true);
        list.setOnLoadListener(new HomeListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loads[0]++;
            }
        });
        list.setOnMyScroll(new PLA_AbsListView.OnScrollListener() {
            @Override
            public void onScroll(PLA_AbsListView view, int first, int visible, int total) {
                scrolled.add(view);
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
        // 2000 px holds far more than two rows, so the list's end is in view without scrolling.
        activity.setContentView(list, new FrameLayout.LayoutParams(300, 2000));
        // Idling runs layout, which fires the first onScroll that scrolled records.
        shadowOf(Looper.getMainLooper()).idle();

        // The listener gets the list itself, not a wrapper.
        assertSame(list, scrolled.get(0));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second idle while a load is pending asks for nothing more, so the count stays at 1.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
        // Completing the page lets the next idle at the end ask again, bringing the count to 2.
        list.onLoadMoreComplete();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }
}

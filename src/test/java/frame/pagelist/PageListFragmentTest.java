/*
 * Tests the paged list screen under Robolectric. ListFragment pairs a String adapter with a parser
 * that turns a JSON answer holding items, page and more into a PageList. Each test first adds the
 * fragment with commitNow and then passes answers straight to onSuccess. One test drives
 * RefreshListView's scroll callbacks by hand to check that a running refresh holds back load-more.
 * Another checks that removing a fragment closes the progress dialog it showed, for both
 * ListFragment and a subclass of the app's BaseFragment.
 */
package frame.pagelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import frame.FrameTestApp;
import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.upload.HttpResponse;
import frame.upload.RequestConfig;
import frame.view.RefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A paged list screen: the first page's answer fills the list and lets it load more while the server says there
 * is more; the next page's answer is appended, and the list stops loading more when the server says it is the last.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameTestApp.class)
public class PageListFragmentTest {

    /**
     * A minimal adapter over Strings: each item is its own key, and each row is a new TextView
     * that ignores convertView, which is enough for tests that only count and read items.
     */
    public static class Adapter extends PagedAdapter<String> {
        public Adapter() {
            super(RuntimeEnvironment.getApplication(), new PageList<String>());
        }

        @Override
        public String getListKey() {
            return "";
        }

        @Override
        public String getCacheName() {
            // The tests expect "2" after an answer for page 2 and "3" after one for page 3, so
            // this reads whatever page the page list last took in.
            return getPageList().cacheName;
        }

        @Override
        public String getItemKey(String item) {
            return item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(getItemAt(position));
            return view;
        }
    }

    /**
     * The adapter is set in the constructor, so it exists before the fragment is attached and
     * before any answer arrives.
     */
    public static class ListFragment extends PageListFragment<String> {
        public ListFragment() {
            adapter = new Adapter();
        }

        @Override
        public int getLayoutId() {
            return R.layout.yh_datelist_nearby_listview;
        }

        @Override
        public int getListViewId() {
            return R.id.date_lv;
        }

        @Override
        public int getTitleViewId() {
            return R.id.date_lv_nullTx;
        }

        @Override
        public RequestConfig createRequest(String url) {
            // No request is built because the tests hand answers to onSuccess themselves.
            return null;
        }

        @Override
        public PageList<String> parsePageList(HttpResponse result) {
            // A missing page reads as 0 and a missing more as false through optInt and optBoolean.
            // The items array is required, though: without it optJSONArray gives null and the loop
            // throws a NullPointerException.
            JSONObject json = result.getJson();
            List<String> items = new ArrayList<String>();
            JSONArray array = json.optJSONArray("items");
            for (int i = 0; i < array.length(); i++) {
                items.add(array.optString(i));
            }
            PageList<String> page = new PageList<String>();
            page.setList(items);
            page.setPage(json.optInt("page"));
            page.setHasMore(json.optBoolean("more"));
            return page;
        }
    }

    /**
     * loadData is empty so the app's BaseFragment can be added without loading anything.
     */
    public static class AppFragment extends cn.pelderix.meetoftuhao.fragment.BaseFragment {
        @Override
        protected void loadData() {
        }
    }

    /**
     * Builds the JSON text that parsePageList reads; for example, answer(2, true, "a", "b") gives
     * items ["a","b"], page 2 and more true, though JSONObject does not fix the key order.
     */
    private static HttpResponse answer(int page, boolean more, String... items) throws Exception {
        return new HttpResponse(new JSONObject().put("items", new JSONArray(Arrays.asList(items)))
                .put("page", page).put("more", more).toString());
    }

    @Test
    public void firstPageThenMoreUntilTheLast() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The second argument is the request code. With more set to true, the test expects the two
        // rows plus one footer, which lets the list load more.
        fragment.onSuccess(answer(2, true, "a", "b"), 1);
        assertEquals(2, fragment.adapter.getCount());
        assertEquals(1, fragment.listView.getFooterViewsCount());
        assertEquals("2", fragment.adapter.getCacheName());

        // The page 3 answer has more set to false, so its single item must land after a and b, and
        // hasMore must turn false.
        fragment.onSuccess(answer(3, false, "c"), 3);
        assertEquals(Arrays.asList("a", "b", "c"), fragment.adapter.getPageList().getList());
        assertEquals("3", fragment.adapter.getCacheName());
        assertFalse(fragment.adapter.getPageList().hasMore());
    }

    @Test
    public void failedFirstPageEndsTheRefreshing() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // the status key is hidden (""): a non-zero status is a failure
        fragment.onSuccess(new HttpResponse(new JSONObject().put("", 1).toString()), 1);
        assertEquals(View.GONE, fragment.listView.findViewById(com.goldmelt.morse.R.id.fa).getVisibility());
    }

    @Test
    public void noLoadMoreWhileAStartedRefreshRuns() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RefreshListView list = new RefreshListView(activity);
        // A one-element array lets the anonymous listener count its calls, because a local int
        // could not be changed from inside it.
        final int[] loads = {0};
        list.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
            }
        });
        list.setOnLoadListener(new RefreshListView.LoadListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        list.startRefresh();
        list.onScroll(list, 0, 2, 2); // the end of the list is in view
        // Going idle with the last row in view is when a load-more would fire; because
        // startRefresh is still running, the count must stay 0.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(0, loads[0]);
    }

    @Test
    public void removedFragmentClosesItsLoadingDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ListFragment fragment = new ListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // The dialog is shown before removal so that one is up when the fragment goes, and
        // progressDialog is read directly afterward.
        fragment.showProgress(null);
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        assertFalse(fragment.progressDialog.isShowing());

        AppFragment appFragment = new AppFragment(); // the app's own base fragment does the same
        // This fragment is added with no container and a null tag, since the test only checks its
        // dialog.
        activity.getSupportFragmentManager().beginTransaction().add(appFragment, null).commitNow();
        appFragment.showLoadingDialog(null);
        activity.getSupportFragmentManager().beginTransaction().remove(appFragment).commitNow();
        assertFalse(appFragment.progressDialog.isShowing());
    }
}

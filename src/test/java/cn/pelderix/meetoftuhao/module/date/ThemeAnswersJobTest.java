package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.InterestListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import frame.cache.CacheManager;
import frame.cache.PrefStore;
import frame.http.FrameCallback;
import frame.upload.HttpResponse;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A theme's detail and the people interested in my dates show the server's answers. No answer comes back
 * from the server here (posts fail on charset "", HttpRequester.java:384), so each is handed over as
 * BaseRequestHandler hands it (handOver). Every key is ""
 * (hidden strings), so an answer's one value under "" is the list that the parsers read, and its status is 0.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeAnswersJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void clear() throws Exception {
        MyApplication.deviceInfo = null;
        MyApplication.currentUser = null;
        // the screens cache what they parsed, one write after another: once a later write is in, drop them all
        CacheManager.putAsync("done", "");
        while (new CacheManager<Object>().get("done") == null) {
            Thread.sleep(10);
        }
        for (String key : new String[] {"7", "1", "done"}) {
            CacheManager.remove(key);
        }
    }

    @Test
    public void themeDetailShowsTheSectionsParsedInTheBackground() throws Exception {
        TestMyApplication.setDeviceScreen();

        // opened as the theme list opens it: the theme's id in the intent
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateThemeDetailActivity.class)
                .putExtra("", "7");
        DateThemeDetailActivity detail = Robolectric.buildActivity(DateThemeDetailActivity.class, intent).setup().get();
        // its own request goes out and fails (see above) before the answer is handed over
        server.await(Constants.instance.longOnlyUrl);
        server.settle();
        handOver(detail, "{\"\":[{\"\":\"Lake walk\"},{\"\":\"Tea house\"}]}", 211);

        ListView list = detail.findViewById(R.id.yh_theme_detail_listview);
        assertRows(list, R.id.theme_detail_item_tx, "Lake walk", "Tea house");
    }

    @Test
    public void themeWithALatitudeButNoLongitudeOpensWithoutItsMapButton() throws Exception {
        TestMyApplication.setDeviceScreen();
        // the theme as its last answer left it in the cache: set by hand, as both values are read under the one key ""
        DateThemeDetail cached = new DateThemeDetail();
        cached.setLatitude(30.5);
        CacheManager.memCache.put("7", cached);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateThemeDetailActivity.class)
                .putExtra("", "7");
        DateThemeDetailActivity detail = Robolectric.buildActivity(DateThemeDetailActivity.class, intent).setup().get();
        assertEquals(View.GONE, detail.findViewById(R.id.yh_theme_detail_map_btn).getVisibility());
    }

    @Test
    public void interestListShowsBothPages() throws Exception {
        User me = new User();
        me.setUserId(1L);
        me.setGender(0);
        MyApplication.currentUser = me;
        // the screen reads my id under "" as a string (InterestListActivity.java:80) and, last in onCreate, the sex
        // choice under "" as an int (:373), which throws: by then the list is set up and its first request sent
        PrefStore.saveString("", "1");
        ActivityController<InterestListActivity> controller = Robolectric.buildActivity(InterestListActivity.class);
        try {
            controller.create();
        } catch (ClassCastException expected) {
        }
        InterestListActivity interest = controller.get();
        server.await(Constants.instance.longLongIntUrl);
        server.settle();

        handOver(interest, page("Ann", "Bea"), 31);
        ListView list = interest.findViewById(R.id.yh_date_theme_interest_lv);
        assertRows(list, R.id.interest_item_name_tx, "Ann", "Bea");
        handOver(interest, page("Cai"), 32);
        assertRows(list, R.id.interest_item_name_tx, "Ann", "Bea", "Cai");
    }

    @Test
    public void singleThemeStartedWithoutAThemeIdCloses() {
        TestMyApplication.setDeviceScreen();
        // as a signed-out "interested" tap sends it through the log-in (SingleThemeActivity.java:154): a fresh
        // start with only that flag, no theme id and no saved state, so there is no theme whose list it could ask for
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleThemeActivity.class)
                .putExtra("", true);
        assertTrue(Robolectric.buildActivity(SingleThemeActivity.class, intent).create().get().isFinishing());
    }

    /** As BaseRequestHandler hands an answer over: the background step on a thread of its own, then the main thread. */
    private static void handOver(FrameCallback screen, String json, int code) throws Exception {
        HttpResponse answer = new HttpResponse(json);
        Thread background = new Thread(() -> screen.onSuccessInBackground(answer, code));
        background.start();
        background.join();
        screen.onSuccess(answer, code);
    }

    private static String page(String... names) {
        StringBuilder items = new StringBuilder();
        for (String name : names) {
            items.append(items.length() == 0 ? "" : ",").append("{\"\":\"").append(name).append("\"}");
        }
        return "{\"\":[" + items + "]}";
    }

    /** The list's rows (between its headers and footers) show these texts in the view with this id. */
    private static void assertRows(ListView list, int textId, String... texts) {
        int headers = list.getHeaderViewsCount();
        assertEquals(texts.length, list.getAdapter().getCount() - headers - list.getFooterViewsCount());
        for (int i = 0; i < texts.length; i++) {
            View row = list.getAdapter().getView(headers + i, null, list);
            assertEquals(texts[i], ((TextView) row.findViewById(textId)).getText().toString());
        }
    }

    @Test
    public void themeWhoseDetailFailedToLoadTakesMapAndWantGoTapsWithoutCrashing() throws Exception {
        TestMyApplication.setDeviceScreen();
        User me = new User();
        me.setUserId(1L);
        MyApplication.currentUser = me;
        // nothing cached and the detail answer is a failure: the screen stays open with no detail
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateThemeDetailActivity.class)
                .putExtra("", "7");
        DateThemeDetailActivity detail = Robolectric.buildActivity(DateThemeDetailActivity.class, intent).setup().get();
        server.await(Constants.instance.longOnlyUrl);
        server.settle();
        handOver(detail, "{\"\":1}", 211);

        detail.findViewById(R.id.yh_theme_detail_map_btn).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        // "want to go" is taken back and the server agrees
        detail.findViewById(R.id.yh_theme_detail_wantgo_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        handOver(detail, "{\"\":0}", 201);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.yh_theme_detail_wantgo_img).getVisibility());
    }
}

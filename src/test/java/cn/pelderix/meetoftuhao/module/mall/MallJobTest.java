/*
 * Drives the mall flow under Robolectric. A signed-in user opens MallActivity, which sends a
 * request to the stub server. Clicking the second category cell stores the jump target in the
 * static MyApplication.jumpMall and starts MallDetailActivity. The test then builds that detail
 * page from the recorded intent, feeds its goods fragment a server answer by hand, and checks how
 * many rows the adapter reports. signOut resets the shared static fields after each run.
 */
package cn.pelderix.meetoftuhao.module.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.fragment.GoodsListFragment;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import frame.upload.HttpResponse;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MallJobTest {
    /**
     * Each test gets its own stub server; await checks that a request for a given URL reached it.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * These statics outlive the test, so a later test would otherwise start signed in or with a
     * stale jump target.
     */
    @After
    public void signOut() {
        MyApplication.currentUser = null;
        MyApplication.jumpMall = null;
        MyApplication.deviceInfo = null;
    }

    @Test
    public void aGarmentCategoryOpensTheGoodsPageForThatCategory() throws Exception {
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
        // the mall as the gift page opens it
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        // setup runs the activity up to resumed, so its request has been sent by now; a null from
        // await would mean it never arrived.
        assertNotNull(server.await(Constants.instance.emptyUrl));

        GridView garments = mall.findViewById(R.id.mall_commodity_gridview);
        // The GridView has no window, so it creates no cells until it is measured and laid out;
        // after this, getChildAt(1) exists.
        garments.measure(0, 0);
        garments.layout(0, 0, 480, 2000);
        garments.getChildAt(1).performClick(); // the second category: shoulders (6)
        Intent next = shadowOf(mall).getNextStartedActivity();
        assertEquals(MallDetailActivity.class.getName(), next.getComponent().getClassName());
        // The category is read back from the static jumpMall: the second cell gives type 1 and
        // value 6.
        assertEquals(1, MyApplication.jumpMall.jumpType);
        assertEquals(6, MyApplication.jumpMall.jumpValue);

        // the goods page shows every goods of the server's answer, two to a row (every hidden key reads the same
        // value: ids 1, 2, 3)
        TestMyApplication.setDeviceScreen(); // as the skipped main-process start (MyApplication.java:354) sets it
        // The helper builds the detail activity from the recorded intent and returns the fragment
        // placed in mall_detail_rl.
        GoodsListFragment goods = TestMyApplication.startWithoutListLoad(
                Robolectric.buildActivity(MallDetailActivity.class, next), R.id.mall_detail_rl);
        // The answer goes straight to the fragment's result callback with request code 1 and
        // carries three goods.
        goods.onResult(new HttpResponse("{\"\":[{\"\":1},{\"\":2},{\"\":3}]}"), 1);
        // Three goods at two to a row give 2 rows (3 / 2 rounded up), so the adapter counts rows
        // rather than goods.
        assertEquals(2, goods.getAdapter().getCount());
    }
}

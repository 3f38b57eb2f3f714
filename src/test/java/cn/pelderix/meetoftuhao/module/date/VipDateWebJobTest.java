package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.VipH5DateListActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The city-date web tab (CityDateWebFragment) as the VIP date list hosts it: it loads the page of the
 * signed-in user; the first back press only warns, a second one within two seconds closes the list.
 */
@RunWith(RobolectricTestRunner.class)
public class VipDateWebJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void signOut() {
        MyApplication.currentUser = null;
    }

    @Test
    public void webTabLoadsMyPageAndBackTwiceCloses() {
        User me = new User();
        me.setUserId(42L);
        MyApplication.currentUser = me;
        VipH5DateListActivity activity = Robolectric.buildActivity(VipH5DateListActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        WebView web = activity.findViewById(R.id.fragment_vip_city_date_wb);
        // the page's address is hidden text, the user's id and sign; the id is what is left of it here
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("42"));

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}

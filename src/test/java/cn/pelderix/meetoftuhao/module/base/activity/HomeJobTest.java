package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    @After
    public void signOut() {
        MyApplication.currentUser = null;
    }

    @Test
    public void bottomBarOpensHomeAndLeavesTheSelectedTabWhereItIs() throws Exception {
        User me = new User();
        me.setUserId(1L);
        MyApplication.currentUser = me;
        // the messages tab, opened as the bottom bar opens its pages
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, tab).setup().get();

        news.findViewById(R.id.main_bottom_btn2).performClick();
        assertNull(shadowOf(news).getNextStartedActivity());

        news.findViewById(R.id.main_bottom_btn3).performClick();
        Intent home = shadowOf(news).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, home.getFlags());
        // HomeActivity goes no further: MyApplication's start was skipped (no instance for the channel in
        // HomeActivity.onCreate, no device info for HomeFragment)
    }
}

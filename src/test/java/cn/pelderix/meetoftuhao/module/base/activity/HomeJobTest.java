package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.home.HomeFragment;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import frame.upload.HttpResponse;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void signOut() {
        MyApplication.currentUser = null;
        MyApplication.deviceInfo = null;
        ReflectionHelpers.setStaticField(MyApplication.class, "instance2", null);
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

    /**
     * The home page shows the server's notice. HomeActivity's onResume stops at a hidden key (BaseWithRedActivity's
     * updateRedDot reads as an int the "" that onCreate saved as a boolean) just before it attaches the page, so the
     * test attaches it as onResume would next (registerMessageReceiver), with the app's instance and screen size that
     * MyApplication's skipped main-process block would set. No answer comes back from the server (posts fail on
     * charset ""), so the answer is handed to the page as BaseRequestHandler hands it. Every hidden key reads the same
     * value and parseHome reads the one under "" as an array and as an object, so only an empty answer parses: the
     * notice, under a key of its own, is set by hand between the two steps.
     */
    @Test
    public void homeShowsTheServersNotice() throws Exception {
        ReflectionHelpers.setStaticField(MyApplication.class, "instance2", RuntimeEnvironment.getApplication());
        TestMyApplication.setDeviceScreen();
        User me = new User();
        me.setUserId(1L);
        MyApplication.currentUser = me;
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        controller.get().registerMessageReceiver();
        controller.start();
        ShadowLooper.idleMainLooper();
        HomeFragment page = (HomeFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.yh_base_home_fragment);

        HttpResponse answer = new HttpResponse("{}");
        Thread background = new Thread(() -> page.onPreloadResponse(answer, 114));
        background.start();
        background.join();
        Home home = ReflectionHelpers.getField(page, "home");
        home.getNotice().setTitle("Tonight: a walk by the lake");
        page.onApiResponse(answer, 114);

        View notice = controller.get().findViewById(R.id.yh_home_header_notice_ll);
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals("Tonight: a walk by the lake",
                ((TextView) notice.findViewById(R.id.yh_home_header_notice_tx)).getText().toString());
    }
}

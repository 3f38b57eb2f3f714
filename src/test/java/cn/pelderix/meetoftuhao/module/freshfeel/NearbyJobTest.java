package cn.pelderix.meetoftuhao.module.freshfeel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.freshfeel.activity.NearbyActivity;
import cn.pelderix.meetoftuhao.module.freshfeel.fragment.NearbyListFragment;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.upload.HttpResponse;
import io.rong.imkit.RongIM;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A user on the nearby grid whom I have greeted before gets a chat button, and it opens our chat. The start
 * skips MyApplication's main-process block (MyApplication.java:354), so the test sets MyApplication.deviceInfo as
 * its initDeviceInfo does and inits the IM, then connects the IM as the log-in does (connectRongIm's
 * RongIM.connect; its unread observer is left out: it puts an int under the one hidden pref key, which the
 * analytics then read as a long and throw, Analytics.java:83 from NearbyActivity.java:375). The page is only
 * created: onResume reads that key as a boolean and throws (NearbyActivity.java:461), and the list fragment's view
 * can't be made (its cache key is "", for which CacheManager.java:34 gives nothing, and then PageListFragment.java:84
 * asks NetworkUtils, whose getSystemService("") is null). No page comes back from the server
 * (posts fail on charset "", HttpRequester.java:384), so the grid's adapter is given the page that the fragment
 * parses from a good answer. A user not yet greeted can't be shown (the greet button's colour is hidden, Color.parseColor(""),
 * NearbyGridAdapter.java:223), and the greet is never sent (NearbyActivity.java:190 compares with "").
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void clear() {
        RongIM.init(RuntimeEnvironment.getApplication());
        MyApplication.deviceInfo = null;
        MyApplication.currentUser = null;
    }

    @Test
    public void greetedUsersChatButtonOpensTheirChat() throws Exception {
        TestMyApplication.setDeviceScreen();
        RongIM.init(RuntimeEnvironment.getApplication());
        User me = new User();
        me.setUserId(1L);
        me.setCity("1");
        MyApplication.currentUser = me;
        RongIM.connect(me.getCity(), null);
        ShadowLooper.idleMainLooper();

        // opened as the start opens it when the location is known (LoadingActivity.goToNearby)
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NearbyActivity.class).putExtra("", true);
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class, start).create().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = nearby.findViewById(R.id.nearby_viewpager);
        NearbyListFragment list = (NearbyListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        PagedAdapter<User> grid = list.adapter;
        // three users, as the server answers (every hidden key reads the same value: ids 7, 8, 9), each greeted
        // before and with no call account: the rank and the client id are under keys of their own
        PageList<User> answer = list.parsePageList(new HttpResponse("{\"\":[{\"\":7},{\"\":8},{\"\":9}]}"));
        for (User u : answer.getList()) {
            u.setRank(1);
            u.setClientId(0L);
        }
        grid.replacePages(answer);
        assertEquals(2, grid.getCount());

        View row = grid.getView(1, null, new ListView(nearby));
        assertEquals("9", ((TextView) row.findViewById(R.id.nearby_gird_left_name)).getText().toString());
        row.findViewById(R.id.nearby_gird_left_btn_ll).performClick();
        ShadowLooper.idleMainLooper();

        Intent chat = shadowOf(nearby).getNextStartedActivity();
        assertEquals("9", chat.getData().getQueryParameter("targetId"));
        assertEquals("9", chat.getData().getQueryParameter("title"));
        assertEquals(ChatFragmentActivity.class.getName(),
                nearby.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
    }
}

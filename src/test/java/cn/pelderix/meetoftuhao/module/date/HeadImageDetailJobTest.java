package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.date.activity.HeadImageDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.PrefStore;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A replier's photo page asks for the photos and leads to that user's home, or to mine when it is me. */
@RunWith(RobolectricTestRunner.class)
public class HeadImageDetailJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void signOut() {
        MyApplication.currentUser = null;
    }

    @Test
    public void homeButtonOpensThatUsersHome() throws Exception {
        User me = new User();
        me.setUserId(1L);
        MyApplication.currentUser = me;

        HeadImageDetailActivity other = open(7L);
        assertNotNull(server.await(Constants.instance.longIntUrl));
        other.findViewById(R.id.photo_detail_home).performClick();
        assertEquals(OthersHomeActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertEquals(7L, PrefStore.getLong2(""));

        HeadImageDetailActivity mine = open(1L);
        mine.findViewById(R.id.photo_detail_home).performClick();
        assertEquals(MeHomeActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opened as the nearby list opens it: the user in the intent. Not laid out: the photo pages read the screen
     * size from MyApplication.deviceInfo, which stays null (hidden strings, see the report).
     */
    private static HeadImageDetailActivity open(long userId) {
        User user = new User();
        user.setUserId(userId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeadImageDetailActivity.class)
                .putExtra("", user);
        return Robolectric.buildActivity(HeadImageDetailActivity.class, intent).create().start().resume().get();
    }
}

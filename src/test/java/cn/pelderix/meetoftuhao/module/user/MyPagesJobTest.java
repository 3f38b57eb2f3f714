package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.PersonalHome;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.PrefStore;
import frame.upload.HttpResponse;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MyPagesJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void signOut() {
        MyApplication.currentUser = null;
    }

    @Test
    public void minePageOpensMyHomeAndTheListsOpenAnotherUsersHome() throws Exception {
        // signed in as the log-in leaves it (every hidden key reads the same value: user 7, 7 coins)
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("7", ((TextView) mine.findViewById(R.id.user_mine_fcoin_tx)).getText().toString());

        mine.findViewById(R.id.user_mine_personal_rl).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(MeHomeActivity.class.getName(), next.getComponent().getClassName());
        MeHomeActivity home = Robolectric.buildActivity(MeHomeActivity.class, next).setup().get();
        assertEquals("7", ((TextView) home.findViewById(R.id.user_me_home_user_id_tx)).getText().toString());
        assertNotNull(server.await(Constants.instance.longIdAltUrl));
        // (its tries end in a failure that closes the loading dialog; only then are all its requests in)
        for (int i = 0; i < 20 && home.progressDialog.isShowing(); i++) {
            server.settle();
        }

        // a list opens another user's page: it asks the server for that user's home
        int asked = server.requests().size();
        PrefStore.saveLong(StringDecoder.decode(""), 8L);
        OthersHomeActivity others = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
        for (int i = 0; i < 20 && server.requests().size() == asked; i++) {
            server.settle();
        }
        assertFalse(others.isFinishing());
        assertTrue(server.requests().size() > asked);
        assertEquals("/long-id-alt", server.requests().get(asked).path);

        // ... and the same list row for myself opens my own page instead
        PrefStore.saveLong(StringDecoder.decode(""), 7L);
        OthersHomeActivity self = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
        assertTrue(self.isFinishing());
        assertEquals(MeHomeActivity.class.getName(),
                shadowOf(self).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Its answers can't come back (posts fail on the hidden charset, HttpRequester.java:384), and the home's answer
     * stops at the hidden database name (UserInfoDao), so the page gets by hand the user and follow state that answer
     * sets, and is handed the follow answer as BaseRequestHandler hands it.
     */
    @Test
    public void followingAnotherUserAddsOneToTheFansShownAndLeavesTheVipLevel() throws Exception {
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
        PrefStore.saveLong(StringDecoder.decode(""), 8L);
        OthersHomeActivity others = Robolectric.buildActivity(OthersHomeActivity.class).setup().get();
        // every hidden key of the home reads 0: not followed yet, 0 fans, VIP level 0
        PersonalHome home = JsonParser.parsePersonalHome(new JSONObject("{\"\":{\"\":0}}"));
        // province and city under keys of their own (shown cut at hidden suffixes)
        home.getUser().setProvince("Guangdong");
        home.getUser().setCity("Shenzhen");
        ReflectionHelpers.setField(others, "personalHome", home);
        ReflectionHelpers.setField(others, "user", home.getUser());

        others.findViewById(R.id.user_others_home_attend_img).performClick();
        assertNotNull(server.await(Constants.instance.idUrl));
        others.handleResponse(new HttpResponse("{\"\":0}"), 113);
        assertEquals("1", ((TextView) others.findViewById(R.id.user_others_home_fans_no_tx)).getText().toString());
        assertEquals(Integer.valueOf(0), home.getUser().getVipLevel());
    }

    @Test
    public void theBoundPhoneRowHandsTheBoundNumberToTheCashSettings() throws Exception {
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
        // the number as the binding screen stores it; the page is only created, as its start reads a flag under
        // the same hidden key as a boolean
        PrefStore.saveString(StringDecoder.decode(""), "13800138000");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).create().get();
        mine.findViewById(R.id.user_mine_phone_rl).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(CashSetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", next.getStringExtra(StringDecoder.decode("")));
    }
}

package cn.pelderix.meetoftuhao.module.agoracall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.bean.Agora;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.activity.ChatSingleCallActivity;
import cn.pelderix.meetoftuhao.net.NetworkUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

/**
 * Calls: a signed-in user's call screen, opened as a caller opens it once the server grants the call
 * (OthersHomeActivity.java:594), as far as the program goes. The start skips MyApplication's main-process block (the
 * process name comes through getSystemService(""), MyApplication.java:288), so the test sets what it would: the app's
 * instance (MyApplication.java:292), which the screen's fields need (ChatSingleCallActivity.java:127), and the screen
 * size. The screen then stops in onCreate: NetworkUtils' getSystemService("") is null (ChatSingleCallActivity.java:861,
 * NetworkUtils.java:19), and no service under "" could pass, as the same name gives the Vibrator (:869). So the invite
 * to the offline peer, its failure, the call-state report (:1425, :600) and the close are never reached. Past it the
 * path would stop again: the caller's four extras all go under "", leaving only the call type, which handleIntent
 * casts to the User (:657); and the signalling never logs in, as SignalingService.java:61 reads its action from the
 * key that then holds the account, so signalingApi stays null (:676).
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    private ActivityController<ChatSingleCallActivity> call;

    @After
    public void clear() {
        if (call != null) {
            MyApplication.removeActivity(call.get());
        }
        ReflectionHelpers.setStaticField(MyApplication.class, "instance2", null);
        MyApplication.deviceInfo = null;
        MyApplication.currentUser = null;
    }

    @Test
    public void aSignedInCallStopsAtTheScreensNetworkCheck() throws Exception {
        ReflectionHelpers.setStaticField(MyApplication.class, "instance2", RuntimeEnvironment.getApplication());
        TestMyApplication.setDeviceScreen();
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;

        User peer = new User();
        peer.setUserId(8L);
        peer.setLevel(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSingleCallActivity.class)
                .putExtra("", peer).putExtra("", new Agora()).putExtra("", false).putExtra("", Integer.valueOf(1002));
        call = Robolectric.buildActivity(ChatSingleCallActivity.class, intent);

        NullPointerException stop = assertThrows(NullPointerException.class, call::create);
        assertEquals(NetworkUtils.class.getName(), stop.getStackTrace()[0].getClassName());
        assertFalse(call.get().isFinishing());
        server.settle();
        String callState = Constants.instance.callStateUrl.substring(Constants.basePrefix.length());
        for (StubServer.Request r : server.requests()) {
            assertFalse(r.path.equals(callState));
        }
    }
}

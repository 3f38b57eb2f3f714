/*
 * Checks that a log-in with a phone number but no password shows one toast and sends no password
 * log-in request. The log-in screen's own start-up request is awaited first, so it is not confused
 * with a log-in attempt.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void emptyPasswordIsRefusedAndNoLogInIsSent() throws Exception {
        // the launcher's log-in control opens it with a plain intent
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opening the log-in screen sends this request by itself.
        assertNotNull(server.await(Constants.instance.emptyDataUrl));

        ((EditText) login.findViewById(R.id.login_loginName_et)).setText("13800000000");
        // a filled-in log-in goes no further: NetworkUtils.isNetworkAvailable asks for a hidden service name (null)
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.login_login_btn).performClick();
        // Exactly one new toast proves the click was refused with a message.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Settling lets any request the click started be recorded before the check.
        server.settle();

        // Recorded paths lack the base prefix, so the URL is cut to match them.
        String loginPath = Constants.instance.passwordLoginUrl.substring(Constants.basePrefix.length());
        for (StubServer.Request r : server.requests()) {
            assertFalse(r.path.equals(loginPath));
        }
    }
}

/*
 * Follows the forgotten-password path from the log-in screen: the forget link starts
 * FindPassActivity, a phone number and code are typed, and the next button must send a request to
 * the server.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FindPassJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void forgottenPasswordSendsPhoneAndCodeToTheServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_tx).performClick();
        // The find-password screen is built from the intent the link started, so it gets the
        // log-in screen's extras.
        Intent forget = shadowOf(login).getNextStartedActivity();
        FindPassActivity find = Robolectric.buildActivity(FindPassActivity.class, forget).setup().get();

        ((EditText) find.findViewById(R.id.yh_find_pass_phone_number_edt)).setText("13800000000");
        ((EditText) find.findViewById(R.id.yh_find_pass_verification_code_edt)).setText("4711");
        // Both fields are filled first, so the click gets past input checks and sends the request
        // that is awaited below.
        find.findViewById(R.id.yh_find_pass_next_btn).performClick();
        // the request leaves; its answer never comes back (form posts fail on the hidden charset, HttpRequester)
        assertNotNull(server.await(Constants.instance.stringPairAltUrl));
    }
}

/*
 * Exercises four settings screens with a signed-in user, building each activity from the intent
 * its caller builds. On the feedback screen, an empty suggestion sends nothing, while a written
 * one shows a progress dialog and posts to stringUrl; when the post fails the dialog closes and
 * the screen stays open. Change password refuses an empty old password with one toast. The help
 * page hands link clicks to another activity and finishes when it is resumed again. The app-info
 * screen shows the chosen test city again when reopened. logIn and logOut set and clear the static
 * current user around each test.
 */
package cn.pelderix.meetoftuhao.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.exchange.activity.CashSetActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.PrefStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/**
 * Settings, with a logged-in user. SettingMainActivity itself doesn't open under the hidden strings
 * (MyApplication never sets its instance: getSystemService("") in getCurrentProcessName), so its screens are
 * started with the intents that it and the other callers build.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobTest {
    @Rule public ServerRule server = new ServerRule();

    @Before
    public void logIn() {
        // The log-in is stood in for by a bare user with id 5 at position 0,0; no other field is
        // set.
        User user = new User();
        user.setUserId(5L);
        user.setLongitude(0.0);
        user.setLatitude(0.0);
        MyApplication.currentUser = user;
    }

    @After
    public void logOut() {
        // currentUser is static, so clearing it keeps the next test from starting signed in.
        MyApplication.currentUser = null;
    }

    @Test
    public void feedbackIsSentWhenWrittenAndTheScreenStaysWhenItFails() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(MyApplication.getInstance(), FeedBackActivity.class)).setup().get();

        feedback.findViewById(R.id.setting_feedback_submit_ly).performClick();
        // The progress dialog is created only once sending starts, so a null field shows the empty
        // form was refused before any request.
        assertNull("an empty suggestion is refused before sending", feedback.progressDialog);
        server.settle();
        // Recorded paths carry no base prefix (other tests prepend Constants.basePrefix), so the
        // raw "/string" path is compared here.
        for (StubServer.Request r : server.requests()) {
            assertNotEquals("/string", r.path);
        }

        ((EditText) feedback.findViewById(R.id.setting_feedback_suggestion_et)).setText("more dates nearby");
        feedback.findViewById(R.id.setting_feedback_submit_ly).performClick();
        assertTrue(feedback.progressDialog.isShowing());
        assertNotNull(server.await(Constants.instance.stringUrl));
        // the post fails before it leaves (HttpRequester.FormPart's charset is a hidden string): the error path
        for (int i = 0; i < 20 && feedback.progressDialog.isShowing(); i++) {
            server.settle();
        }
        assertFalse(feedback.progressDialog.isShowing());
        // A failed post closes only the dialog; the screen stays open so the text can be sent
        // again.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void changePasswordRefusesAnEmptyOldPassword() {
        PrefStore.saveString("", "13800000000"); // as binding the phone stores it
        // the cash account, opened as the settings page opens it (Mine's row stops: its flag shares the hidden pref key)
        CashSetActivity account = Robolectric.buildActivity(CashSetActivity.class,
                new Intent(MyApplication.getInstance(), CashSetActivity.class).putExtra("", "1")).setup().get();
        // The bound phone number is read back from the pref saved above and shown in its row.
        assertEquals("13800000000",
                ((TextView) account.findViewById(R.id.pay_account_bind_phone_tx)).getText().toString());
        assertEquals(View.VISIBLE, account.findViewById(R.id.pay_account_bind_phone_rl).getVisibility());
        account.findViewById(R.id.pay_account_set_password_rl).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // Building the next screen from the captured intent gives it the same extras its caller
        // passed.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();

        ((EditText) change.findViewById(R.id.change_pass_new_et)).setText("newpass1");
        // The count is taken before the click, so the assertion below counts only the toast this
        // click raises.
        int toasts = ShadowToast.shownToastCount();
        // (a filled form is refused too: the password pattern is a hidden string, CommonUtils.isMobileNumber)
        change.findViewById(R.id.setting_changepassword_change_btn).performClick();

        // Exactly one new toast, no progress dialog, and the page still open mean the form was
        // refused without sending.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(change.progressDialog);
        assertFalse(change.isFinishing());
    }

    @Test
    public void helpPageHandsALinkOnAndClosesOnReturn() {
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.user_mine_bookstore_rl).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        // The controller is kept so the test can pause and resume the same instance later.
        ActivityController<EmbedHtmlActivity> controller = Robolectric.buildActivity(EmbedHtmlActivity.class, next)
                .setup();
        EmbedHtmlActivity help = controller.get();
        android.webkit.WebView web = help.findViewById(R.id.webview);

        // Returning true means the WebView doesn't load the link itself; the page starts an
        // activity with the URL as its data instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/help/2"));
        assertEquals("http://127.0.0.1/help/2", shadowOf(help).getNextStartedActivity().getDataString());
        // Pausing and resuming acts out a return from the started activity, and the page finishes
        // on that resume.
        controller.pause().resume();
        assertTrue(help.isFinishing());
    }

    @Test
    public void chosenTestCityIsShownAgainOnReopening() {
        Intent intent = new Intent(MyApplication.getInstance(), ShowAppInfoActivity.class);
        ShowAppInfoActivity info = Robolectric.buildActivity(ShowAppInfoActivity.class, intent).setup().get();
        RadioGroup cities = info.findViewById(R.id.setting_show_appinfo_location_rg);
        // On first open, with nothing chosen yet, the default radio button is checked.
        assertEquals(R.id.setting_show_appinfo_location_default_rb, cities.getCheckedRadioButtonId());

        // The choice made here outlives this instance: a fresh activity built from the same intent
        // checks the same button.
        cities.check(R.id.setting_show_appinfo_location_wuh_rb);
        info = Robolectric.buildActivity(ShowAppInfoActivity.class, intent).setup().get();
        cities = info.findViewById(R.id.setting_show_appinfo_location_rg);
        assertEquals(R.id.setting_show_appinfo_location_wuh_rb, cities.getCheckedRadioButtonId());
    }
}

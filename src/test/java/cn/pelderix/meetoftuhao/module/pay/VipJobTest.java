/*
 * Follows the VIP path for a signed-in user who is not a VIP. Tapping the VIP row on MineActivity
 * starts VipActivity. The test then opens VipActivity on its own, waits until its info request
 * reaches the stub server, and checks that the non-VIP layout is shown. Pressing back raises a
 * PayPromptDialog, and its stay button keeps the page open. signOut clears the static current user
 * after each test.
 */
package cn.pelderix.meetoftuhao.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VipJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void signOut() {
        MyApplication.currentUser = null;
    }

    @Test
    public void mineOpensVipWhichAsksForPackagesAndHoldsANonVipUserBack() throws Exception {
        // signed in as the log-in leaves it, not a VIP
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
        // setup brings the page to resumed, so the VIP row's click handler is already attached.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        mine.findViewById(R.id.user_mine_vip_rl).performClick();
        // The shadow records the started intent instead of launching it, and the test checks only
        // its target class.
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(VipActivity.class.getName(), next.getComponent().getClassName());

        // Mine's two extras share the hidden key, so the page is opened as the date screens open it (no extras)
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        // setup has already issued the request, so await returns it at once; null would mean the
        // page never asked.
        assertNotNull(server.await(Constants.instance.vipInfoUrl));
        // With a user parsed as non-VIP, the non-VIP block is visible and the VIP block is gone.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_novip_ll).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.vip_isvip_rl).getVisibility());

        // leaving unpaid asks first, and staying keeps the page
        vip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs anything the back key posted to the main looper before the test looks for the
        // dialog.
        ShadowLooper.idleMainLooper();
        // ShadowDialog keeps the most recently shown dialog, so this finds the prompt without
        // holding a reference to it.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof PayPromptDialog && prompt.isShowing());
        prompt.findViewById(R.id.yh_pay_prompt_dialog_stay_btn).performClick();
        assertFalse(vip.isFinishing());
    }
}

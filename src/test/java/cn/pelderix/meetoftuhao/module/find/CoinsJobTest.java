/*
 * Signs in by parsing a log-in answer with JsonParser.parseUser2, then walks the coin pages. The
 * mine page opens the coin page, which shows the balance, asks for today's sign-in status and
 * opens the sign calendar. The bill exchange page refuses an empty number without sending a
 * request. Two tests bind the sign calendar's SignAdapter by hand to check that a cell's missed
 * mark follows the day it is bound to. MyApplication.currentUser is the only shared state, and it
 * is cleared after each test.
 */
package cn.pelderix.meetoftuhao.module.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.module.find.activity.ExchangeBillActivity;
import cn.pelderix.meetoftuhao.module.find.activity.GainFcionActivity;
import cn.pelderix.meetoftuhao.module.find.activity.SignActivity;
import cn.pelderix.meetoftuhao.module.find.sign.SignAdapter;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import java.util.Arrays;
import java.util.Vector;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinsJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void signOut() {
        MyApplication.currentUser = null;
    }

    @Test
    public void mineOpensCoinsWhichChecksTodaysSignInAndOpensTheSignCalendar() throws Exception {
        // signed in as the log-in leaves it: 0 coins, not a VIP
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // The coin row of the mine page starts GainFcionActivity. The started intent is handed to
        // the next page, so that page opens with whatever the mine page passed.
        mine.findViewById(R.id.user_mine_gain_fcion_rl).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(GainFcionActivity.class.getName(), next.getComponent().getClassName());

        GainFcionActivity coins = Robolectric.buildActivity(GainFcionActivity.class, next).setup().get();
        // The 0-coin user's balance is shown as 0.
        assertEquals("0", ((TextView) coins.findViewById(R.id.task_fcoin_tv)).getText().toString());
        // not signed in today: the page asks the server for today's sign-in
        assertNotNull(server.await(Constants.instance.statusQueryUrl));

        // The sign status entry starts SignActivity, and building that activity is enough for it
        // to ask the server for the sign address.
        coins.findViewById(R.id.task_statu_sign).performClick();
        next = shadowOf(coins).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(SignActivity.class, next).setup();
        assertNotNull(server.await(Constants.instance.signUrl));
    }

    @Test
    public void exchangeBillIsForAVipWithEnoughCoinsAndRefusesAnEmptyNumber() throws Exception {
        // a VIP with 20000 coins (every hidden key of the log-in answer reads the same value)
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":20000}}"));
        GainFcionActivity coins = Robolectric.buildActivity(GainFcionActivity.class).setup().get();
        // With 20000 coins and VIP status, the exchange button opens ExchangeBillActivity.
        coins.findViewById(R.id.task_exchange_bill_btn).performClick();
        Intent next = shadowOf(coins).getNextStartedActivity();
        assertEquals(ExchangeBillActivity.class.getName(), next.getComponent().getClassName());

        ExchangeBillActivity bill = Robolectric.buildActivity(ExchangeBillActivity.class, next).setup().get();
        // Submits with the number field left empty.
        bill.findViewById(R.id.exchange_bill_submit_btn).performClick();
        assertEquals(1, ShadowToast.shownToastCount()); // at once: a request's failure would only come later
        // After the server settles there is still one toast and no recorded request, so the
        // refusal is made on the page alone.
        server.settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void aMissedDaysCellReusedForASignedDayDropsTheMissedMark() throws Exception {
        GridView days = signGridWithAMissedThenASignedDay();
        SignAdapter adapter = (SignAdapter) days.getAdapter();

        // Day 0 holds a fresh SignLog, which is unsigned, so its cell shows the missed mark.
        View cell = adapter.getView(0, null, days);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.find_sign_miss_rl).getVisibility());
        cell = adapter.getView(1, cell, days); // the grid hands the cell back for another day
        // Binding the signed day into the same cell must hide the mark that the cell showed
        // before.
        assertEquals(View.GONE, cell.findViewById(R.id.find_sign_miss_rl).getVisibility());
    }

    @Test
    public void anUnsignedFirstDayIsMissedAgainOnceASignedDayWasDrawn() throws Exception {
        GridView days = signGridWithAMissedThenASignedDay();
        SignAdapter adapter = (SignAdapter) days.getAdapter();
        // Drawing both days first leaves behind whatever the adapter keeps from a signed day. A
        // fresh cell for day 0 must still be marked missed afterwards.
        adapter.getView(0, null, days);
        adapter.getView(1, null, days);

        View cell = adapter.getView(0, null, days); // the grid draws its days again
        assertEquals(View.VISIBLE, cell.findViewById(R.id.find_sign_miss_rl).getVisibility());
    }

    /**
     * Signs in a 0-coin user, opens the sign page and replaces the grid adapter's logs with one
     * unsigned and one signed day. Callers get a grid whose first two cells differ only in being
     * signed.
     */
    private static GridView signGridWithAMissedThenASignedDay() throws Exception {
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        GridView days = sign.findViewById(R.id.find_sign_gv);
        // day 1 missed, day 2 signed: set by hand, as every hidden key of the server's answer reads the same value
        SignLog signed = new SignLog();
        signed.setSigned(true);
        ((SignAdapter) days.getAdapter()).setSignLogs(new Vector<SignLog>(Arrays.asList(new SignLog(), signed)));
        return days;
    }
}

package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeReplyDateActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A date past the free ones: the charge screen works out what it costs from the server's price, what the
 * free coins can cover, and whether the balance is too low. The first commit's parser gives no create price and no
 * free coins (the config's price keeps its default): the test gives the price, the user comes from the parser.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeCreateDateJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void signOut() {
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = new UserDataConfig();
    }

    @Test
    public void priceFreeCoinsAndLowBalance() throws Exception {
        MyApplication.userDataConfig = new UserDataConfig();
        MyApplication.userDataConfig.setCreatePrice(10.0);
        // 100 coins to pay, a tenth of it in cash; the coins held are no free coins: nothing is deducted, and
        // they cover the cash or are too few
        assertCharge(500, "10", "0", View.GONE);
        assertCharge(5, "10", "0", View.VISIBLE);
    }

    private static void assertCharge(int coins, String pay, String deductible, int lowVisibility) throws Exception {
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":" + coins + "}}"));
        ChargeCreateDateActivity activity = Robolectric.buildActivity(ChargeCreateDateActivity.class).setup().get();
        assertEquals(pay, text(activity, R.id.yh_date_charge_createdate_actualpay_num_tx));
        assertEquals(deductible, text(activity, R.id.yh_date_charge_createdate_deductible_coin_tx));
        assertEquals(lowVisibility, activity.findViewById(R.id.yh_date_charge_createdate_balance_low_tx).getVisibility());
    }

    private static String text(ChargeCreateDateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPriceWithAFractionIsCountedInsteadOfCrashing() throws Exception {
        MyApplication.userDataConfig = new UserDataConfig();
        MyApplication.userDataConfig.setCreatePrice(10.5);
        MyApplication.userDataConfig.setReplyPrice(10.5);
        MyApplication.userDataConfig.setReplyLimitLevel(1);
        assertCharge(500, "10", "0", View.GONE);
        ChargeReplyDateActivity reply = Robolectric.buildActivity(ChargeReplyDateActivity.class).setup().get();
        assertEquals("10", ((TextView) reply.findViewById(R.id.yh_date_charge_replydate_actualpay_num_tx)).getText().toString());
        // the share of such a price that the coins held can cover (the reply list's and another user's date dialogs)
        assertEquals(10, CommonUtils.computeCappedAmount(10.5));
    }
}

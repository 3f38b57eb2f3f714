package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.date.activity.ChargeCreateDateActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6, a date past the free ones: the charge screen works out what it costs from the server's price, what the
 * free coins can cover, and whether the balance is too low.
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
    public void priceFreeCoinsAndLowBalance() {
        MyApplication.userDataConfig = new UserDataConfig();
        MyApplication.userDataConfig.setCreatePrice(10.0);
        // 100 coins to pay, a tenth of it in cash; the coins held cover part of it, all of it, or too little
        assertCharge(35, "10", "3", View.GONE);
        assertCharge(500, "10", "10", View.GONE);
        assertCharge(5, "10", "0", View.VISIBLE);
    }

    private static void assertCharge(int coins, String pay, String deductible, int lowVisibility) {
        User me = new User();
        me.setUserId(1L);
        me.setCoins(coins);
        MyApplication.currentUser = me;
        ChargeCreateDateActivity activity = Robolectric.buildActivity(ChargeCreateDateActivity.class).setup().get();
        assertEquals(pay, text(activity, R.id.yh_date_charge_createdate_actualpay_num_tx));
        assertEquals(deductible, text(activity, R.id.yh_date_charge_createdate_deductible_coin_tx));
        assertEquals(lowVisibility, activity.findViewById(R.id.yh_date_charge_createdate_balance_low_tx).getVisibility());
    }

    private static String text(ChargeCreateDateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

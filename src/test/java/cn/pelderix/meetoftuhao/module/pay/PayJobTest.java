package cn.pelderix.meetoftuhao.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.bean.PayTag;
import cn.pelderix.meetoftuhao.module.pay.activity.AlipayHelper;
import cn.pelderix.meetoftuhao.module.pay.activity.GainCouponActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.PayActivity1;
import cn.pelderix.meetoftuhao.module.pay.activity.QuickPayFcoinActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.user.activity.LoginEnterActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.upload.HttpResponse;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void signOut() {
        MyApplication.currentUser = null;
    }

    @Test
    public void cardOrderGoesToTheServerAndTheCancelledPaymentStaysUnpaid() throws Exception {
        // signed in as the log-in leaves it
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
        // a coin package as JsonParser reads the recharge list (handed over as a good answer would hand it: no post
        // gets one, hidden charset); the list shows its coins and price, and buying it opens the pay page
        RechargeVoiceActivity recharge = Robolectric.buildActivity(RechargeVoiceActivity.class).setup().get();
        recharge.onResponse(new HttpResponse("{\"\":[{\"\":30}]}"), 111);
        ListView packages = recharge.findViewById(R.id.yh_pay_voice_silver_lv);
        layout(packages);
        View row = packages.getChildAt(0);
        assertEquals("30", text(row, R.id.finance_recharge_voice_item_fcoin_num_tv));
        row.findViewById(R.id.finance_recharge_voice_item_price_btn).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(recharge).getNextStartedActivity();
        assertEquals(PayActivity1.class.getName(), next.getComponent().getClassName());
        // its int extra shares the tag's hidden key (RechargeVoiceActivity.java:112-113): the page gets the tag alone
        Bundle bundle = new Bundle();
        bundle.putSerializable("", (PayTag) packages.getAdapter().getItem(0));
        PayActivity1 pay = Robolectric.buildActivity(PayActivity1.class, new Intent().putExtras(bundle)).setup().get();
        assertEquals("30", text(pay.getWindow().getDecorView(), R.id.yh_pay_main_pay_price_tx));
        ExpandableListView payList = pay.findViewById(R.id.yh_pay_main_yypay_lv);
        // WeChat is not installed: Alipay, bank card, recharge card
        assertEquals(3, payList.getExpandableListAdapter().getGroupCount());

        // the page ignores clicks in its first 1.5 s (the device clock starts near 0 here)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        layout(payList);
        payList.performItemClick(payList.getChildAt(3), 3, 2); // header, Alipay, bank card, recharge card
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layout(payList);
        View card = payList.getChildAt(4);
        ((EditText) card.findViewById(R.id.content_rechange_card_num_et)).setText("1234567890");
        ((EditText) card.findViewById(R.id.content_rechange_card_password_et)).setText("0000");
        card.findViewById(R.id.content_rechange_card_data_commit_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(server.await(Constants.instance.cardUrl));
        server.settle();

        // the Alipay step that an order answer starts: the billing stand-in answers cancelled
        new AlipayHelper(pay).pay2("order");
        awaitBillingAnswer();

        // unpaid: no VIP, no paid follow-up requests, the pay page stays
        assertNotEquals(Integer.valueOf(1), MyApplication.currentUser.getVipStatus());
        for (StubServer.Request r : server.requests()) {
            String url = Constants.basePrefix + r.path;
            assertFalse(r.toString(), url.equals(Constants.instance.listAllUrl) || url.equals(Constants.instance.itemByIdUrl));
        }
        assertFalse(pay.isFinishing());
    }

    @Test
    public void couponPopupShowsTheStoredCouponAsksForItAndClosingDropsIt() throws Exception {
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
        // a coupon as the IM command handler stores it; the nearby page then opens the popup
        GainCouponActivity.saveCoupon("{\"\":5}");
        GainCouponActivity coupon = Robolectric.buildActivity(GainCouponActivity.class).setup().get();
        assertEquals("5", ((TextView) coupon.findViewById(R.id.yh_pay_coupon_money)).getText().toString());

        coupon.findViewById(R.id.yh_pay_coupon_gain).performClick();
        assertNotNull(server.await(Constants.instance.couponUrl));
        coupon.findViewById(R.id.yh_pay_coupon_close).performClick();
        assertFalse(GainCouponActivity.hasCoupon());
        assertTrue(coupon.isFinishing());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Waits for the billing stand-in's answer, which it broadcasts from its own thread, and the requests it starts. */
    private void awaitBillingAnswer() throws Exception {
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        server.settle();
    }

    private static void layout(View view) {
        view.measure(0, 0);
        view.layout(0, 0, 480, 2000);
    }

    /**
     * The coin top-up as the chat page opens it. Its answers can't come back (posts fail on the hidden charset,
     * HttpRequester.java:384), so the page is handed the package list and the order that good answers hand it.
     */
    @Test
    public void quickPayCancelledAlipayStaysUnpaid() throws Exception {
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
        QuickPayFcoinActivity quick = Robolectric.buildActivity(QuickPayFcoinActivity.class,
                new Intent().putExtra("", 1)).setup().get();
        quick.handleResponse(new HttpResponse("{\"\":[{\"\":2}]}"), 110);

        // the page ignores clicks in its first 1.5 s; Alipay sends the order, whose answer starts the Alipay step
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        quick.findViewById(R.id.quick_pay_type_alipay_fl).performClick();
        assertNotNull(server.await(Constants.instance.cardUrl));
        server.settle();
        int asked = server.requests().size();
        quick.handleResponse(new HttpResponse("{\"\":{\"\":\"order\"}}"), 111);
        // the billing stand-in answers cancelled
        awaitBillingAnswer();

        // unpaid: no paid flag (the one hidden pref key holds other values too), no paid follow-up, the page stays
        assertNotEquals(Boolean.TRUE, quick.getSharedPreferences("", Context.MODE_PRIVATE).getAll().get(""));
        for (StubServer.Request r : server.requests().subList(asked, server.requests().size())) {
            assertNotEquals(r.toString(), Constants.instance.logoutUrl, Constants.basePrefix + r.path);
        }
        assertFalse(quick.isFinishing());
    }

    @Test
    public void voiceRechargeWithNobodySignedInGoesToLogIn() {
        RechargeVoiceActivity recharge = Robolectric.buildActivity(RechargeVoiceActivity.class).create().get();
        assertTrue(recharge.isFinishing());
        assertEquals(LoginEnterActivity.class.getName(),
                shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }
}

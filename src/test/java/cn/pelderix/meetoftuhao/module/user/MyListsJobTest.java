/*
 * Drives the user's list screens under Robolectric against the ServerRule server: the
 * exchange-code flow from the mine page, the want-go list reached from my home page and its
 * load-more row, and the category popups of the package and gift screens. Each test signs in by
 * setting the static MyApplication.currentUser. The @After method resets that field and the user
 * data config so they do not carry into the next test. Screens are reached by clicking, taking the
 * started intent from the activity's shadow and building the target activity with that intent.
 */
package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.user.activity.ExchangeCodeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.GiftActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.MineActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PackageActivity;
import cn.pelderix.meetoftuhao.module.user.activity.WantGoActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import frame.upload.HttpResponse;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import frame.cache.PrefStore;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyListsJobTest {
    /**
     * As a JUnit rule it wraps every test method, and the tests read what it recorded through
     * await, settle and requests.
     */
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void defaultConfig() {
        MyApplication.currentUser = null;
        // A fresh config undoes the version code set by the exchange-code test.
        MyApplication.userDataConfig = new UserDataConfig();
    }

    @Test
    public void exchangeACodeAndAskForMyWantGoList() throws Exception {
        // Signs in with the user parsed from this object, which the mine and home screens read
        // from the static field.
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
        // the server's config switches exchange codes on (its answer can't arrive: hidden charset of form posts)
        MyApplication.userDataConfig.setVersionCode(1);
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // With version code 1 in the config, the mine page must show the exchange-code row before
        // it can be clicked.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.user_mine_exchange_code_rl).getVisibility());
        mine.findViewById(R.id.user_mine_exchange_code_rl).performClick();
        // The click only records the intent; the exchange screen is built from that intent, so any
        // extras the click put on it reach the new activity.
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(ExchangeCodeActivity.class.getName(), next.getComponent().getClassName());
        ExchangeCodeActivity exchange = Robolectric.buildActivity(ExchangeCodeActivity.class, next).setup().get();
        // Recorded requests carry the path without the base prefix, so the URL is cut to that form
        // for the comparison below.
        String stringL = Constants.instance.stringLUrl.substring(Constants.basePrefix.length());

        exchange.findViewById(R.id.yh_user_exchange_code_btn).performClick(); // no code typed: refused
        // Settling before the check gives any request the empty click might have started time to
        // be recorded, so "none" is meaningful.
        server.settle();
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals(stringL)));
        ((EditText) exchange.findViewById(R.id.yh_user_exchange_code_et)).setText("CODE42");
        exchange.findViewById(R.id.yh_user_exchange_code_btn).performClick();
        assertNotNull(server.await(Constants.instance.stringLUrl));

        // Built without an intent, as a freshly opened home page.
        MeHomeActivity home = Robolectric.buildActivity(MeHomeActivity.class).setup().get();
        home.findViewById(R.id.user_me_home_want_go_ly).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(WantGoActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(WantGoActivity.class, next).setup();
        // Advances the main looper's clock by 600 ms, so that tasks the list posted with a delay
        // up to that long run before the request is awaited.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNotNull(server.await(Constants.instance.wantGoUrl));
    }

    @Test
    public void myWantGoListWithNothingCachedLoadsMoreAfterTheFirstPageFailed() throws Exception {
        // a user with no cached list; the first page's request fails (hidden charset of form posts)
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":31}}"));
        WantGoActivity wantGo = Robolectric.buildActivity(WantGoActivity.class).setup().get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertNotNull(server.await(Constants.instance.wantGoUrl));
        // Lets the failed first page finish before the request count is taken.
        server.settle();
        ListView list = wantGo.findViewById(R.id.wantgo_listview);
        int requests = server.requests().size();
        // The adapter's last position is taken as the load-more row; clicking it should send one
        // more page request.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // load more
        server.settle();
        assertTrue(server.requests().size() > requests);
        // The page's answer is handed straight to the activity's callback with the request code it
        // is given here, carrying one item.
        wantGo.onResponse(new HttpResponse("{\"\":[{\"\":5}]}"), 445);
        // Header and footer views are counted by the adapter too, so they are subtracted; the
        // single element in the answer above leaves exactly 1.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /**
     * The category popup of my package (and of my gifts, below): picking an entry closes it and lists that category.
     * The lists can't load here (PageListFragment.java:172, getSystemService("") is null), so the first list is
     * started without its load and the pick's message is run alone, ahead of the new list's start.
     */
    @Test
    public void packageCategoryPickClosesThePopup() throws Exception {
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
        // The controller is built but not started, so the list container can be started without
        // its load.
        ActivityController<PackageActivity> pack = Robolectric.buildActivity(PackageActivity.class);
        TestMyApplication.startWithoutListLoad(pack, R.id.package_listview_rl);
        pack.resume();
        // Clicking the title opens the category popup, which pickSecondPopupEntry finds as the
        // application's latest popup.
        pack.get().findViewById(R.id.package_black_main_title_ll).performClick();
        assertFalse(pickSecondPopupEntry().isShowing());
    }

    @Test
    public void giftCategoryPickClosesThePopup() throws Exception {
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
        PrefStore.saveLong(StringDecoder.decode(""), 7L); // my own gifts
        ActivityController<GiftActivity> gift = Robolectric.buildActivity(GiftActivity.class);
        TestMyApplication.startWithoutListLoad(gift, R.id.gift_listview_rl);
        gift.resume();
        gift.get().findViewById(R.id.personal_gift_main_title_ll).performClick();
        assertFalse(pickSecondPopupEntry().isShowing());
    }

    /** Picks the popup's second entry (the first category after "all"), runs that pick alone and returns the popup. */
    private static PopupWindow pickSecondPopupEntry() {
        // Relies on the title click just before it, since it takes whichever popup was shown last.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.yh_market_main_pop_lv);
        // A ListView creates its row views only when measured and laid out; without this
        // getChildAt(1) would have no row to click.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        // Thirteen rows: the "all" entry and twelve categories.
        assertEquals(13, list.getCount());
        // Runs everything already queued first, so the single task run after the click is the
        // pick's own message.
        ShadowLooper.idleMainLooper();
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        return popup;
    }
}

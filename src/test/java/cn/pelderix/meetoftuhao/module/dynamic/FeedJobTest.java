package cn.pelderix.meetoftuhao.module.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicMyselfActivity;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.DynamicListFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 10: a dynamic in the feed is liked and unliked, opens its detail, and takes a reply typed to one of its
 * comments. The start skips MyApplication's main-process block (MyApplication.java:354, the process name read
 * through getSystemService("")), so the test sets MyApplication.deviceInfo as that block's initDeviceInfo does.
 * The list's own load can't run (PageListFragment.java:172, NetworkUtils' connectivity manager is
 * getSystemService("") == null) and no page can come back from the server (every post fails on charset "",
 * HttpRequester.java:384), so the fragment's auto-load is off and its adapter is given the page that a good answer
 * hands it (PageListFragment.onResult: replacePages), its comment set by the setters that JsonParser.parseDynamic
 * calls.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void clear() {
        MyApplication.deviceInfo = null;
        MyApplication.currentUser = null;
    }

    @Test
    public void likeTogglesOnTheRowAndATapOpensTheDetail() throws Exception {
        TestMyApplication.setDeviceScreen();
        User me = new User();
        me.setUserId(1L);
        me.setUserName("me");
        MyApplication.currentUser = me;

        ActivityController<DynamicMyselfActivity> controller =
                Robolectric.buildActivity(DynamicMyselfActivity.class).create();
        DynamicMyselfActivity page = controller.get();
        ShadowLooper.idleMainLooper();
        DynamicListFragment list = (DynamicListFragment) page.getSupportFragmentManager()
                .findFragmentById(R.id.dynamic_myself_container);
        list.autoLoad = false;
        controller.start();
        PagedAdapter<Dynamic> adapter = list.adapter;
        PageList<Dynamic> answer = new PageList<>();
        answer.getList().add(dynamic(10L, 7L));
        answer.getList().add(dynamic(11L, 8L));
        DynamicComment bob = new DynamicComment();
        bob.setId(5L);
        bob.setNames("bob");
        bob.setUserIds("9");
        bob.setContent("hi");
        bob.setKind("");
        answer.getList().get(1).getComments().add(bob);
        adapter.replacePages(answer);
        ListView parent = new ListView(page);
        View row = adapter.getView(1, null, parent);

        row.findViewById(R.id.dynamic_item_zan_ly).performClick();
        ShadowLooper.idleMainLooper();
        Dynamic second = adapter.getItemAt(1);
        assertTrue(second.isLiked());
        assertEquals(4, second.getLikeCount().intValue());
        assertEquals(1L, second.getLikeUsers().get(0).getUserId().longValue());
        row = adapter.getView(1, row, parent);
        assertEquals("4", ((TextView) row.findViewById(R.id.dynamic_item_zan_no_tx)).getText().toString());

        row.findViewById(R.id.dynamic_item_zan_ly).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(second.isLiked());
        assertEquals(3, second.getLikeCount().intValue());
        assertTrue(second.getLikeUsers().isEmpty());
        assertFalse(adapter.getItemAt(0).isLiked());

        row.findViewById(R.id.dynamic_item_content_rl).performClick();
        ShadowLooper.idleMainLooper();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());

        // a tap on bob's comment, a reply typed and sent: the row shows it first, with its own text
        firstComment(row).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) page.findViewById(R.id.editText)).setText("see you there");
        page.findViewById(R.id.dynamic_frament_send_btn).performClick();
        row = adapter.getView(1, row, parent);
        String sent = "see you there".replaceAll("", " "); // trimComment's pattern is the hidden ""
        assertEquals("me" + "bob" + sent, firstComment(row).getText().toString());
        assertEquals(2, ((LinearLayout) row.findViewById(R.id.dynamic_item_comment_ly)).getChildCount());
    }

    private static TextView firstComment(View row) {
        LinearLayout comments = (LinearLayout) row.findViewById(R.id.dynamic_item_comment_ly);
        return (TextView) comments.getChildAt(0).findViewById(R.id.circle_item_commentContentTx);
    }

    private static Dynamic dynamic(long id, long ownerId) {
        User owner = new User();
        owner.setUserId(ownerId);
        owner.setSex(1);
        Dynamic d = new Dynamic();
        d.setId(id);
        d.setUser(owner);
        d.setContent("hello");
        d.setLiked(false);
        d.setLikeCount(3);
        d.setLikeUsers(new ArrayList<User>());
        d.setComments(new ArrayList<DynamicComment>());
        return d;
    }
}

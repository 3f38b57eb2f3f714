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
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicVideoPicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.DynamicListFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import frame.base.PagedAdapter;
import frame.upload.HttpResponse;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * My dynamics show every dynamic of the server's answer; one is liked and unliked, opens its detail, and takes
 * a reply typed to one of its comments and a plain comment to its author. The start skips MyApplication's
 * main-process block (MyApplication.java:354, the process name read through getSystemService("")), so the test sets
 * MyApplication.deviceInfo as that block's initDeviceInfo does. The list's own load can't run
 * (PageListFragment.java:172, NetworkUtils' connectivity manager is getSystemService("") == null) and no page can
 * come back from the server (every post fails on charset "", HttpRequester.java:384), so the fragment's auto-load is
 * off and the answer is handed to its onResult. Every hidden key reads the same value, so the owner and the comment
 * that a dynamic holds under keys of their own are set by hand, the comment by the setters that
 * JsonParser.parseDynamic calls.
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
        User me = signInAsMe();

        ActivityController<DynamicMyselfActivity> controller = Robolectric.buildActivity(DynamicMyselfActivity.class);
        DynamicListFragment list = TestMyApplication.startWithoutListLoad(controller, R.id.dynamic_myself_container);
        DynamicMyselfActivity page = controller.get();
        // two dynamics, as the server answers my dynamics (every hidden key reads the same value: ids 10 and 11)
        list.onResult(new HttpResponse("{\"\":[{\"\":10},{\"\":11}]}"), 1);
        PagedAdapter<Dynamic> adapter = list.adapter;
        assertEquals(2, adapter.getCount());
        adapter.getItemAt(1).setUser(me); // mine: the owner is under keys of its own
        DynamicComment bob = new DynamicComment();
        bob.setId(5L);
        bob.setNames("bob");
        bob.setUserIds("9");
        bob.setContent("hi");
        bob.setKind("");
        adapter.getItemAt(1).getComments().add(bob);
        ListView parent = new ListView(page);
        View row = adapter.getView(1, null, parent);

        row.findViewById(R.id.dynamic_item_zan_ly).performClick();
        ShadowLooper.idleMainLooper();
        Dynamic second = adapter.getItemAt(1);
        assertTrue(second.isLiked());
        assertEquals(12, second.getLikeCount().intValue());
        assertEquals(1L, second.getLikeUsers().get(0).getUserId().longValue());
        row = adapter.getView(1, row, parent);
        assertEquals("12", ((TextView) row.findViewById(R.id.dynamic_item_zan_no_tx)).getText().toString());

        row.findViewById(R.id.dynamic_item_zan_ly).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(second.isLiked());
        assertEquals(11, second.getLikeCount().intValue());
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

        // a plain comment to the author (no reply-to target) is shown first, after the commenter's name
        row.findViewById(R.id.dynamic_item_comment_btn_ly).performClick();
        ShadowLooper.idleMainLooper();
        ((EditText) page.findViewById(R.id.editText)).setText("nice");
        page.findViewById(R.id.dynamic_frament_send_btn).performClick();
        row = adapter.getView(1, row, parent);
        assertEquals("me" + "nice".replaceAll("", " "), firstComment(row).getText().toString());
    }

    @Test
    public void eachRowShowsTheLongTextHintForItsOwnText() throws Exception {
        User me = signInAsMe();
        ActivityController<DynamicMyselfActivity> controller = Robolectric.buildActivity(DynamicMyselfActivity.class);
        DynamicListFragment list = TestMyApplication.startWithoutListLoad(controller, R.id.dynamic_myself_container);
        list.onResult(new HttpResponse("{\"\":[{\"\":10},{\"\":11}]}"), 1);
        PagedAdapter<Dynamic> adapter = list.adapter;
        // owners and texts are under keys of their own: a short text, then one of eight lines
        adapter.getItemAt(0).setUser(me);
        adapter.getItemAt(1).setUser(me);
        adapter.getItemAt(0).setContent("short");
        adapter.getItemAt(1).setContent("1\n2\n3\n4\n5\n6\n7\n8");
        ListView parent = new ListView(controller.get());
        // both rows bound at once, as the list's first layout binds them
        View shortRow = adapter.getView(0, null, parent);
        View longRow = adapter.getView(1, null, parent);
        for (View row : new View[] {shortRow, longRow}) {
            row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
            row.layout(0, 0, 480, row.getMeasuredHeight());
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(View.GONE, shortRow.findViewById(R.id.dynamic_item_content_ellipsis_tx).getVisibility());
        assertEquals(View.VISIBLE, longRow.findViewById(R.id.dynamic_item_content_ellipsis_tx).getVisibility());
    }

    @Test
    public void pictureDetailPageIsBuiltAgainWhenTheSystemRecreatesIt() throws Exception {
        User me = signInAsMe();
        ArrayList<Dynamic> dynamics = new ArrayList<>();
        Dynamic picture = new Dynamic();
        picture.setId(10L);
        picture.setType(1);
        picture.setUser(me);
        ArrayList<MultiPictureBean> pictures = new ArrayList<>();
        pictures.add(new MultiPictureBean());
        pictures.add(new MultiPictureBean());
        picture.setPictures(pictures);
        dynamics.add(picture);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicVideoPicDetailActivity.class);
        intent.putExtra("", dynamics); // the list is the only extra under the hidden key

        DynamicVideoPicDetailActivity pager =
                Robolectric.buildActivity(DynamicVideoPicDetailActivity.class, intent).setup().recreate().get();
        assertEquals(View.VISIBLE, pager.findViewById(R.id.dynamic_header_pic_list).getVisibility());
    }

    private static User signInAsMe() {
        TestMyApplication.setDeviceScreen();
        User me = new User();
        me.setUserId(1L);
        me.setUserName("me");
        me.setSex(1);
        MyApplication.currentUser = me;
        return me;
    }

    private static TextView firstComment(View row) {
        LinearLayout comments = (LinearLayout) row.findViewById(R.id.dynamic_item_comment_ly);
        return (TextView) comments.getChildAt(0).findViewById(R.id.circle_item_commentContentTx);
    }
}

package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.bean.UserDataConfig;
import cn.pelderix.meetoftuhao.module.date.activity.ReplyListActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.upload.HttpResponse;
import io.rong.imkit.RongIM;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The replies to my date. The page's requests leave, but their answers can't come back (posts fail on the
 * hidden charset, HttpRequester.java:384), so the page is handed the answers that good ones hand it: a page of two
 * replies, from users 20001 and 20002 (every hidden key reads the same value), and the "done" answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyListJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    private ReplyListActivity page;
    private ListView list;

    /** Signed in as the log-in leaves it (not VIP), agreeing unlimited; the IM as the start sets it up. */
    @Before
    public void openThePage() throws Exception {
        RongIM.init(RuntimeEnvironment.getApplication());
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":0}}"));
        MyApplication.currentUser.setCity("1");
        MyApplication.initRongListeners();
        MyApplication.userDataConfig.setReplyLimit(-1);
        page = Robolectric.buildActivity(ReplyListActivity.class).setup().get();
        assertNotNull(server.await(Constants.instance.itemByIdUrl));
        page.onResponse(new HttpResponse("{\"\":[{\"\":{\"\":20001}},{\"\":{\"\":20002}}]}"), 111);
        list = page.findViewById(R.id.yh_reply_list_content_listview);
    }

    @After
    public void signOut() {
        RongIM.init(RuntimeEnvironment.getApplication());
        MyApplication.currentUser = null;
        MyApplication.userDataConfig = new UserDataConfig();
    }

    @Test
    public void anAgreedReplyLosesItsButtonsAndAHiddenOneLeavesTheList() throws Exception {
        // each row shows its replier's name (every hidden key of the replier reads the same value)
        assertEquals("20002", ((TextView) rows().get(1).findViewById(R.id.reply_item_name_tx)).getText().toString());
        agree(rows().get(0));

        rows().get(1).findViewById(R.id.reply_item_hide_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(server.await(Constants.instance.stringIntAltUrl));
        page.onResponse(new HttpResponse("{}"), 117);

        List<View> rows = rows();
        assertEquals(1, rows.size());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.reply_item_agree_btn).getVisibility());
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.reply_item_hide_btn).getVisibility());
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.reply_item_chat_btn).getVisibility());
    }

    /**
     * The chat's free messages: agreeing sends the replier a chat message (ReplyListActivity.java:617), which a user
     * without VIP pays from the free messages while some are left. (The chat page itself can't be opened on a user:
     * it keeps the chat name under the one hidden pref key, then reads that key as a boolean,
     * ChatFragmentActivity.java:691; so its limit notice can't be reached.)
     */
    @Test
    public void agreeingSpendsAFreeMessageWhileSomeAreLeft() throws Exception {
        MyApplication.userDataConfig.setFreeChatLimit(1);
        agree(rows().get(0));
        assertEquals(1, MyApplication.userDataConfig.getFreeChatCount());
        agree(rows().get(1));
        assertEquals(1, MyApplication.userDataConfig.getFreeChatCount());
    }

    private void agree(View row) throws Exception {
        row.findViewById(R.id.reply_item_agree_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(server.await(Constants.instance.locationUrl));
        page.onResponse(new HttpResponse("{}"), 114);
        ShadowLooper.idleMainLooper();
    }

    /** The reply rows that the list shows. */
    private List<View> rows() {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.reply_item_agree_btn) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }
}

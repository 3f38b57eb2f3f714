package cn.pelderix.meetoftuhao.module.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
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

/**
 * The chat screen, opened by the IM's startPrivateChat, sends what the user types. The start skips
 * RongIM.init (MyApplication.java:354: the process name is read through getSystemService(""), so the main-process
 * block never runs); the test does that step, then signs in as the log-in does (the user, initRongListeners).
 * The screen reads the target from the query with hidden keys (ChatFragmentActivity.java:677-678), so the
 * conversation it sends to isn't the one asked for: the test checks the sending and the list, not the target.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void leaveAFreshIm() {
        RongIM.init(RuntimeEnvironment.getApplication());
        MyApplication.currentUser = null;
    }

    @Test
    public void typedTextIsSentAndShownAndAnEmptyOneIsNot() throws Exception {
        ChatFragmentActivity chat = openChatWithAnn();
        EditText input = chat.findViewById(R.id.yh_message_list_input_et);
        ListView list = chat.findViewById(R.id.yh_message_list_lv);

        input.setText("  ");
        chat.findViewById(R.id.yh_message_list_send_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getCount());

        input.setText("hi there");
        chat.findViewById(R.id.yh_message_list_send_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", input.getText().toString());
        assertEquals(1, list.getCount());
        assertEquals(Message.SentStatus.SENT, ((UIMessage) list.getAdapter().getItem(0)).getSentStatus());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("hi there", ((TextView) list.getChildAt(0)).getText().toString());
    }

    @Test
    public void aReceivedTextWhoseHighlightColourIsNoColourIsShown() throws Exception {
        ChatFragmentActivity chat = openChatWithAnn();

        // the peer's text highlights "hi" in the colour "hi" (every hidden key of the extra reads the same value)
        TextMessage text = TextMessage.obtain("hi there");
        text.setExtra("{\"\":\"hi\"}");
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, chat.targetId, chat.targetId, text, null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the screen looks for new messages each second
        ListView list = chat.findViewById(R.id.yh_message_list_lv);
        assertEquals(1, list.getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("hi there", ((TextView) list.getChildAt(0)).getText().toString());
    }

    /** Signs user 1 in, starts the IM and opens the chat with user 7 the way the app's private-chat start does. */
    private static ChatFragmentActivity openChatWithAnn() throws Exception {
        RongIM.init(RuntimeEnvironment.getApplication());
        User me = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":\"1\"}}"));
        me.setCity("1");
        MyApplication.currentUser = me;
        MyApplication.initRongListeners();
        ShadowLooper.idleMainLooper();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RongIM.getInstance().startPrivateChat(caller, "7", "Ann");
        ChatFragmentActivity chat = Robolectric.buildActivity(ChatFragmentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return chat;
    }
}

package cn.pelderix.meetoftuhao.module.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.module.message.activity.ChatFragmentActivity;
import cn.pelderix.meetoftuhao.module.message.activity.NewsActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The conversation list lists the IM's conversations and opens the chat of the one clicked. The start
 * skips RongIM.init (MyApplication.java:354), so the test does it. The log-in's initRongListeners is left out: its
 * unread observer stores the count under the one hidden pref key (MyApplication.java:502), and the bottom bar then
 * reads that key as a boolean (AdHelper.java:32 from MainBottomBar.java:75) and throws.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void leaveAFreshIm() {
        RongIM.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsTheConversationAndOpensItsChat() throws Exception {
        RongIM.init(RuntimeEnvironment.getApplication());
        RongIM.getInstance().insertMessage(Conversation.ConversationType.PRIVATE, "7", "7",
                TextMessage.obtain("hello"), null);
        ShadowLooper.idleMainLooper();

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = news.findViewById(R.id.yh_message_news_lv);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getCount());
        TextView title = list.getChildAt(0).findViewById(R.id.yh_message_conversation_title_tv);
        assertEquals("7", title.getText().toString());

        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(news).getNextStartedActivity();
        assertEquals("7", chat.getData().getQueryParameter("targetId"));
        assertEquals(ChatFragmentActivity.class.getName(),
                news.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
    }
}

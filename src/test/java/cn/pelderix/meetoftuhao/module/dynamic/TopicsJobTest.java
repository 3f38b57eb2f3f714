package cn.pelderix.meetoftuhao.module.dynamic;

import static org.junit.Assert.assertNotNull;

import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.a.Constants;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 12: the topic channel (opened from the home page's "more topics") asks the server for its first page. The
 * answer can't come back (every post fails before its body leaves: hidden charset, HttpRequester.java:384).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void topicChannelAsksForItsTopics() throws Exception {
        Robolectric.buildActivity(DynamicTopicListActivity.class).setup();
        assertNotNull(server.await(Constants.instance.intUrl));
    }
}

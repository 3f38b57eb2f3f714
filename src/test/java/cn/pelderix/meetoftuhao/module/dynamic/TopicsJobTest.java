package cn.pelderix.meetoftuhao.module.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.DynamicListFragment2;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.TestMyApplication;
import frame.upload.HttpResponse;
import frame.view.RefreshListView;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The topic channel (opened from the home page's "more topics") asks the server for its first page, and a
 * topic's page shows every dynamic of its answer. No answer can come back (every post fails before its body leaves:
 * hidden charset, HttpRequester.java:384), and the list's own load can't run (PageListFragment.java:172,
 * NetworkUtils' getSystemService("") is null), so its auto-load is off and the answer is handed to its onResult.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void clear() {
        MyApplication.deviceInfo = null;
    }

    @Test
    public void topicChannelAsksForItsTopicsAndATopicShowsItsDynamics() throws Exception {
        Robolectric.buildActivity(DynamicTopicListActivity.class).setup();
        assertNotNull(server.await(Constants.instance.intUrl));

        TestMyApplication.setDeviceScreen(); // as the skipped main-process start (MyApplication.java:354) sets it
        DynamicListFragment2 list = TestMyApplication.startWithoutListLoad(
                Robolectric.buildActivity(DynamicTopicActivity.class), R.id.dynamic_topic_container);
        // two dynamics (every hidden key reads the same value: ids 10 and 11)
        list.onResult(new HttpResponse("{\"\":[{\"\":10},{\"\":11}]}"), 1);
        assertEquals(2, list.adapter.getCount());
    }

    @Test
    public void anErrorAnswerToARefreshEndsTheRefreshing() throws Exception {
        DynamicTopicListActivity topics = Robolectric.buildActivity(DynamicTopicListActivity.class).setup().get();
        assertNotNull(server.await(Constants.instance.intUrl));
        server.settle();
        RefreshListView list = topics.findViewById(R.id.yh_dynamic_topics_list_lv);
        list.showRefreshing(); // as a refresh shows it

        topics.onRequestResult(new HttpResponse("{\"\":1}"), 10); // the server refuses the refresh
        assertEquals(View.GONE, list.findViewById(R.id.fa).getVisibility());
    }

    @Test
    public void aTopicRowBindsAndEnterInItsCommentFieldWithNobodySignedInSendsNothing() throws Exception {
        TestMyApplication.setDeviceScreen();
        MyApplication.currentUser = null;
        DynamicListFragment2 list = TestMyApplication.startWithoutListLoad(
                Robolectric.buildActivity(DynamicTopicActivity.class), R.id.dynamic_topic_container);
        list.onResult(new HttpResponse("{\"\":[{\"\":10}]}"), 1);
        User owner = new User(); // the owner is under keys of its own
        owner.setUserId(2L);
        owner.setSex(1);
        list.adapter.getItemAt(0).setUser(owner);
        View row = list.adapter.getView(0, null, new ListView(list.getActivity()));
        ((EditText) row.findViewById(R.id.editText)).setText("hi");

        row.findViewById(R.id.editText).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNull(list.adapter.getItemAt(0).getCommentContent()); // nothing is sent
    }
}

/*
 * Shows a topic list and opens DynamicTopicActivity for the topic the user picks. onCreate
 * installs the layout and a back control that finishes the activity, then calls checkDate.
 * checkDate builds a TopicListAdapter2 over the empty topics PageList and this activity's handler,
 * wraps it in a TopicListFragment and places it in topics_rl. When a message with what 666 reaches
 * the handler, its obj is taken as the chosen Topics, and its id and name are written to PrefStore
 * before the next screen opens.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Topics;
import cn.pelderix.meetoftuhao.module.dynamic.adapter.TopicListAdapter2;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.TopicListFragment;

import frame.base.bean.PageList;
import frame.cache.PrefStore;

public class TopicsActivity extends BaseActivity {

    /**
     * Starts empty; this instance is handed to the adapter in checkDate.
     */
    private PageList<Topics> topics = new PageList<Topics>();
    private LinearLayout backLayout;
    private TopicListFragment topicFragment;
    private TopicListAdapter2 topicAdapter;
    private Topics selectedTopic;
    private int selectedPosition;

    protected void onCreate(Bundle savedInstateState) {
        super.onCreate(savedInstateState);
        setContentView(R.layout.yh_topic_topic);
        backLayout = (LinearLayout) findViewById(R.id.topics_back_ly);
        backLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Must follow setContentView, because the fragment replacement targets topics_rl inside
        // that layout.
        checkDate();
    }

    protected void checkDate() {
        topicAdapter = new TopicListAdapter2(getActivity2(), topics, handler, StringDecoder.decode(""));
        topicFragment = new TopicListFragment(topicAdapter, StringDecoder.decode(""));
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.topics_rl, topicFragment);
        fm.commit();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 666:
                    selectedTopic = (Topics) msg.obj;
                    selectedPosition = msg.arg2;
                    // Both values are written before openActivity runs; a null obj, or one that is
                    // not a Topics, fails at the cast or here.
                    PrefStore.saveLong(StringDecoder.decode(""), selectedTopic.getTopicId());// 选中的话题id
                    PrefStore.saveString(StringDecoder.decode(""), selectedTopic.getName());// 选中的话题名称
                    openActivity(DynamicTopicActivity.class);
                    break;
            }
        }

    };
}

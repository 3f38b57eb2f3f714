/*
 * Lists the dynamics of one topic in a DynamicListFragment2, with the topic id and name read from
 * PrefStore. The title shows the topic name and scrolls the list to the top when tapped. The
 * publish button opens PublishDynamicActivity with two extras, one of them the topic name, so the
 * new dynamic is prefilled for this topic. The button hides while the list is scrolled down or a
 * comment input is open, and onResume rebinds the list.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.DynamicListFragment2;

import frame.cache.PrefStore;

/**
 * 话题动态：选中的话题（id和名称由打开的页面存入PrefStore）下的动态
 */
public class DynamicTopicActivity extends BaseActivity {

    private DynamicListFragment2 listFragment;
    /**
     * Kept in a field because the publish click reads it long after onCreate returns.
     */
    private String topicName;
    /** 参与话题（发布）按钮 */
    private View publishButton;

    /** 列表滚离顶部时收起发布按钮，回到顶部再显示（RefreshListView 只转发 onScroll） */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Visible only while row 0 is the first visible row; for example, scrolling until
            // firstVisibleItem is 5 hides the button.
            publishButton.setVisibility(firstVisibleItem == 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_topic);
        long topicId = PrefStore.getLong2(StringDecoder.decode(""));
        // Both PrefStore keys are decoded strings, and the name is used both as the title and in
        // the publish extras.
        topicName = PrefStore.getString2(StringDecoder.decode(""));

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.dynamic_topic_back_ly);
        backLayout.setOnClickListener(finishListener);
        TextView titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
        titleText.setText(topicName);
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listFragment is assigned later in onCreate, but a click can only come once
                // onCreate has finished.
                listFragment.scrollToTop();
            }
        });
        publishButton = findViewById(R.id.dynamic_topic_publish_btn);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预填话题发布，同 DynamicAdapter 的话题推送
                Intent intent = new Intent(DynamicTopicActivity.this, PublishDynamicActivity.class);
                // The first extra has a decoded key and a decoded value; the second puts topicName
                // under its own decoded key.
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), topicName);
                startActivity(intent);
            }
        });

        // The topic id read above picks which topic's dynamics the fragment loads.
        listFragment = new DynamicListFragment2(Long.valueOf(topicId));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.dynamic_topic_container, listFragment);
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刚发布成功的动态加到列表最前
        if (listFragment.adapter != null && listFragment.titleView != null) {
            listFragment.bindViews();
        }
    }

    public void onCommentInputShown() {
        publishButton.setVisibility(View.GONE);
    }

    public void onCommentInputHidden() {
        // Always VISIBLE, even when the list is scrolled down; the next onScroll call sets it
        // again from the list position.
        publishButton.setVisibility(View.VISIBLE);
    }
}

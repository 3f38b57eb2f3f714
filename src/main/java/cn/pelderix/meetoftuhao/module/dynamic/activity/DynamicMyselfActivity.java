/*
 * Shows one user's dynamics in a DynamicListFragment, taking the user id from PrefStore under a
 * decoded key. The page counts as the viewer's own when that id equals the logged-in user's id,
 * and the mine flag records this. The flag then decides whether the publish button appears at
 * start, after the comment input closes, and whether onResume rebinds the list. Scrolling and the
 * comment input hide the button, and tapping the title scrolls the list back to the top.
 */
package cn.pelderix.meetoftuhao.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.dynamic.fragment.DynamicListFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.PrefStore;

/**
 * 某个用户的动态列表（用户id由打开的页面存入PrefStore）
 */
public class DynamicMyselfActivity extends BaseActivity {

    private DynamicListFragment listFragment;
    private TextView titleText;
    /** 发布按钮，只在自己的动态页显示 */
    private View publishButton;
    /**
     * True only when someone is logged in and their id equals the id read from PrefStore; set once
     * in onCreate and read by onResume and onCommentInputHidden.
     */
    private boolean mine;

    /** 自己的列表滚离顶部时收起发布按钮，回到顶部再显示（RefreshListView 只转发 onScroll） */
    public AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Visible only while row 0 is the first visible row; for example, firstVisibleItem 3
            // hides the button.
            publishButton.setVisibility(firstVisibleItem == 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_dynamic_myself);
        long userId = PrefStore.getLong2(StringDecoder.decode(""));
        // currentUser is tested first, so a logged-out session gives mine = false instead of
        // dereferencing null.
        mine = MyApplication.currentUser != null && MyApplication.currentUser.getUserId().longValue() == userId;

        LinearLayout backLayout = (LinearLayout) findViewById(R.id.dynamic_myself_back_ly);
        backLayout.setOnClickListener(finishListener);
        titleText = (TextView) findViewById(R.id.yh_prompt_top_tx);
        titleText.setText(StringDecoder.decode(""));
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listFragment is assigned further down in onCreate, but a click can only arrive
                // after onCreate returns, so it is set by then.
                listFragment.scrollToTop();
            }
        });
        publishButton = findViewById(R.id.dynamic_myself_publish_btn);
        // Starting visibility follows mine, so other users' pages open without the publish button.
        publishButton.setVisibility(mine ? View.VISIBLE : View.GONE);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(PublishDynamicActivity.class);
            }
        });

        // The same id that decided mine selects whose dynamics the fragment loads.
        listFragment = new DynamicListFragment(Long.valueOf(userId));
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.dynamic_myself_container, listFragment);
        ft.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刚发布成功的动态加到列表最前
        if (mine && listFragment.adapter != null && listFragment.titleView != null) {
            listFragment.bindViews();
        }
    }

    /**
     * Hides the button whatever mine is, so it cannot cover the open comment input.
     */
    public void onCommentInputShown() {
        publishButton.setVisibility(View.GONE);
    }

    public void onCommentInputHidden() {
        // Restores the same rule used in onCreate instead of always showing the button.
        publishButton.setVisibility(mine ? View.VISIBLE : View.GONE);
    }
}

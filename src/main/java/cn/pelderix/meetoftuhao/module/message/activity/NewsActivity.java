/*
 * Lists the IM conversations for the messages tab of the bottom bar. The list is fetched in
 * onResume and again whenever the broadcast registered there arrives, limited to private and
 * customer-service conversations. Each fetch replaces the shared list in place, refreshes the
 * adapter and toggles the empty view. The receiver lives only between onResume and onPause, so
 * refreshes happen only while the page is in front. A row tap goes first to the app-wide
 * conversation-list listener and falls back to a private chat; a portrait tap goes only to that
 * listener.
 */
package cn.pelderix.meetoftuhao.module.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseWithRedActivity;
import cn.pelderix.meetoftuhao.module.base.view.MainBottomBar;
import cn.pelderix.meetoftuhao.module.message.richcontent.ConversationTemplate;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页（底部栏的“消息”）：IM 中的会话列表，点会话进入聊天，点头像交给 MyApplication 设置的会话列表监听。
 */
public class NewsActivity extends BaseWithRedActivity implements AdapterView.OnItemClickListener {
    /**
     * The adapter's only data, shared by loadConversations, onItemClick and the adapter; it is
     * cleared and refilled in place so every reader sees the same list.
     */
    private final List<UIConversation> conversations = new ArrayList<UIConversation>();
    /**
     * One template instance both creates and binds every row view.
     */
    private final ConversationTemplate template = new ConversationTemplate();
    private ConversationAdapter adapter;
    private View emptyView;

    /**
     * Any intent with the registered action only triggers a full reload; nothing is read from the
     * intent.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadConversations();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_message_news);
        // headerViews is inherited; onResume uses it to mark the news tab as selected.
        headerViews = new MainBottomBar(this, findViewById(R.id.yh_bottom));
        ListView listView = (ListView) findViewById(R.id.yh_message_news_lv);
        emptyView = findViewById(R.id.yh_message_news_empty_tx);
        adapter = new ConversationAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        headerViews.selectTab(headerViews.newsTab);
        // Paired with the unregister call in onPause: unregisterReceiver throws for a receiver
        // that is not registered, so the two calls must stay in matching lifecycle methods.
        registerReceiver(receiver, new IntentFilter(StringDecoder.decode("")));
        // Reloads every time the page comes to the front, not only after creation.
        loadConversations();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    private void loadConversations() {
        // The call is asynchronous, so the rows from the previous load stay on screen until
        // onSuccess replaces them.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> list) {
                conversations.clear();
                // A null result counts as no conversations, which shows the empty view.
                if (list != null) {
                    for (Conversation conversation : list) {
                        conversations.add(UIConversation.obtain(conversation, false));
                    }
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(conversations.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // On error, the previous rows and the empty-view state stay as they were.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, Conversation.ConversationType.PRIVATE, Conversation.ConversationType.CUSTOMER_SERVICE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added to the list, so position indexes conversations directly.
        UIConversation conversation = conversations.get(position);
        RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
        // A listener that returns true has handled the tap; otherwise, or when there is no
        // listener, a private chat opens with the conversation's target id and title.
        if (listener == null || !listener.onConversationClick(this, view, conversation)) {
            RongIM.getInstance().startPrivateChat(this, conversation.getConversationTargetId(),
                    conversation.getUIConversationTitle());
        }
    }

    /** 每个会话由会话模板绘制；头像的点击交给会话列表监听 */
    private class ConversationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public UIConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Row views come only from the template, so a recycled view always has the
                // structure bindView expects.
                convertView = template.newView(NewsActivity.this, parent);
            }
            final UIConversation conversation = getItem(position);
            template.bindView(convertView, position, conversation);
            // The portrait listener is replaced on every bind, so a recycled row reports the
            // conversation it now shows.
            convertView.findViewById(R.id.yh_message_conversation_portrait_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationListBehaviorListener listener = RongIM.getConversationListBehaviorListener();
                    // Without a registered listener, portrait taps do nothing, while row taps
                    // still open the chat.
                    if (listener != null) {
                        listener.onConversationPortraitClick(NewsActivity.this, conversation.getConversationType(),
                                conversation.getConversationTargetId());
                    }
                }
            });
            return convertView;
        }
    }
}

/*
 * Shows one conversation's latest messages in a ListView through MessageFilterAdapter and sends
 * typed text. setUri picks the conversation, and loadMessages replaces the whole list with the
 * newest 100 messages. While the page is resumed, a watcher on the main Handler polls every second
 * and reloads whenever the newest message id differs from newestShownId. A sent message is added
 * as soon as the IM client attaches it, and its later success or error only redraws the list.
 */
package cn.pelderix.meetoftuhao.module.message.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.message.adapter.MessageFilterAdapter;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

/**
 * 聊天页中的消息列表和文字输入栏：列出会话的消息（每条由注册到 IM 的消息模板绘制，过滤掉不显示的指令消息），
 * 发送输入的文字；会话有新消息或回到页面时重新读取会话。
 */
public class MessageListFragment extends Fragment implements View.OnClickListener {
    /**
     * Cap on the messages read per reload; older ones are not shown.
     */
    private static final int MESSAGE_COUNT = 100;
    private static final long WATCH_INTERVAL = 1000L;

    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId;
    private MessageListAdapter messageAdapter;
    private ListView listView;
    private EditText inputEdit;

    /**
     * Id of the newest message from the last load, or 0 for an empty conversation; the watcher
     * compares against it.
     */
    private int newestShownId;
    private final Handler handler = new Handler();

    /** 页面显示期间每秒看一次会话的最新消息，有新消息（收到、发出或插入的）时重新读取 */
    private final Runnable watcher = new Runnable() {
        @Override
        public void run() {
            // Reposts itself first, so polling continues even with no target or a failed query;
            // only onPause stops it.
            handler.postDelayed(this, WATCH_INTERVAL);
            if (TextUtils.isEmpty(targetId)) {
                return;
            }
            RongIM.getInstance().getLatestMessages(conversationType, targetId, 1,
                    new RongIMClient.ResultCallback<List<Message>>() {
                        @Override
                        public void onSuccess(List<Message> messages) {
                            // Only one message is fetched. A changed id covers received, sent and
                            // inserted messages alike, and a conversation that became empty (id 0)
                            // also triggers a reload.
                            int newestId = messages.isEmpty() ? 0 : messages.get(0).getMessageId();
                            if (newestId != newestShownId) {
                                loadMessages();
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                        }
                    });
        }
    };

    /**
     * 会话地址：最后一段是会话类型，查询参数是对方 id。
     */
    public void setUri(Uri uri) {
        // The last path segment is upper-cased to match the enum constant, so "private" becomes
        // PRIVATE; an unknown type throws IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter(StringDecoder.decode(""));
        // If setUri runs before onCreateView, messageAdapter is still null and this load does
        // nothing; onResume loads later.
        loadMessages();
    }

    public MessageListAdapter getMessageAdapter() {
        return messageAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yh_message_list_fragment, container, false);
        listView = (ListView) view.findViewById(R.id.yh_message_list_lv);
        inputEdit = (EditText) view.findViewById(R.id.yh_message_list_input_et);
        view.findViewById(R.id.yh_message_list_send_btn).setOnClickListener(this);
        // The adapter exists only from here on, so loadMessages is a no-op before the view is
        // created.
        messageAdapter = new MessageFilterAdapter(getActivity());
        listView.setAdapter(messageAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume to catch messages that arrived while paused, then starts polling
        // after one interval.
        loadMessages();
        handler.postDelayed(watcher, WATCH_INTERVAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(watcher);
    }

    @Override
    public void onClick(View v) {
        String text = inputEdit.getText().toString();
        // Whitespace-only input is ignored, but non-blank text is sent untrimmed.
        if (TextUtils.isEmpty(text.trim()) || TextUtils.isEmpty(targetId)) {
            return;
        }
        // The input is cleared before sending, so a second tap finds it empty and sends nothing.
        inputEdit.setText(null);
        RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null,
                new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                        // Adds the message as soon as the client hands it back, before the send
                        // result arrives.
                        showMessage(message);
                    }

                    @Override
                    public void onSuccess(Message message) {
                        // Only redraws the list; the entry added in onAttached stays in place
                        // until the next full reload.
                        refresh();
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        refresh();
                    }
                });
    }

    /**
     * 输入框有焦点时返回键先收起键盘；返回 true 表示已处理。
     */
    public boolean onBackPressed() {
        // Null before the view exists; returning false leaves the back press to the activity.
        if (inputEdit == null || !inputEdit.hasFocus()) {
            return false;
        }
        inputEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
        return true;
    }

    private void loadMessages() {
        if (messageAdapter == null || TextUtils.isEmpty(targetId)) {
            return;
        }
        RongIM.getInstance().getLatestMessages(conversationType, targetId, MESSAGE_COUNT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // Checked again because this result arrives asynchronously.
                        if (messageAdapter == null) {
                            return;
                        }
                        // Rebuilds the list rather than merging, so the entry added by onAttached
                        // is replaced by the stored copy.
                        messageAdapter.clear();
                        // The first entry is the newest, so its id becomes the value the watcher
                        // compares against.
                        newestShownId = messages.isEmpty() ? 0 : messages.get(0).getMessageId();
                        // 最新的在前，倒序加入列表
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            messageAdapter.add(UIMessage.obtain(messages.get(i)));
                        }
                        refresh();
                        // Scrolls to the bottom, where the newest message now sits after the
                        // reversed insert.
                        listView.setSelection(messageAdapter.getCount() - 1);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
    }

    private void showMessage(Message message) {
        // Drops messages for another target, for example a send that finishes after setUri has
        // switched conversations.
        if (messageAdapter != null && TextUtils.equals(message.getTargetId(), targetId)) {
            messageAdapter.add(UIMessage.obtain(message));
            refresh();
            listView.setSelection(messageAdapter.getCount() - 1);
        }
    }

    private void refresh() {
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }
}

// Stand-in for the RongCloud IM SDK and its server (io.rong.imkit.RongIM): a small in-process IM. It connects
// for any non-empty token (the token is the user's id here), keeps each conversation's messages in memory,
// reports sent, inserted and incoming messages to the callbacks and listeners that the app gives (on the main
// thread, after the call returns), counts unread incoming messages for the unread observers, and opens the app's
// conversation screen through the intent rong://<package>/conversation/<type>?targetId=<id>&title=<title>.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String targetId);

        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface OnSendMessageListener {
        /** Returns the message to send, or null to send nothing. */
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public enum SentMessageErrorCode { NOT_CONNECTED }

    /** One conversation of the store. */
    private static class Chat {
        final Conversation.ConversationType type;
        final String targetId;
        final List<Message> messages = new ArrayList<Message>();
        int unread;
        boolean top;

        Chat(Conversation.ConversationType type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }
    }

    private static RongIM instance = new RongIM();

    private static RongIMClient.OnReceiveMessageListener receiveListener;
    private static RongIMClient.ConnectionStatusListener connectionStatusListener;
    private static ConversationBehaviorListener conversationBehaviorListener;
    private static ConversationListBehaviorListener conversationListBehaviorListener;
    private static UserInfoProvider userInfoProvider;
    private static boolean cacheUserInfo;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Chat> chats = new LinkedHashMap<String, Chat>();
    private final Map<String, UserInfo> userInfoCache = new LinkedHashMap<String, UserInfo>();
    private final Map<IUnReadMessageObserver, List<Conversation.ConversationType>> unreadObservers =
            new LinkedHashMap<IUnReadMessageObserver, List<Conversation.ConversationType>>();
    private RongIMClient.ConnectionStatusListener.ConnectionStatus status =
            RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private OnSendMessageListener sendMessageListener;
    private int lastMessageId;

    /** Starts the IM of this process: an empty store, no listeners, and the kit's default module. */
    public static void init(Context context) {
        // The real RongIM.init reads the app key from the manifest and starts the kit's IM
        // service. This stub needs no key. Each call here starts a new empty store with its
        // message ids counting from 1 again, and drops every listener and unread observer set
        // before it.
        instance = new RongIM();
        receiveListener = null;
        connectionStatusListener = null;
        conversationBehaviorListener = null;
        conversationListBehaviorListener = null;
        userInfoProvider = null;
        RongContext.init(context);
        RongExtensionManager.getInstance().getExtensionModules().clear();
        RongExtensionManager.getInstance().registerExtensionModule(new DefaultExtensionModule());
    }

    public static RongIM getInstance() {
        return instance;
    }

    /**
     * The real SDK checks the token with the server and learns the user id from it. Here any
     * non-empty token is accepted as the user id itself, and no failure other than
     * onTokenIncorrect is ever reported. The status stays DISCONNECTED until the posted step runs
     * on the main thread.
     */
    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        final RongIM im = instance;
        im.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) {
                        callback.onTokenIncorrect();
                    }
                    return;
                }
                im.currentUserId = token;
                im.status = RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
                if (callback != null) {
                    callback.onSuccess(token);
                }
                im.reportStatus();
            }
        });
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    /** The listener that the message list tells of clicks on messages. */
    public static ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        conversationListBehaviorListener = listener;
    }

    /** The listener that the conversation list tells of clicks on conversations. */
    public static ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheUserInfo = isCacheUserInfo;
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        RongContext.getInstance().registerMessageTemplate(provider);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendMessageListener = listener;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void disconnect() {
        status = RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
        post(new Runnable() {
            @Override
            public void run() {
                reportStatus();
            }
        });
    }

    public void logout() {
        disconnect();
        currentUserId = null;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        synchronized (userInfoCache) {
            userInfoCache.put(userInfo.getUserId(), userInfo);
        }
    }

    public void addUnReadMessageCountChangedObserver(final IUnReadMessageObserver observer,
                                                     Conversation.ConversationType... types) {
        synchronized (this) {
            unreadObservers.put(observer, Arrays.asList(types));
        }
        post(new Runnable() {
            @Override
            public void run() {
                observer.onCountChanged(unreadCount(observer));
            }
        });
    }

    /** Opens the app's conversation screen; the conversation counts as read. */
    public void startPrivateChat(Context context, String targetId, String title) {
        if (TextUtils.isEmpty(title)) {
            UserInfo userInfo = findUserInfo(targetId);
            title = userInfo == null ? "" : userInfo.getName();
        }
        String packageName = context.getApplicationInfo().packageName;
        Uri uri = Uri.parse("rong://" + packageName).buildUpon().appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        synchronized (this) {
            Chat chat = chats.get(key(Conversation.ConversationType.PRIVATE, targetId));
            if (chat != null && chat.unread > 0) {
                chat.unread = 0;
                reportUnread();
            }
        }
        context.startActivity(intent);
    }

    /**
     * pushContent and pushData are ignored in this stub. In the real SDK they give the text and
     * extra data of the push notification that an offline receiver gets.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, final RongIMClient.SendMessageCallback callback,
                            final RongIMClient.ResultCallback<Message> resultCallback) {
        final Message message = send(Message.obtain(targetId, type, content));
        post(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    return;
                }
                if (resultCallback != null) {
                    resultCallback.onSuccess(message);
                }
                if (callback != null) {
                    if (message.getSentStatus() == Message.SentStatus.SENT) {
                        callback.onSuccess((Object) message.getMessageId());
                    } else {
                        callback.onError(message.getMessageId(), RongIMClient.ErrorCode.NOT_CONNECTED);
                    }
                }
                reportSent(message);
            }
        });
    }

    /**
     * As in the other sendMessage, pushContent and pushData are ignored here, while the real SDK
     * uses them for the push notification.
     */
    public void sendMessage(Message toSend, String pushContent, String pushData,
                            final IRongCallback.ISendMessageCallback callback) {
        final Message message = send(toSend);
        post(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    return;
                }
                if (callback != null) {
                    callback.onAttached(message);
                    if (message.getSentStatus() == Message.SentStatus.SENT) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(message, RongIMClient.ErrorCode.NOT_CONNECTED);
                    }
                }
                reportSent(message);
            }
        });
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, RongIMClient.ResultCallback<Message> callback) {
        insertMessage(type, targetId, senderUserId, content, System.currentTimeMillis(), callback);
    }

    /** Stores a message without sending it; it is the current user's when the sender is. */
    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, long sentTime, RongIMClient.ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setSentTime(sentTime);
        boolean mine = TextUtils.equals(senderUserId, currentUserId);
        message.setMessageDirection(mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE);
        message.setSentStatus(mine ? Message.SentStatus.SENT : Message.SentStatus.RECEIVED);
        store(message, false);
        succeed(callback, message);
    }

    /** Stores a message that came in from the sender: it counts as unread and reaches the receive listener. */
    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      RongIMClient.ResultCallback<Message> callback) {
        final Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setSentTime(sentTime);
        message.setReceivedStatus(receivedStatus);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        store(message, true);
        succeed(callback, message);
        post(new Runnable() {
            @Override
            public void run() {
                if (receiveListener != null) {
                    receiveListener.onReceived(message, 0);
                }
                reportUnread();
            }
        });
    }

    /** The conversations of these kinds that hold messages: those set to top first, then the latest first.
     *  Each is titled with the other side's user info (from the cache, else from the app's provider). */
    public void getConversationList(RongIMClient.ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        List<Chat> found = new ArrayList<Chat>();
        synchronized (this) {
            for (Chat chat : chats.values()) {
                if (!chat.messages.isEmpty() && Arrays.asList(types).contains(chat.type)) {
                    found.add(chat);
                }
            }
        }
        Collections.sort(found, new Comparator<Chat>() {
            @Override
            public int compare(Chat a, Chat b) {
                if (a.top != b.top) {
                    return a.top ? -1 : 1;
                }
                return Long.compare(latest(b).getSentTime(), latest(a).getSentTime());
            }
        });
        List<Conversation> conversations = new ArrayList<Conversation>();
        for (Chat chat : found) {
            Conversation conversation = new Conversation(chat.type, chat.targetId);
            UserInfo userInfo = findUserInfo(chat.targetId);
            if (userInfo != null) {
                conversation.setConversationTitle(userInfo.getName());
                conversation.setPortraitUrl(userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
            }
            synchronized (this) {
                conversation.setLatestMessage(latest(chat));
                conversation.setUnreadMessageCount(chat.unread);
            }
            conversations.add(conversation);
        }
        succeed(callback, conversations);
    }

    private static Message latest(Chat chat) {
        return chat.messages.get(chat.messages.size() - 1);
    }

    /** The newest messages of the conversation, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
                                  RongIMClient.ResultCallback<List<Message>> callback) {
        List<Message> latest = new ArrayList<Message>();
        synchronized (this) {
            Chat chat = chats.get(key(type, targetId));
            if (chat != null) {
                latest.addAll(chat.messages.subList(Math.max(0, chat.messages.size() - count), chat.messages.size()));
            }
        }
        Collections.reverse(latest);
        succeed(callback, latest);
    }

    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   RongIMClient.ResultCallback<Boolean> callback) {
        boolean removed;
        synchronized (this) {
            // The real removeConversation takes the conversation off the list but keeps its
            // messages. This stub drops the messages and the unread count with it, so
            // getLatestMessages for that conversation then gives an empty list.
            removed = chats.remove(key(type, targetId)) != null;
        }
        succeed(callback, removed);
        post(new Runnable() {
            @Override
            public void run() {
                reportUnread();
            }
        });
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        boolean deleted = false;
        synchronized (this) {
            for (Chat chat : chats.values()) {
                for (int i = chat.messages.size() - 1; i >= 0; i--) {
                    for (int id : messageIds) {
                        if (chat.messages.get(i).getMessageId() == id) {
                            chat.messages.remove(i);
                            deleted = true;
                            break;
                        }
                    }
                }
            }
        }
        succeed(callback, deleted);
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        synchronized (this) {
            chat(type, targetId).top = isTop;
        }
        succeed(callback, true);
    }

    public void setMessageSentStatus(int messageId, Message.SentStatus sentStatus,
                                     RongIMClient.ResultCallback<Boolean> callback) {
        boolean found = false;
        synchronized (this) {
            for (Chat chat : chats.values()) {
                for (Message message : chat.messages) {
                    if (message.getMessageId() == messageId) {
                        message.setSentStatus(sentStatus);
                        found = true;
                    }
                }
            }
        }
        succeed(callback, found);
    }

    /** Hands the message to the app's send listener and stores what it returns, sent when connected. */
    private Message send(Message message) {
        if (sendMessageListener != null) {
            message = sendMessageListener.onSend(message);
            if (message == null) {
                return null;
            }
        }
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentStatus(status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
                ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        store(message, false);
        return message;
    }

    private void reportSent(Message message) {
        if (sendMessageListener != null) {
            sendMessageListener.onSent(message, message.getSentStatus() == Message.SentStatus.SENT
                    ? null : SentMessageErrorCode.NOT_CONNECTED);
        }
    }

    private synchronized void store(Message message, boolean unread) {
        message.setMessageId(++lastMessageId);
        Chat chat = chat(message.getConversationType(), message.getTargetId());
        chat.messages.add(message);
        if (unread) {
            chat.unread++;
        }
    }

    private Chat chat(Conversation.ConversationType type, String targetId) {
        String key = key(type, targetId);
        Chat chat = chats.get(key);
        if (chat == null) {
            chat = new Chat(type, targetId);
            chats.put(key, chat);
        }
        return chat;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + "/" + targetId;
    }

    private synchronized int unreadCount(IUnReadMessageObserver observer) {
        List<Conversation.ConversationType> types = unreadObservers.get(observer);
        int count = 0;
        for (Chat chat : chats.values()) {
            if (types.contains(chat.type)) {
                count += chat.unread;
            }
        }
        return count;
    }

    private void reportUnread() {
        List<IUnReadMessageObserver> observers;
        synchronized (this) {
            observers = new ArrayList<IUnReadMessageObserver>(unreadObservers.keySet());
        }
        for (final IUnReadMessageObserver observer : observers) {
            final int count = unreadCount(observer);
            post(new Runnable() {
                @Override
                public void run() {
                    observer.onCountChanged(count);
                }
            });
        }
    }

    private void reportStatus() {
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(status);
        }
    }

    /** The user's info from the cache, else from the app's provider (kept when the app asked for caching). */
    private UserInfo findUserInfo(String userId) {
        UserInfo userInfo;
        synchronized (userInfoCache) {
            userInfo = userInfoCache.get(userId);
        }
        // The real kit lets a provider answer null and supply the info later through
        // refreshUserInfoCache, which then updates what is already shown. In this stub a null
        // leaves the conversation title unset (or empty in startPrivateChat), and a later refresh
        // only serves the next lookup.
        if (userInfo == null && userInfoProvider != null) {
            userInfo = userInfoProvider.getUserInfo(userId);
            if (userInfo != null && cacheUserInfo) {
                refreshUserInfoCache(userInfo);
            }
        }
        return userInfo;
    }

    private <T> void succeed(final RongIMClient.ResultCallback<T> callback, final T result) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}

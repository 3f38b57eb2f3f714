// Stand-in for the RongCloud IM kit (io.rong.imkit): a conversation as the conversation list shows it: its
// title and portrait, the summary of its latest message (made by the provider registered for that message's
// class), the time of that message and the unread count.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.TextUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class UIConversation {
    private final Conversation conversation;

    private UIConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    /** gatherState (conversations gathered by kind) is not kept: each conversation is its own item. */
    public static UIConversation obtain(Conversation conversation, boolean gatherState) {
        return new UIConversation(conversation);
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    /** The other side's name, or its id when the IM knows no name. */
    public String getUIConversationTitle() {
        String title = conversation.getConversationTitle();
        return TextUtils.isEmpty(title) ? conversation.getTargetId() : title;
    }

    public Uri getIconUrl() {
        return TextUtils.isEmpty(conversation.getPortraitUrl()) ? null : Uri.parse(conversation.getPortraitUrl());
    }

    @SuppressWarnings("unchecked")
    public CharSequence getConversationContent() {
        Message latest = conversation.getLatestMessage();
        if (latest == null || latest.getContent() == null || RongContext.getInstance() == null) {
            return null;
        }
        IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(latest.getContent().getClass());
        return provider == null ? null : provider.getContentSummary(latest.getContent());
    }

    public long getUIConversationTime() {
        Message latest = conversation.getLatestMessage();
        return latest == null ? 0 : latest.getSentTime();
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }
}

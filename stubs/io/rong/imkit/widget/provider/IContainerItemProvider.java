// Stand-in for the RongCloud IM kit (io.rong.imkit): an item provider makes and fills the view of one list item;
// a MessageProvider does it for the messages of one message class (named by its ProviderTag).
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider<T> {

    View newView(Context context, ViewGroup group);

    void bindView(View view, int position, T data);

    abstract class MessageProvider<K extends MessageContent> implements IContainerItemProvider<UIMessage> {

        public abstract void bindView(View view, int position, K content, UIMessage message);

        public abstract Spannable getContentSummary(K content);

        public abstract void onItemClick(View view, int position, K content, UIMessage message);

        @SuppressWarnings("unchecked")
        public final void bindView(View view, int position, UIMessage message) {
            bindView(view, position, (K) message.getContent(), message);
        }

        /** Called by the message list when an item is clicked. */
        @SuppressWarnings("unchecked")
        public final void onItemClick(View view, int position, UIMessage message) {
            onItemClick(view, position, (K) message.getContent(), message);
        }
    }
}

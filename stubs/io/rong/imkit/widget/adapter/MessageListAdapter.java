// Stand-in for the RongCloud IM kit (io.rong.imkit): the list of a conversation's messages. Each message is drawn
// by the provider that the app registered for its class (RongIM.registerMessageTemplate); a click goes to the
// app's ConversationBehaviorListener first, then to the provider. A message without a provider is an empty row.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
    private final Context context;
    private final List<UIMessage> messages = new ArrayList<UIMessage>();

    public MessageListAdapter(Context context) {
        this.context = context;
    }

    public void add(Object item) {
        messages.add((UIMessage) item);
    }

    public void clear() {
        messages.clear();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public UIMessage getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return messages.get(position).getMessage().getMessageId();
    }

    @Override
    public int getViewTypeCount() {
        return templates().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return templates().indexOf(providerOf(getItem(position))) + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final UIMessage message = getItem(position);
        final IContainerItemProvider.MessageProvider provider = providerOf(message);
        View view = convertView;
        if (view == null) {
            // Each row is only the provider's own view, with no portrait, sender name or time
            // around it in this stub, unlike the RongCloud kit, whose message rows place the
            // provider's view inside the kit's own item layout.
            view = provider != null ? provider.newView(context, parent) : new TextView(context);
        }
        bindView(view, position, message);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if ((listener == null || !listener.onMessageClick(v.getContext(), v, message.getMessage())) && provider != null) {
                    provider.onItemClick(v, position, message);
                }
            }
        });
        return view;
    }

    protected void bindView(View v, int position, UIMessage data) {
        IContainerItemProvider.MessageProvider provider = providerOf(data);
        if (provider != null) {
            provider.bindView(v, position, data);
        }
    }

    private IContainerItemProvider.MessageProvider providerOf(UIMessage message) {
        return message.getContent() == null || RongContext.getInstance() == null ? null
                : RongContext.getInstance().getMessageTemplate(message.getContent().getClass());
    }

    /** The registered providers; none before RongIM.init. */
    private static List<IContainerItemProvider.MessageProvider> templates() {
        return RongContext.getInstance() == null ? new ArrayList<IContainerItemProvider.MessageProvider>()
                : RongContext.getInstance().getMessageTemplates();
    }
}

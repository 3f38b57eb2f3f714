// Stand-in for the RongCloud IM kit (io.rong.imkit): the kit's context (the application's resources) and the
// templates that the app registers: message providers by the message class of their ProviderTag, and
// conversation templates.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider> messageTemplates =
            new LinkedHashMap<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider>();
    private final List<IContainerItemProvider> conversationTemplates = new ArrayList<IContainerItemProvider>();

    RongContext(Context base) {
        super(base);
    }

    static synchronized void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag != null) {
            messageTemplates.put(tag.messageContent(), provider);
        }
    }

    /** The provider registered for this message class, or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return messageTemplates.get(type);
    }

    /** The registered providers in the order of registering. */
    public List<IContainerItemProvider.MessageProvider> getMessageTemplates() {
        return new ArrayList<IContainerItemProvider.MessageProvider>(messageTemplates.values());
    }

    public void registerConversationTemplate(IContainerItemProvider template) {
        conversationTemplates.add(template);
    }
}

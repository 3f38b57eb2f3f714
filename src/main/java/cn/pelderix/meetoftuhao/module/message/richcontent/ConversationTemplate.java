/*
 * Draws one row of the conversation list for the IM kit. newView inflates the row and caches its
 * child views in a ViewHolder set as the tag, and bindView fills them from a UIConversation every
 * time the row is reused.
 */
package cn.pelderix.meetoftuhao.module.message.richcontent;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 会话列表中一个会话的模板：头像、名字、最后一条消息、时间和未读数。
 */
public class ConversationTemplate implements IContainerItemProvider<UIConversation> {

    static class ViewHolder {
        AsyncImageView portrait;
        TextView title;
        TextView content;
        TextView time;
        TextView unread;
    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.yh_message_conversation_item, group, false);
        ViewHolder holder = new ViewHolder();
        holder.portrait = (AsyncImageView) view.findViewById(R.id.yh_message_conversation_portrait_iv);
        holder.title = (TextView) view.findViewById(R.id.yh_message_conversation_title_tv);
        holder.content = (TextView) view.findViewById(R.id.yh_message_conversation_content_tv);
        holder.time = (TextView) view.findViewById(R.id.yh_message_conversation_time_tv);
        holder.unread = (TextView) view.findViewById(R.id.yh_message_conversation_unread_tv);
        // bindView reads the holder back from this tag, so it only works on views made by newView.
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, int position, UIConversation data) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // A missing icon URL passes null, with the default portrait given as the fallback
        // resource.
        holder.portrait.setResource(data.getIconUrl() == null ? null : data.getIconUrl().toString(), R.drawable.yh_message_default_portrait);
        holder.title.setText(data.getUIConversationTitle());
        holder.content.setText(data.getConversationContent());
        // A time of 0 leaves the field blank; any other value is shown relative to now, such as "5
        // minutes ago".
        holder.time.setText(data.getUIConversationTime() == 0 ? null
                : DateUtils.getRelativeTimeSpanString(data.getUIConversationTime()));
        int unread = data.getUnReadMessageCount();
        // The badge is hidden at zero and the shown count is capped, so 150 unread messages
        // display as 99.
        holder.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        holder.unread.setText(String.valueOf(Math.min(unread, 99)));
    }
}

/*
 * Turns a dynamic's comments into rows of one TextView each, built as a SpannableString whose user
 * names are clickable UserClickableSpans. The comment text is replaced by a decoded placeholder
 * unless the viewer is the dynamic's owner, the commenter, or the user being replied to. A tap on
 * a row sends a Message to the handler: 512 with the row position for the viewer's own comment, or
 * 511 with position + 1 and the row height for anyone else's.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.UserClickableSpan;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情的评论列表：点自己的评论发512（删除），点别人的评论发511（回复）
 */
public class DynamicCommentAdapter extends BaseAdapter {

    private Context context;
    private Dynamic dynamic;
    private Handler handler;
    /** 动态发布者 */
    private Long ownerId;
    /**
     * Starts empty and is replaced by the dynamic's list when it has one, so getCount always has a
     * list to measure.
     */
    private List<DynamicComment> comments = new ArrayList<DynamicComment>();

    public DynamicCommentAdapter(Context context, Dynamic dynamic, Handler handler, Long ownerId) {
        this.context = context;
        this.dynamic = dynamic;
        this.handler = handler;
        this.ownerId = ownerId;
        if (dynamic.getComments() != null) {
            comments = dynamic.getComments();
        }
    }

    public void setComments(List<DynamicComment> comments) {
        // A null list becomes an empty one, so getCount and getView never see null.
        this.comments = comments == null ? new ArrayList<DynamicComment>() : comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_item_commently, parent, false);
        }
        final View itemView = convertView;
        TextView contentText = (TextView) convertView.findViewById(R.id.circle_item_commentContentTx);
        // LinkMovementMethod is what delivers taps on the UserClickableSpans set below.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        final DynamicComment comment = comments.get(position);
        String fromId = String.valueOf(comment.getFromUserId());
        String fromName = comment.getFromUserName() == null ? "" : comment.getFromUserName();
        String content = comment.getContent() == null ? "" : comment.getContent();
        String currentId = String.valueOf(MyApplication.getCurrentUserId());
        // 只有动态发布者和评论双方能看到评论内容
        if (MyApplication.currentUser == null || (!TextUtils.equals(currentId, String.valueOf(ownerId))
                && !TextUtils.equals(currentId, fromId) && !TextUtils.equals(currentId, String.valueOf(comment.getToUserId())))) {
            content = StringDecoder.decode("");
        }
        SpannableString text;
        // A blank toUserName means a comment on the dynamic itself, built as name, separator,
        // content. Otherwise the row is a reply, built as from, separator, to, separator, content.
        if (TextUtils.isEmpty(comment.getToUserName())) {// 评论动态
            text = new SpannableString(fromName + StringDecoder.decode("") + content);
        } else {// 回复评论
            String toName = comment.getToUserName();
            text = new SpannableString(fromName + StringDecoder.decode("") + toName + StringDecoder.decode("") + content);
            // The search starts after fromName so that a toName contained in fromName is not
            // matched there; with from "Ann" and to "An", the search skips index 0 and finds the
            // second "An".
            int start = text.toString().indexOf(toName, fromName.length());
            text.setSpan(new UserClickableSpan(context, String.valueOf(comment.getToUserId()), toName),
                    start, start + toName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Spans the commenter's name from 0 to fromName.length(); an empty name gives an empty
        // span.
        text.setSpan(new UserClickableSpan(context, fromId, fromName), 0, fromName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(text);
        // Rows are recycled, so the listener is set again on every bind to capture this row's
        // position and comment.
        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when no one is logged in or no handler was given.
                if (MyApplication.currentUser == null || handler == null) {
                    return;
                }
                if (TextUtils.equals(String.valueOf(comment.getFromUserId()), String.valueOf(MyApplication.getCurrentUserId()))) {
                    // The viewer's own comment goes out with the adapter position in arg1 and the
                    // comment in obj.
                    handler.obtainMessage(512, position, 0, comment).sendToTarget();
                } else {// 列表有一个头部，位置加1
                    // For example, the comment at position 2 is sent as row 3. arg2 carries the
                    // row's measured height, which is 0 if the row has not been measured.
                    handler.obtainMessage(511, position + 1, itemView.getMeasuredHeight(), comment).sendToTarget();
                }
            }
        });
        return convertView;
    }
}

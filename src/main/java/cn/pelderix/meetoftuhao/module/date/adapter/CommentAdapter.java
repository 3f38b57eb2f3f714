/*
 * Reuses the hot comment rows and only adds a click handler on the comment text, which asks the
 * page to reply.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.bean.Comments;

import java.util.List;

/**
 * 约会详情页的全部评论：条目同热门评论，点一条评论发 125（arg1 位置，arg2 条目顶部偏移）以回复它
 */
public class CommentAdapter extends HotCommentAdapter {

	public CommentAdapter(Context context, Class activityClass, List<Comments> comments, Handler handler, Long ownerId) {
		super(context, activityClass, comments, handler);
	}

	public void setData(List<Comments> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is the tag on the row that the parent adapter built. The listener is set
		// again on each bind, so a recycled row reports its current position.
		final View view = super.getView(position, convertView, parent);
		CommentViewHolder holder = (CommentViewHolder) view.getTag();
		holder.contentText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getTop is read at click time, so it gives the row's offset as it is then.
				handler.obtainMessage(125, position, view.getTop()).sendToTarget();
			}
		});
		return view;
	}
}

/*
 * Binds a list of Comments to list rows, keeping each row's child views in a CommentViewHolder
 * stored as the row's tag so recycled rows skip the lookups. getView fills the name, the floor
 * label, a time line, a content line and the avatar, then attaches three click listeners. A tap on
 * the avatar opens the current user's own home, or stores the other user's id in PrefStore and
 * opens that user's home. A tap on the whole row toggles the comment's like state in place,
 * reports it to the supplied Handler as message 100 and redraws the list; with no current user it
 * opens activityClass through the login-flag navigator instead.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Comments;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefStore;
import frame.image.ImageLoadRequest;

import java.util.List;

public class HotCommentAdapter extends BaseAdapter {

	/**
	 * Read directly by getCount, getItem and getView; the like toggle changes its elements in
	 * place, so whoever owns the list sees the new counts.
	 */
	public List<Comments> comments;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Handed to ActivityNavigator.startActivityWithLoginFlag when a row is tapped while
	 * MyApplication.currentUser is null.
	 */
	public Class activityClass;
	public Handler handler;
	/**
	 * Shared by every row and reassigned only in the createTime != -1 branch of getView, so it
	 * always holds the prefix of the last row bound through that branch.
	 */
	private String replyPrefix ="";
	public HotCommentAdapter(Context context, Class activityClass,List<Comments> comments, Handler handler) {
		super();
		this.context = context;
		this.activityClass = activityClass;
		this.handler = handler;
		this.comments = comments;
		this.inflater = LayoutInflater.from(context);
	}

	public class CommentViewHolder {
		public TextView nameText;
		public TextView contentText;
		public ImageView avatarView;

		public TextView timeText;

		public TextView floorText;
		public RelativeLayout allLayout;
		public RelativeLayout leftLayout;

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
		// The id is just the position, so it changes whenever items are inserted or removed ahead
		// of a row.
		return position;
	}

	private String avatarUrl;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder;
		// A null convertView means no recycled row is available: inflate a new one and cache its
		// child views in a holder; otherwise reuse the holder from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yh_detail_hotcomment_item,
					null);

			holder = new CommentViewHolder();
			holder.leftLayout = (RelativeLayout) convertView
					.findViewById(R.id.detail_hot_comment_left_rl);
			holder.allLayout = (RelativeLayout) convertView
					.findViewById(R.id.detail_hot_comment_all_rl);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.detail_hot_comment_item_name_tx);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.detail_hot_comment_item_time_tx);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.detail_hot_comment_item_content_tx);
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.detail_hot_comment_item_head_img);
			holder.floorText = (TextView) convertView
					.findViewById(R.id.detail_hot_comment_item_floorNum_tx);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		final Comments comment = comments.get(position);
		
		holder.nameText.setText(comment.getUser().getNickname());
		
    	String floorStr=context.getResources().getString(R.string.comment_floor);
    	// comment_floor is a format string filled with the comment's type number, so a type of 3
    	// puts 3 into its placeholder.
    	floorStr=String.format(floorStr, (comment.getType()+""));
		holder.floorText.setText(floorStr);//楼数
		
		// The time TextView is filled from the comment's content value.
		holder.timeText.setText(comment.getContent());
		
		String replyStr =comment.getNickname();

		// Unless createTime is -1, the content line becomes a styled prefix built around
		// getAvatar() followed by the nickname; with -1 it shows the nickname as plain text.
		if (comment.getCreateTime()!=-1) {
			replyPrefix =StringDecoder.decode("") + comment.getAvatar() +StringDecoder.decode("");

            holder.contentText.setText("");
			String replyToStr = replyPrefix +replyStr;

			SpannableStringBuilder  style=new SpannableStringBuilder(replyPrefix+replyStr);

			// Two colour spans split the text at the decoded marker's index in the prefix: the
			// first colours everything up to and including that index, the second runs from that
			// index to the end of prefix plus nickname.
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.meet_tag_font_narmal)), 0, replyPrefix.indexOf(StringDecoder.decode(""))+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.default_text)),  replyPrefix.indexOf(StringDecoder.decode("")), replyToStr.length() , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			holder.contentText.setText(style);


		}else {
			holder.contentText.setText(replyStr);
		}

		avatarUrl=comment.getUser().getAvatarUrl();//头像
		// The cache key joins the content value with the position, so the same URL at two
		// positions loads under two keys; the default avatar shows until loading finishes.
		new ImageLoadRequest(avatarUrl, comment.getContent()+""+position,100).load(holder.avatarView,
				R.drawable.login_avatar_default,100);
		holder.avatarView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				long lz =comment.getUser().getUserId();//uid
				// Compares the comment author's id with the signed-in id to choose between the
				// user's own home and someone else's.
				if(lz==MyApplication.getCurrentUserId()){//自己头像
					Intent intent=new Intent(context,MeHomeActivity.class);
					context.startActivity(intent);


				}else{//别人头像
					// The other user's id goes into PrefStore and not into the Intent, so that
					// stored value is the only data this launch passes on.
					PrefStore.saveLong(StringDecoder.decode(""), lz);
					Intent intent = new Intent(context, OthersHomeActivity.class);
					context.startActivity(intent);
				}
			}
			
		});
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });
        holder.allLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                if (MyApplication.currentUser != null) {
                    // A like count of 0 becomes 1 and raises status by one; 1 becomes 0 and lowers
                    // it by one; any other count is left as it is, but the message below is still
                    // sent.
                    if (comment.getLikeCount() == 0) {
                        comment.setStatus(comment.getStatus() + 1);
                        comment.setLikeCount(1);
                    } else if (comment.getLikeCount() == 1) {
                        comment.setStatus(comment.getStatus() - 1);
                        comment.setLikeCount(0);
                    }

                    // Message 100 carries the row position in arg1, the comment in obj, the new
                    // status in arg2 and the like count in the bundle, so the handler can sync
                    // without reading the list.
                    Message msg = handler.obtainMessage(100);
                    msg.arg1 = position;
                    msg.obj = comment;
                    msg.arg2 = comment.getStatus();//likes
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), StringDecoder.decode(""));
                    bundle.putInt(StringDecoder.decode(""), comment.getLikeCount());//liked
                    msg.setData(bundle);
                    handler.sendMessage(msg);

                    // Redraws the rows so the toggled state shows at once, without waiting for the
                    // handler.
                    notifyDataSetChanged();

                } else {
                    ActivityNavigator.startActivityWithLoginFlag(context, activityClass);


                }
            }
        });
		return convertView;
	}

}

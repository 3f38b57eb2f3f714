/*
 * Lists the replies to a date and hides those with status 8. notifyDataSetChanged is overridden to
 * rebuild shown from replies before the list redraws. Counts, items and views therefore read the
 * filtered list, while button messages carry the index in the full list. One MediaPlayer is kept
 * in a static field for every instance, so starting a voice clip stops any clip already playing.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会的回应列表。按钮发给页面：34 操作选项，35 私聊，41 同意（付费），42 隐藏，43 查看礼物；
 * obj 为回应，arg1 为它在页面列表中的位置。已同意（状态 1）的不再有同意、隐藏按钮，已隐藏（状态 8）的不列出。
 * 带语音的回应可以播放，release() 停止播放。
 */
public class ReplyAdapter extends BaseAdapter {

	/**
	 * Static, so at most one clip plays across every reply list, and release frees it.
	 */
	private static MediaPlayer player;

	private Handler handler;
	private Activity activity;
	private List<ReplyMessage> replies;
	/**
	 * A filtered copy of replies, rebuilt on every notifyDataSetChanged.
	 */
	private List<ReplyMessage> shown;

	public ReplyAdapter(Handler handler, Activity activity, ArrayList<ReplyMessage> replies) {
		this.handler = handler;
		this.activity = activity;
		this.replies = replies;
		// Builds shown right away, so getCount works before any setData.
		notifyDataSetChanged();
	}

	public void setData(List<ReplyMessage> replies) {
		this.replies = replies == null ? new ArrayList<ReplyMessage>() : replies;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		shown = new ArrayList<ReplyMessage>();
		for (ReplyMessage reply : replies) {
			// Comparing from the constant's side treats a null status as not hidden, so such a
			// reply is listed.
			if (!Integer.valueOf(8).equals(reply.getStatus())) {
				shown.add(reply);
			}
		}
		// shown is replaced before the superclass notifies observers, so the list never reads from
		// the old filter.
		super.notifyDataSetChanged();
	}

	/** 停止并释放语音播放 */
	public static void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	private static void play(String url) {
		// Frees the previous player first, so a second tap restarts playback instead of
		// overlapping it.
		release();
		try {
			player = new MediaPlayer();
			player.setDataSource(url);
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Preparing asynchronously keeps the UI thread free, and playback starts in
			// onPrepared.
			player.prepareAsync();
		} catch (Exception e) {
			// Any exception while setting up releases the half-built player, leaving nothing
			// playing.
			release();
		}
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public Object getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.yh_date_reply_item, parent, false);
		}
		final ReplyMessage reply = shown.get(position);
		// This is the position in the full list, not the shown one. With replies [A (status 8),
		// B], B is row 0 but sends arg1 = 1. indexOf returns the first equal reply.
		int index = replies.indexOf(reply);
		((SimpleDraweeView) convertView.findViewById(R.id.reply_item_head_img))
				.setImageURI(Uri.parse(CommonUtils.normalizeUrl(reply.getUser().getJob())));
		((TextView) convertView.findViewById(R.id.reply_item_name_tx)).setText(reply.getUser().getDistrict());
		((TextView) convertView.findViewById(R.id.reply_item_time_tx)).setText(reply.getCreateTime());
		((TextView) convertView.findViewById(R.id.reply_item_content_tx)).setText(reply.getContent());

		Button voice = (Button) convertView.findViewById(R.id.reply_item_voice_btn);
		// The voice button shows only when extra is non-empty, and a tap plays that extra as a
		// data source.
		voice.setVisibility(TextUtils.isEmpty(reply.getExtra()) ? View.GONE : View.VISIBLE);
		voice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				play(reply.getExtra());
			}
		});

		SimpleDraweeView goods = (SimpleDraweeView) convertView.findViewById(R.id.reply_item_goods_img);
		if (reply.getGoods() != null) {
			goods.setVisibility(View.VISIBLE);
			goods.setImageURI(Uri.parse(CommonUtils.normalizeUrl(reply.getGoods().getImageUrl())));
		} else {
			goods.setVisibility(View.GONE);
		}
		// Status 1 hides the agree and hide buttons, and any other status, including null, shows
		// them.
		int controls = Integer.valueOf(1).equals(reply.getStatus()) ? View.GONE : View.VISIBLE;
		convertView.findViewById(R.id.reply_item_agree_btn).setVisibility(controls);
		convertView.findViewById(R.id.reply_item_hide_btn).setVisibility(controls);
		// Listeners are bound even on hidden views.
		bind(convertView, R.id.reply_item_goods_img, 43, index, reply);
		bind(convertView, R.id.reply_item_more_img, 34, index, reply);
		bind(convertView, R.id.reply_item_chat_btn, 35, index, reply);
		bind(convertView, R.id.reply_item_agree_btn, 41, index, reply);
		bind(convertView, R.id.reply_item_hide_btn, 42, index, reply);
		return convertView;
	}

	/**
	 * Each listener captures its own code, index and reply, so a recycled row sends for the reply
	 * it was last bound to.
	 */
	private void bind(View item, int viewId, final int what, final int position, final ReplyMessage reply) {
		item.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(what, position, 0, reply).sendToTarget();
			}
		});
	}
}

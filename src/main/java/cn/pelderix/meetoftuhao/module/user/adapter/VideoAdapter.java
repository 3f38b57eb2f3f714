/*
 * Fills a grid with square video covers and, depending on mode, either toggles each video's
 * selected flag in place or tells the handler which video was tapped. The list given to the
 * constructor or to setData is kept by reference, so selected flags set here are visible to
 * whoever holds that list. getView rebinds the cover, size, check mark and click listener on every
 * call because cells are recycled.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Video;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频格子。编辑模式下点击切换选中，否则打开视频详情(36，arg1 为视频位置)
 */
public class VideoAdapter extends BaseAdapter {
	private Handler handler;
	private Context context;
	private List<Video> videos;
	private boolean editMode;
	/**
	 * Selection needs this and editMode to both be true; otherwise the check mark stays hidden and
	 * every tap goes to the handler.
	 */
	private boolean isSelf;
	private int itemSize;

	public VideoAdapter(Handler handler, Context context, List<Video> videos, boolean editMode, boolean isSelf) {
		this.handler = handler;
		this.context = context;
		this.videos = videos == null ? new ArrayList<Video>() : videos;
		this.editMode = editMode;
		this.isSelf = isSelf;
		// Gives three equal square cells per row after taking 20 dp off the screen width; with a
		// 1080 px screen where dpToPx(20) gives 60, each cell is (1080 - 60) / 3 = 340 px.
		itemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 3;
	}

	/**
	 * Replaces the list and the mode together and redraws; a null list shows an empty grid.
	 */
	public void setData(List<Video> videos, boolean editMode) {
		this.videos = videos == null ? new ArrayList<Video>() : videos;
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		return videos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_video_item, parent, false);
		}
		final Video video = videos.get(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.user_video_item_img);
		final ImageView selectImage = (ImageView) convertView.findViewById(R.id.user_video_item_select_img);
		// The size is reapplied on every bind, recycled cells included, before the cover is set.
		image.getLayoutParams().width = itemSize;
		image.getLayoutParams().height = itemSize;
		image.setImageURI(Uri.parse(CommonUtils.normalizeUrl(video.getCover())));
		// isSelected may return null; Boolean.TRUE.equals treats null the same as false.
		showSelection(selectImage, Boolean.TRUE.equals(video.isSelected()));
		// A new listener is attached on every bind, so a recycled cell never acts on the video it
		// showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (editMode && isSelf) {
					// Flips the flag stored on the Video itself, with null counting as unselected,
					// then repaints only this cell's check mark without refreshing the whole grid.
					video.setSelected(Boolean.valueOf(!Boolean.TRUE.equals(video.isSelected())));
					showSelection(selectImage, Boolean.TRUE.equals(video.isSelected()));
				} else {
					handler.obtainMessage(36, position, 0).sendToTarget();
				}
			}
		});
		return convertView;
	}

	/**
	 * The check mark is visible only in edit mode on one's own videos, and its drawable shows
	 * either the ticked or the empty box.
	 */
	private void showSelection(ImageView selectImage, boolean selected) {
		selectImage.setVisibility(editMode && isSelf ? View.VISIBLE : View.GONE);
		selectImage.setImageResource(selected ? R.drawable.deduction_box_selct : R.drawable.deduction_box);
	}
}

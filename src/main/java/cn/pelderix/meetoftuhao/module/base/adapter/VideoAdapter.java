/*
 * Shows video items in a grid of equal square cells, with a thumbnail and duration text in each
 * cell, and reports taps to a Handler. A stored thumbnail file is loaded through the image loader
 * when one exists; otherwise a ThumbnailLoader builds one from the video path. Each tap sends 555
 * or 444, depending on the same value that is shown as the duration.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.activity.ChoiceVideoActivity.VideoItem;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.ThumbnailLoader;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class VideoAdapter extends BaseAdapter {
    private ArrayList<VideoItem> videos;
    private Context context;
    /**
     * One side of a square cell: the screen width minus 20 dp, split three ways. For example,
     * (1080 − 60) / 3 = 340 px.
     */
    private int itemSize;
    private Handler handler;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos, Handler handler) {
        this.context = context;
        this.videos = videos;
        this.handler = handler;
        itemSize = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dpToPx(20)) / 3;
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
        // Ids are only positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VideoViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_base_choice_video_item, null);
            vh = new VideoViewHolder();
            vh.container = (RelativeLayout) convertView.findViewById(R.id.video_rl);
            vh.image = (SimpleDraweeView) convertView.findViewById(R.id.video_img);
            vh.durationText = (TextView) convertView.findViewById(R.id.video_duration);
            // The cell is sized once at inflation; recycled cells keep this size.
            vh.container.getLayoutParams().width = itemSize;
            vh.container.getLayoutParams().height = itemSize;
            convertView.setTag(vh);
        } else {
            vh = (VideoViewHolder) convertView.getTag();
        }

        final VideoItem videoItem = videos.get(position);

        // A stored thumbnail path is loaded with a fixed prefix added, at the cell size.
        if (!TextUtils.isEmpty(videoItem.getThumbnailPath())) {
            com.facebook.drawee.interfaces.DraweeController controller = ImageLoader.loadImage(vh.image, Uri.parse(StringDecoder.decode("") + videoItem.getThumbnailPath()), itemSize, itemSize);
            vh.image.setController(controller);
        } else {
            // Without a thumbnail, one is made from the video. The video path plus the position is
            // passed as the second argument to ThumbnailLoader.
            new ThumbnailLoader(videoItem.getPath(), videoItem.getPath() + position)
                    .load(vh.image, -1, itemSize, itemSize);
        }

        // The value shown as the duration is the item's getId(), which formatDuration treats as
        // milliseconds.
        vh.durationText.setText(formatDuration(videoItem.getId()));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values of 21000 or more send 555 with no data; smaller values send 444 with the
                // video path.
                if (videoItem.getId() >= 21000) {
                    handler.obtainMessage(555).sendToTarget();
                } else {
                    handler.obtainMessage(444, videoItem.getPath()).sendToTarget();
                }
            }
        });

        return convertView;
    }

    /**
     * 视频时长格式化
     */
    private String formatDuration(long duration) {
        String format = StringDecoder.decode("");
        // One pattern is used below an hour (3,600,000 ms) and another from an hour up. For
        // example, 90,000 ms uses the shorter pattern.
        if (duration >= 60 * 60 * 1000) {
            format = StringDecoder.decode("");
        }
        String result;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            // The time zone is set explicitly, so the text does not depend on the device's zone
            // setting.
            formatter.setTimeZone(TimeZone.getTimeZone(StringDecoder.decode("")));
            result = formatter.format(new Date(duration));
        } catch (Exception e) {
            // Any formatting failure falls back to a fixed text instead of throwing.
            result = StringDecoder.decode("");
        }
        return result;
    }

    class VideoViewHolder {
        RelativeLayout container;
        SimpleDraweeView image;
        TextView durationText;
    }

}

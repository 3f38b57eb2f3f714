/*
 * Lists topic channels, each row showing a cover image and a title. A tap on a row sends message
 * 100 to the handler with the Topic as obj. setData replaces the list, treating null as empty, and
 * refreshes the rows, and the constructor also goes through setData, so topics is never null.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题频道列表：点一个话题发100，obj为话题
 */
public class TopicListAdapter extends BaseAdapter {

    private Context context;
    private List<Topic> topics;
    private Handler handler;

    public TopicListAdapter(Context context, List<Topic> topics, Handler handler) {
        this.context = context;
        this.handler = handler;
        // The notifyDataSetChanged inside setData does nothing at this point, since no list has
        // registered with the adapter yet.
        setData(topics);
    }

    public void setData(List<Topic> topics) {
        this.topics = topics == null ? new ArrayList<Topic>() : topics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_topics_list_item, parent, false);
        }
        SimpleDraweeView coverImage = (SimpleDraweeView) convertView.findViewById(R.id.topics_item_cover_img);
        TextView titleText = (TextView) convertView.findViewById(R.id.topics_item_title_tx);
        final Topic topic = topics.get(position);
        // The cover Uri is set again on every bind, so a recycled row loads the new topic's cover.
        coverImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(topic.getCoverUrl())));
        titleText.setText(topic.getTitle());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This form of obtainMessage leaves arg1 and arg2 at 0, so the receiver finds the
                // topic only through obj.
                handler.obtainMessage(100, topic).sendToTarget();
            }
        });
        return convertView;
    }
}

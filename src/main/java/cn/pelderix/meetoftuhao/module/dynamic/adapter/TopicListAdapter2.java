/*
 * Paged list of all topics, one name per row, built on PagedAdapter, which supplies the context,
 * the page list and getItemAt. A tap on a row sends message 666 with arg1 0, arg2 the row
 * position, and the Topics object in obj. The list key, cache name and item key fill
 * PagedAdapter's hooks, with items keyed by their id.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Topics;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;

/**
 * 全部话题（分页）：点一个话题发666，obj为话题，arg2为位置
 */
public class TopicListAdapter2 extends PagedAdapter<Topics> {

    private Handler handler;

    public TopicListAdapter2(Context context, PageList<Topics> pageList, Handler handler, String listName) {
        super(context, pageList, listName);
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_topic_list_item, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.topic_item_name_tx);
        final Topics topic = getItemAt(position);
        nameText.setText(topic.getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position goes in arg2 while arg1 stays 0, so receivers must read arg2.
                handler.obtainMessage(666, 0, position, topic).sendToTarget();
            }
        });
        return convertView;
    }

    @Override
    public String getListKey() {
        // TopicListFragment compares a request url against this key to decide when to ask for page
        // 1.
        return StringDecoder.decode("");
    }

    @Override
    public String getCacheName() {
        return StringDecoder.decode("");
    }

    @Override
    public String getItemKey(Topics item) {
        return item.getId();
    }
}

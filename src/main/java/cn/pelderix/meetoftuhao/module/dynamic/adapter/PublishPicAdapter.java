/*
 * Shows the image paths chosen for a dynamic being published as a grid, with an add cell at the
 * end while fewer than maxCount paths are chosen. Every tap is forwarded to the handler as a
 * Message: 114 to preview and 115 to delete, both with the path index in arg1, and 1177 from the
 * add cell. The adapter never edits paths itself.
 */
package cn.pelderix.meetoftuhao.module.dynamic.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;

import java.util.List;

/**
 * 发布动态的待发布图片九宫格：点图片发114（预览），点删除发115，点最后的加号发1177（选图）
 */
public class PublishPicAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    private List<String> paths;
    private int maxCount;

    public PublishPicAdapter(Context context, Handler handler, List<String> paths, int maxCount) {
        this.context = context;
        this.handler = handler;
        this.paths = paths;
        this.maxCount = maxCount;
    }

    /** 没满时最后多一格加号 */
    @Override
    public int getCount() {
        // With maxCount 9 and 3 paths there are 4 cells, the last being the add cell; with 9 paths
        // there is no add cell.
        return paths.size() < maxCount ? paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no path behind it, so it returns null.
        return position < paths.size() ? paths.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yh_dynamic_publish_pic_item, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.publish_pic_item_img);
        ImageView deleteImage = (ImageView) convertView.findViewById(R.id.publish_pic_item_del);
        if (position < paths.size()) {
            // Cleared first so a recycled cell does not show another path's image while the new
            // load runs.
            image.setImageBitmap(null);
            // The load size is a quarter of the grid width, for example 270 for a grid 1080 pixels
            // wide; before layout the width is 0, so 200 is used.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 4 : 200;
            new ImageLoader(paths.get(position), position, null).loadBitmap(image, size, size);
            deleteImage.setVisibility(View.VISIBLE);
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per bind, so a recycled cell reports the index it shows
                    // now.
                    handler.obtainMessage(115, position, 0).sendToTarget();
                }
            });
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(114, position, 0).sendToTarget();
                }
            });
        } else {
            image.setImageResource(R.drawable.issue_dynamic_add_pic);
            // The hidden delete button may still hold a listener from a recycled cell, but a GONE
            // view cannot be tapped.
            deleteImage.setVisibility(View.GONE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.obtainMessage(1177).sendToTarget();
                }
            });
        }
        return convertView;
    }
}

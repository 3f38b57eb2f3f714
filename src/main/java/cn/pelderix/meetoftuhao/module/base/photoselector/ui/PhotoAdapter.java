/*
 * Supplies square photo cells for a list or grid. Each position either reuses a recycled
 * PhotoItemView or creates a new one sized itemSize by itemSize. The cell is then bound to the
 * PhotoModel at that position, mirrors its selected flag and receives the shared Handler, so cell
 * taps come back as Handler messages.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;

import frame.cache.Logger;

import java.util.ArrayList;

public class PhotoAdapter extends BaseListAdapter<PhotoModel> {
    private Handler clickHandler;
    private AbsListView.LayoutParams itemLayoutParams;
    private int itemSize;

    public PhotoAdapter(Context context, ArrayList<PhotoModel> list, Handler handler, int photoSize) {
        super(context, list);
        this.clickHandler = handler;
        this.itemSize = photoSize;
        Logger.log(StringDecoder.decode(""), photoSize + "");
        // updateLayoutParams reads itemSize, so it must run after itemSize is assigned.
        updateLayoutParams();
    }

    public void updateLayoutParams() {
        this.itemLayoutParams = new AbsListView.LayoutParams(this.itemSize, this.itemSize);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItemView photoItemView = null;

		// A recycled view is reused only if it is a PhotoItemView. Otherwise a fresh cell is made,
		// and only fresh cells get the shared layout params.
		if ((convertView != null)&&(convertView instanceof PhotoItemView)) {
			photoItemView = (PhotoItemView) convertView;
		} else {
			photoItemView = new PhotoItemView(context);
			photoItemView.setLayoutParams(this.itemLayoutParams);
			convertView = photoItemView;
		}

		// The Drawee path requests half the cell size, e.g. a 240-pixel cell asks for 120 by 120.
		photoItemView.bindPhoto(list.get(position), this.itemSize / 2);
		photoItemView.setSelected(list.get(position).isSelected());
		// The handler is passed on every bind, after bindPhoto, because setOnClick ignores it
		// while the cell has no model.
		photoItemView.setOnClick(clickHandler);

		return convertView;
	}

}

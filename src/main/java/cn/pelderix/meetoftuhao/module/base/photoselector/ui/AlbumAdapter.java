/*
 * List adapter for the album directory: each row is an AlbumItem filled from the album at that
 * position.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.module.base.photoselector.model.Album;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 相册目录列表的适配器，每项一个 AlbumItem
 */
public class AlbumAdapter extends BaseListAdapter<Album> {

	public AlbumAdapter(Context context, List<Album> albums) {
		super(context, albums);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView only when it is already an AlbumItem; any other view is replaced by a
		// new item.
		AlbumItem item = convertView instanceof AlbumItem ? (AlbumItem) convertView : new AlbumItem(context);
		// The size passed is 60 dp converted to pixels for the current screen density.
		item.setAlbum(list.get(position), MyApplication.deviceInfo.dpToPx(60));
		return item;
	}
}

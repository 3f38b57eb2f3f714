/*
 * Base adapter that keeps a context and a list; count, item and id all come straight from the
 * list.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器的基类：持有 context 和数据列表，update 换数据并刷新
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> list;

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	public void update(List<T> items) {
		// Keeps the given list itself, not a copy; later changes to it show after the next
		// notifyDataSetChanged.
		list = items;
		notifyDataSetChanged();
	}
}

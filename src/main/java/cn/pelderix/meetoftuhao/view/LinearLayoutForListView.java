/*
 * Shows every item of a ListAdapter as a child of a vertical LinearLayout and rebuilds all the
 * children whenever the adapter reports a change or an invalidation. setAdapter moves the one
 * shared observer from the old adapter to the new one and then rebuilds at once.
 */
package cn.pelderix.meetoftuhao.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 用适配器填内容的竖排 LinearLayout（放在可滚动页面里的短列表），数据变了重排
 */
public class LinearLayoutForListView extends LinearLayout {

	private ListAdapter adapter;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}

		@Override
		public void onInvalidated() {
			bindViews();
		}
	};

	public LinearLayoutForListView(Context context) {
		this(context, null);
	}

	public LinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			// The old adapter is unregistered so that its later changes no longer rebuild this
			// layout.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		bindViews();
	}

	private void bindViews() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			// Passing null as convertView recycles nothing, so each rebuild asks the adapter for
			// fresh views.
			addView(adapter.getView(i, null, this));
		}
	}
}

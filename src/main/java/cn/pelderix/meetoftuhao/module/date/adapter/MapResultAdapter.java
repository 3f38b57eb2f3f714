/*
 * Lists map results with a title and an address. One class serves both the nearby list and the
 * search list, told apart by the around flag fixed at construction, which picks the message code
 * sent on click.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;

import java.util.Vector;

/**
 * 地图页的地点列表：周边结果点击发 33，搜索结果点击发 34（obj 为地点）
 */
public class MapResultAdapter extends BaseAdapter {

	private Context context;
	private Vector<SearchResultData> results;
	private Handler handler;
	private boolean around;

	public MapResultAdapter(Context context, Vector<SearchResultData> results, Handler handler, boolean around) {
		this.context = context;
		// The vector is stored by reference, so changes the page makes to it show once
		// notifyDataSetChanged is called.
		this.results = results;
		this.handler = handler;
		this.around = around;
	}

	@Override
	public int getCount() {
		return results.size();
	}

	@Override
	public Object getItem(int position) {
		return results.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_map_result_item, parent, false);
		}
		final SearchResultData data = results.get(position);
		((TextView) convertView.findViewById(R.id.map_result_item_title_tx)).setText(data.title);
		((TextView) convertView.findViewById(R.id.map_result_item_address_tx)).setText(data.address);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, an adapter built with around = true sends 33, with the clicked
				// SearchResultData as obj.
				handler.obtainMessage(around ? 33 : 34, data).sendToTarget();
			}
		});
		return convertView;
	}
}

/*
 * Binds each WantGo entry to a row showing its image, theme text and address, and reports taps to
 * the handler. The vector passed in is held as is, so a change to it shows only after setData or
 * notifyDataSetChanged.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.WantGo;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * 想去的约会主题列表：点击条目通知(111)，位置在 arg2
 */
public class WantGoAdapter extends BaseAdapter {
	private Context context;
	private Vector<WantGo> items;
	private Handler handler;

	public WantGoAdapter(Context context, Vector<WantGo> items, Handler handler) {
		this.context = context;
		// A null vector becomes an empty one, so getCount and getView never see null.
		this.items = items == null ? new Vector<WantGo>() : items;
		this.handler = handler;
	}

	public void setData(Vector<WantGo> items) {
		this.items = items == null ? new Vector<WantGo>() : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_wantgo_item, parent, false);
		}
		WantGo wantGo = items.get(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.wantgo_item_img);
		TextView themeText = (TextView) convertView.findViewById(R.id.wantgo_item_theme_tx);
		TextView addressText = (TextView) convertView.findViewById(R.id.wantgo_item_address_tx);
		// The image address goes through CommonUtils.normalizeUrl before parsing. All three fields
		// are set on every bind because a recycled row still holds the previous entry's values.
		image.setImageURI(Uri.parse(CommonUtils.normalizeUrl(wantGo.getImage())));
		themeText.setText(wantGo.getThemeText());
		addressText.setText(wantGo.getAddress());
		// The listener is replaced on each bind, so the captured position matches the row
		// currently shown; arg1 is always 0.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(111, 0, position).sendToTarget();
			}
		});
		return convertView;
	}
}

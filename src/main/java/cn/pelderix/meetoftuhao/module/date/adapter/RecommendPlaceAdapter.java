/*
 * Shows recommended places with an image, a name and a checkbox. On touch down, the checkbox tells
 * a context that implements PlaceSelectListener to suppress the list's item click, and on click it
 * reports the selection to the page. The selection state is read from the place only at bind time,
 * so the checkbox image changes only when the row is bound again.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.RecommendPlace;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 发布约会页的推荐地点（横向列表）：点选择框发 111 选中或取消（obj 地点，arg1 位置）
 */
public class RecommendPlaceAdapter extends BaseAdapter {

	/** 按下选择框时，让列表忽略随之而来的条目点击 */
	public interface PlaceSelectListener {
		/**
		 * The first flag asks to suppress the item click, and this adapter passes true, false.
		 */
		void setItemClickSuppressed(boolean suppressItemClickEvent, boolean suppressItemPogressEvent);
	}

	private Context context;
	private Handler handler;
	private List<RecommendPlace> places;

	public RecommendPlaceAdapter(Context context, Handler handler, List<RecommendPlace> places) {
		this.context = context;
		this.handler = handler;
		this.places = places;
	}

	public void setData(List<RecommendPlace> places) {
		// Swaps the stored list by reference and redraws.
		this.places = places;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public Object getItem(int position) {
		return places.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_recommend_place_item, parent, false);
		}
		final RecommendPlace place = places.get(position);
		((SimpleDraweeView) convertView.findViewById(R.id.recommend_place_item_img))
				.setImageURI(Uri.parse(CommonUtils.normalizeUrl(place.getImageUrl())));
		((TextView) convertView.findViewById(R.id.recommend_place_item_name_tx)).setText(place.getName());
		ImageView select = (ImageView) convertView.findViewById(R.id.recommend_place_item_select_img);
		// The checkbox2 drawable marks a selected place, and checkbox1 marks any other.
		select.setImageResource(place.isSelected() ? R.drawable.yh_default_checkbox2 : R.drawable.yh_default_checkbox1);
		select.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// This runs on ACTION_DOWN, before the click fires, so the suppression is in place
				// by the time the list would handle the item click. Only a context that implements
				// the interface is told.
				if (event.getAction() == MotionEvent.ACTION_DOWN && context instanceof PlaceSelectListener) {
					((PlaceSelectListener) context).setItemClickSuppressed(true, false);
				}
				// Returning false leaves the event unconsumed, so the view still gets its click
				// and onClick below runs.
				return false;
			}
		});
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is the row position, arg2 is 0 and obj is the place.
				handler.obtainMessage(111, position, 0, place).sendToTarget();
			}
		});
		return convertView;
	}
}

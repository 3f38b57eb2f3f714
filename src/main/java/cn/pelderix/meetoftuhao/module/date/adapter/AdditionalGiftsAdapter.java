/*
 * Binds a list of Goods to cells one third of the screen wide, each showing a name, an image and a
 * formatted price. A tap toggles a single selection kept in selectedPosition, which triggers a
 * redraw so each cell sets or clears its highlight. The new selection and the tapped Goods are
 * then posted to the supplied Handler.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.Logger;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class AdditionalGiftsAdapter extends BaseAdapter {
	private List<Goods> goods;
	private Handler handler;
	private int itemWidth = 0;

	public AdditionalGiftsAdapter(Context context,Handler handler, ArrayList<Goods> goods) {
		this.goods=goods;
		this.handler=handler;
		// Integer division truncates, so a 1080 or 1081 pixel screen both give 360.
		itemWidth = MyApplication.deviceInfo.screenWidth/3;
		Logger.log(StringDecoder.decode(""),StringDecoder.decode("") +itemWidth);
	}


	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return null ;
	}

	@Override
	public long getItemId(int position) {
		// The position must be valid for the list, since get throws outside that range.
		return goods.get(position).getId();
	}
	static class ViewHolder {
		SimpleDraweeView image;
		TextView commodityName;
		TextView coinNum;
		RelativeLayout container;

	}
	/**
	 * -1 means no cell is selected, and at most one position is selected at a time.
	 */
	private int selectedPosition = -1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.jm_additional_gifts_item, null);

			holder.container = (RelativeLayout) convertView.findViewById(R.id.additional_gifts_item_rl);
			// This forces the width to itemWidth whatever the layout file sets, while the height
			// fills the parent.
			RelativeLayout.LayoutParams parame = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
			holder.container.setLayoutParams(parame);

			holder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_additional_gifts_item_img);
			holder.commodityName = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_commodity_name_tx);
			holder.coinNum = (TextView) convertView.findViewById(R.id.jm_additional_gifts_item_coin_num_tx);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is rebound on each call, so a recycled view never keeps another row's data.
		final Goods item=goods.get(position);
		String tail="";
		String num="";
		int rid=0;
		// Use the primary price when set, otherwise fall back to the secondary one
		if(item.getPrimaryPrice()!=0){
			tail=StringDecoder.decode("");
			num=CommonUtils.formatNumber(item.getPrimaryPrice());
			rid= Color.parseColor(StringDecoder.decode(""));
		}else{
			tail=StringDecoder.decode("");
			// Reached only when the primary price is exactly 0, so goods with both prices at 0
			// show the secondary value.
			num=CommonUtils.formatNumber(item.getSecondaryPrice());
			rid=Color.parseColor(StringDecoder.decode(""));
		}
		holder.commodityName.setText(item.getName());
		holder.coinNum.setTextColor(rid);
		holder.coinNum.setText(num+tail);

		if (selectedPosition==position){
			holder.container.setBackgroundResource(R.drawable.gift_select_box);
		}else{
			// A resource of 0 clears the background, removing a highlight a recycled view may
			// still carry.
			holder.container.setBackgroundResource(0);
		}

		holder.image.setImageURI(Uri.parse(CommonUtils.normalizeUrl(item.getImageUrl())));
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(position==selectedPosition){
					setSelectedPosition(-1);
				}else{
					setSelectedPosition(position);
				}
				// Sent after the selection update, so arg1 holds the new selection, which is -1
				// after a deselect.
				handler.obtainMessage(12,selectedPosition,0,item).sendToTarget();
			}
		});
		return convertView;
	}
	private void setSelectedPosition(int pos){
		// The guard skips a full list redraw when the selection does not change.
		if (pos!=selectedPosition){
			selectedPosition=pos;
			notifyDataSetChanged();
		}
	}




}

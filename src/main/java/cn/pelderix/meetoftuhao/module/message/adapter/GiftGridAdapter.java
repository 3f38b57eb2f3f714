/*
 * Grid adapter for gift goods in which one cell at a time is highlighted. Each cell is a third of
 * the screen wide and shows the name, the image and a price taken from the primary or secondary
 * price. A tap moves the highlight and sends message 12 carrying the goods to the caller's
 * handler. updateGoods replaces the backing list reference and redraws.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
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

import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：gift adapter<br>
 */
public class GiftGridAdapter extends BaseAdapter{
	private List<Goods> goods;
	/**
	 * Index of the highlighted cell; it starts at 0, so the first cell is highlighted before any
	 * tap, and updateGoods does not reset it.
	 */
	private int selectedPosition = 0;
	private Handler handler;
	private int itemWidth;
	
	public GiftGridAdapter(Context context,Handler handler,ArrayList<Goods> goods) {
		this.goods = goods;
		this.handler = handler;
		// Computed once with integer division, so a 1080 px screen gives 360 and a 1081 px screen
		// also gives 360.
		itemWidth = MyApplication.deviceInfo.screenWidth/3;
		Logger.log(StringDecoder.decode(""), StringDecoder.decode("")+itemWidth);
	}
	
	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the goods themselves rather than from positions.
		return goods.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		GiftViewHolder viewHolder;
		// Inflation and view lookups happen only for new cells; recycled cells get their holder
		// back from the tag.
		if (convertView == null) {
			viewHolder = new GiftViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.jm_conversation_gifts_item, null);
			viewHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.conversation_gifts_item_rl);
			// A fixed width with full parent height is set only at inflation, because recycled
			// cells keep it.
			RelativeLayout.LayoutParams itemPs = new RelativeLayout.LayoutParams(itemWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
			viewHolder.itemLayout.setLayoutParams(itemPs);
			viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_gifts_item_img);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_commodity_name_tx);
			viewHolder.coinText = (TextView) convertView.findViewById(R.id.jm_conversation_gifts_item_coin_num_tx);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GiftViewHolder) convertView.getTag();
		}
		final Goods gift = goods.get(position);
		String type;
		String price;
		// A nonzero primary price takes precedence; for example, primary 0 and secondary 50 shows
		// the formatted 50 with the second suffix.
		if(gift.getPrimaryPrice()!=0){
			type = StringDecoder.decode("");
			price = CommonUtils.formatNumber(gift.getPrimaryPrice());
		}else{
			type = StringDecoder.decode("");
			price = CommonUtils.formatNumber(gift.getSecondaryPrice());
		}
		
		viewHolder.nameText.setText(gift.getName());
		viewHolder.coinText.setText(price+type);
		// Both branches set the background because a recycled cell still carries the previous
		// item's highlight; resource 0 clears it.
		if (selectedPosition == position){
			viewHolder.itemLayout.setBackgroundResource(R.drawable.gift_select_box);
		}else {
			viewHolder.itemLayout.setBackgroundResource(0);
		}
		viewHolder.image.setImageURI(Uri.parse(CommonUtils.normalizeUrl(gift.getImageUrl())));
		// A new listener on each bind captures the current position and goods, so a recycled cell
		// always reports the item it now shows.
		viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				setSelectedPosition(position);
				// what is 12 and obj is the tapped goods; the handler's owner must handle what 12.
				handler.obtainMessage(12, gift).sendToTarget();
			}
		});
		return convertView;
	}

	/**
	 * Redraws only when the selection actually changes; tapping the already selected cell still
	 * sends the message but causes no redraw.
	 */
	private void setSelectedPosition(int position) {
		if (position != selectedPosition){
			selectedPosition = position;
			notifyDataSetChanged();
		}
	}

	public void updateGoods(ArrayList<Goods> goods) {
		this.goods = goods;
		notifyDataSetChanged();
	}
	
	static class GiftViewHolder {
		 TextView nameText;
		 TextView coinText;
		 SimpleDraweeView image;
		 RelativeLayout itemLayout;
	}
}

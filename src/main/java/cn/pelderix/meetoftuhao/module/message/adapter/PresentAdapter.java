/*
 * List adapter over Present objects that keeps the selection on each Present instead of in the
 * adapter. getView binds the image, the name and a formatted price with a fixed suffix, and marks
 * the row selected from present.isSelected(). selectPresent sets one present's flag and clears all
 * the others, but it does not call notifyDataSetChanged, so the caller must refresh the list for
 * the change to show.
 */
package cn.pelderix.meetoftuhao.module.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Present;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 类描述：gift adapter<br>
 */
public class PresentAdapter extends BaseAdapter{
	private List<Present> presents;
	private Context context;
	private Handler handler;
	
	public PresentAdapter(Context context,Handler handler,List<Present> presents) {
		this.context = context;
		this.handler = handler;
		this.presents = presents;
	}
	
	@Override
	public int getCount() {
		return presents.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, so an out-of-range position throws IndexOutOfBoundsException.
		return getPresent(position);
	}
	
	public Present getPresent(int index) {
		return presents.get(index);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {

		PresentViewHolder viewHolder;
		// Rows are inflated and their views looked up only when no recycled view is supplied;
		// otherwise the holder comes back from the tag.
		if (convertView == null) {
			viewHolder = new PresentViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.jm_conversation_present_item, null);
			viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.jm_conversation_present_item_img);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.jm_conversation_present_item_name_tv);
			viewHolder.coinText = (TextView) convertView.findViewById(R.id.jm_conversation_present_item_coin_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PresentViewHolder) convertView.getTag();
		}
		final Present present = getPresent(position);
		viewHolder.image.setImageURI(Uri.parse(CommonUtils.normalizeUrl(present.getImageUrl())));
		viewHolder.nameText.setText(present.getName());
		// The price is widened to double for formatNumber, and a fixed suffix is appended.
		String price = CommonUtils.formatNumber((double) present.getPrice())+StringDecoder.decode("");
		viewHolder.coinText.setText(price);
		// Set on every bind so that a recycled row never keeps the previous item's selected state.
		convertView.setSelected(present.isSelected());
		return convertView;
	}

	public void selectPresent(int position) {
		// A position outside 0..size-1 clears every flag; for example, -1 deselects all presents.
		for (int i=0; i<presents.size();i++) {
			if (position == i) {
				getPresent(i).setSelected(true);
			} else {
				getPresent(i).setSelected(false);
			}
		}
	}
	
	/**
	 * One holder per inflated row, stored as that row's tag.
	 */
	class PresentViewHolder {
		 TextView nameText;
		 TextView coinText;
		 SimpleDraweeView image;
	}
}

/*
 * A BaseAdapter over a list of PhoneBillName records, where each row shows a record's name and
 * description.
 */
package cn.pelderix.meetoftuhao.module.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.PhoneBillName;

import java.util.List;

/**
 * Description:开通记录轮播(手机号与所开通的套餐)
 */
public class VipPhoneAdapter extends BaseAdapter {

	private Context context;
	private List<PhoneBillName> records;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so later changes to it show after
	 * notifyDataSetChanged.
	 */
	public VipPhoneAdapter(Context context, List<PhoneBillName> records, Handler handler) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhoneHolder holder;
		// Only a new row is inflated and gets its two text views cached; recycled rows take the
		// holder back from their tag.
		if (convertView == null) {
			holder = new PhoneHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vip_phone_item, null);
			holder.nameTx = (TextView) convertView.findViewById(R.id.vip_phone_item_name_tx);
			holder.descTx = (TextView) convertView.findViewById(R.id.vip_phone_item_desc_tx);
			convertView.setTag(holder);
		} else {
			holder = (PhoneHolder) convertView.getTag();
		}
		PhoneBillName record = records.get(position);
		holder.nameTx.setText(record.getName());
		holder.descTx.setText(record.getDescription());
		return convertView;
	}

	/**
	 * Holds the two text views so recycled rows skip findViewById.
	 */
	class PhoneHolder {
		TextView nameTx, descTx;
	}
}

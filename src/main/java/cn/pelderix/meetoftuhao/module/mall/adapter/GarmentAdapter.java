package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity.GarmentItem;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城分类(服装部位)格子: 点击进入该分类的商品列表
 */
public class GarmentAdapter extends BaseAdapter {

	private Context context;
	private List<GarmentItem> garments;

	public GarmentAdapter(Context context, List<GarmentItem> garments) {
		this.context = context;
		this.garments = garments;
	}

	@Override
	public int getCount() {
		return garments.size();
	}

	@Override
	public Object getItem(int position) {
		return garments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_mall_garment_item, null);
		}
		final GarmentItem item = garments.get(position);
		((ImageView) convertView.findViewById(R.id.mall_garment_item_img)).setImageResource(item.iconRes);
		((TextView) convertView.findViewById(R.id.mall_garment_item_tx)).setText(item.name);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.setJumpMall(new JumpMall(1, item.name, item.category));
				context.startActivity(new Intent(context, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}

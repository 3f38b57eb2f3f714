/*
 * Category cells for the mall grid, built from the mall screen's GarmentItem list: each cell shows
 * an icon and a name, and a tap builds a type-1 jump whose target is the item's category.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.module.mall.activity.MallActivity.GarmentItem;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;

import java.util.List;

/**
 * 商城分类(服装部位)格子: 点击进入该分类的商品列表
 */
public class GarmentAdapter extends MallGridAdapter<GarmentItem> {

	public GarmentAdapter(Context context, List<GarmentItem> garments) {
		super(context, garments, R.layout.yh_mall_garment_item);
	}

	@Override
	protected void bind(View view, GarmentItem item) {
		((ImageView) view.findViewById(R.id.mall_garment_item_img)).setImageResource(item.iconRes);
		((TextView) view.findViewById(R.id.mall_garment_item_tx)).setText(item.name);
	}

	@Override
	protected JumpMall jumpOf(GarmentItem item) {
		// category is passed straight through, whereas the brand and topic adapters convert a
		// string id with idOf.
		return new JumpMall(1, item.name, item.category);
	}
}

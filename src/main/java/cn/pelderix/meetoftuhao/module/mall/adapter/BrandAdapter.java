/*
 * Brand cells for the mall grid: each cell shows the brand name, and a tap builds a type-2 jump
 * with that name as title and the brand id as target.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Brand;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;

import java.util.List;

/**
 * 商城品牌格子: 点击进入该品牌的商品列表
 */
public class BrandAdapter extends MallGridAdapter<Brand> {

	public BrandAdapter(Context context, List<Brand> brands) {
		super(context, brands, R.layout.yh_mall_brand_item);
	}

	@Override
	protected void bind(View view, Brand brand) {
		((TextView) view.findViewById(R.id.mall_brand_item_tx)).setText(brand.getName());
	}

	@Override
	protected JumpMall jumpOf(Brand brand) {
		// A brand id that is empty or not all digits becomes target 0 through idOf.
		return new JumpMall(2, brand.getName(), idOf(brand.getId()));
	}
}

/*
 * Topic cells for the mall grid, reusing MessageItem: each cell shows the title, and a tap builds
 * a type-3 jump with that title.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.MessageItem;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;

import java.util.List;

/**
 * 商城专题格子: 标题, 点击进入该专题(内容为专题id)的商品列表
 */
public class SpecialAdapter extends MallGridAdapter<MessageItem> {

	public SpecialAdapter(Context context, List<MessageItem> specials) {
		super(context, specials, R.layout.yh_mall_special_item);
	}

	@Override
	protected void bind(View view, MessageItem special) {
		((TextView) view.findViewById(R.id.mall_special_item_tx)).setText(special.getTitle());
	}

	@Override
	protected JumpMall jumpOf(MessageItem special) {
		// The topic id is read from the content field; content that is not all digits gives target
		// 0.
		return new JumpMall(3, special.getTitle(), idOf(special.getContent()));
	}
}

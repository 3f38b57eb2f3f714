/*
 * Base class for the mall home grids. It holds a list and a layout id, inflates one cell per
 * position and lets the subclass fill it through bind. A tap stores the subclass's jumpOf result
 * in MyApplication and then starts MallDetailActivity. The Intent carries no extras, so the jump
 * target travels only through that shared application state.
 */
package cn.pelderix.meetoftuhao.module.mall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.List;

/**
 * 商城首页的格子(分类、品牌、专题): 点击记下要进的商品列表, 打开商城详情
 */
public abstract class MallGridAdapter<T> extends BaseAdapter {

	protected Context context;
	private List<T> items;
	private int layoutId;

	public MallGridAdapter(Context context, List<T> items, int layoutId) {
		this.context = context;
		// Kept by reference and read on every getCount and getView call, so it must not be null,
		// and changes appear only after the adapter is notified.
		this.items = items;
		this.layoutId = layoutId;
	}

	/** 格子的内容 */
	protected abstract void bind(View view, T item);

	/** 点击后要进的商品列表 */
	protected abstract JumpMall jumpOf(T item);

	/** 服务器给的数字 id, 不是数字时为 0 */
	protected static long idOf(String id) {
		// For example, "123" gives 123, while "12a" or an empty id gives 0; a digit string beyond
		// the long range makes parseLong throw.
		return !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id) ? Long.parseLong(id) : 0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent drops the layout params set on the cell layout's root.
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
		}
		final T item = items.get(position);
		bind(convertView, item);
		// A new listener is set on every bind, so a recycled cell always jumps for the item it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyApplication.setJumpMall(jumpOf(item));
				context.startActivity(new Intent(context, MallDetailActivity.class));
			}
		});
		return convertView;
	}
}

/*
 * Pager adapter in which each page is a SimpleDraweeView created for its position. The page view
 * itself is the key object, so isViewFromObject compares identity and destroyItem removes that
 * same view. Subclasses supply only getImageUrl, and taps are sent to the handler as a Message
 * with the fixed what code and that page's item.
 */
package cn.pelderix.meetoftuhao.module.base.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 一页一张图的翻页图，点击一页发 what（obj 为这一页的条目）；子类给出条目的图片地址
 */
public abstract class ImagePagerAdapter<T> extends PagerAdapter {

	private Context context;
	private Handler handler;
	private List<T> items;
	private int what;

	protected ImagePagerAdapter(Context context, Handler handler, List<T> items, int what) {
		this.context = context;
		this.handler = handler;
		this.items = items;
		this.what = what;
	}

	protected abstract String getImageUrl(T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// final so the click listener keeps this page's own item.
		final T item = items.get(position);
		SimpleDraweeView image = new SimpleDraweeView(context);
		image.setImageURI(Uri.parse(CommonUtils.normalizeUrl(getImageUrl(item))));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message is queued and handled later on the handler's own thread, not inside
				// the click.
				handler.obtainMessage(what, item).sendToTarget();
			}
		});
		// Each page fills the pager; destroyItem removes it again.
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

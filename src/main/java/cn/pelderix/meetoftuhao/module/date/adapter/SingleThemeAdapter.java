/*
 * A paged list of hot places under a single-person theme. Items and paging come from the framework
 * PagedAdapter. getItemAt reads the current page list and setData swaps it, while the key methods
 * give the page numbers used to request data and a key for each place. Each row shows the place,
 * its interest count and state, and a strip of avatars of its users, and sends one of four handler
 * messages on click.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;

/**
 * 单人主题下的热门地点。发给页面：11 打开地点详情（obj 地点 id，arg1 位置），12 同主题相约（obj 地点 id），
 * 13 感兴趣的人（obj 地点），14 切换感兴趣（obj 地点，arg1 位置）
 */
public class SingleThemeAdapter extends PagedAdapter<HotPlace> {

	private Handler handler;

	public SingleThemeAdapter(Context context, PageList<HotPlace> places, Handler handler, String cacheKey) {
		super(context, places, cacheKey);
		this.handler = handler;
	}

	public void setData(PageList<HotPlace> places) {
		setPageList(places);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_single_theme_item, parent, false);
		}
		final HotPlace place = getItemAt(position);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.single_theme_item_img);
		image.setImageURI(Uri.parse(CommonUtils.normalizeUrl(place.getImageUrl())));
		((TextView) convertView.findViewById(R.id.single_theme_item_name_tx)).setText(place.getName());
		((TextView) convertView.findViewById(R.id.single_theme_item_count_tx)).setText("" + place.getInterestCount());
		// The interest icon is set from isInterested at bind time, so it changes only when the row
		// is bound again.
		ImageView interest = (ImageView) convertView.findViewById(R.id.single_theme_item_interest_img);
		interest.setImageResource(place.isInterested() ? R.drawable.place_icon_collect : R.drawable.place_icon_uncollect);

		LinearLayout usersLayout = (LinearLayout) convertView.findViewById(R.id.single_theme_item_users_ll);
		// Clearing first stops a recycled row from piling up avatars left over from earlier
		// places.
		usersLayout.removeAllViews();
		// Converts 32 density-independent pixels to pixels with integer division: 480 dpi gives
		// 480*32/160 = 96 px, and 240 dpi gives 48.
		int size = context.getResources().getDisplayMetrics().densityDpi * 32 / 160;
		for (User user : place.getUsers()) {
			SimpleDraweeView head = new SimpleDraweeView(context);
			head.setImageURI(Uri.parse(CommonUtils.normalizeUrl(user.getAvatarUrl())));
			// Each avatar gets a fresh view with no listener of its own.
			usersLayout.addView(head, new LinearLayout.LayoutParams(size, size));
		}

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is sent as a string, so id 42 sends "42". Code 12 below does the same
				// without a position.
				handler.obtainMessage(11, position, 0, "" + place.getId()).sendToTarget();
			}
		});
		convertView.findViewById(R.id.single_theme_item_same_tx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12, "" + place.getId()).sendToTarget();
			}
		});
		usersLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole avatar strip is one click target that sends the place itself.
				handler.obtainMessage(13, place).sendToTarget();
			}
		});
		interest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// arg1 is the row position and obj is the place, so the page can change that
				// entry.
				handler.obtainMessage(14, position, 0, place).sendToTarget();
			}
		});
		return convertView;
	}

	/** 刷新时请求的页码：第一页（SingleThemeListFragment 把它当页码解析） */
	@Override
	public String getListKey() {
		return "1";
	}

	/** 加载更多时请求的页码：列表记下的下一页 */
	@Override
	public String getCacheName() {
		// Converts the page held by the page list to a string, so page 3 gives "3".
		return "" + getPageList().getPage();
	}

	@Override
	public String getItemKey(HotPlace item) {
		// Each item is keyed by its id as a string.
		return "" + item.getId();
	}
}

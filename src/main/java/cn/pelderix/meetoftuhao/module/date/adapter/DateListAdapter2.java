/*
 * Shows date themes as image cards. A null list is replaced by an empty one, so the count starts
 * at zero. Each bind sets every field and the click listener, so a recycled row keeps nothing from
 * its previous theme, and clicks go back to the page through the handler.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会列表页“主题”标签的主题列表，点击条目发 666（obj 为主题）
 */
public class DateListAdapter2 extends BaseAdapter {

	private Context context;
	private List<DateTheme> themes;
	private Handler handler;

	public DateListAdapter2(Context context, List<DateTheme> themes, Handler handler) {
		this.context = context;
		this.themes = themes == null ? new ArrayList<DateTheme>() : themes;
		this.handler = handler;
	}

	public void setList(List<DateTheme> themes) {
		this.themes = themes == null ? new ArrayList<DateTheme>() : themes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return themes.size();
	}

	@Override
	public Object getItem(int position) {
		return themes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled without a holder, so each bind looks up the child views again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_items, parent, false);
		}
		// theme is final, so the click listener created in this bind sends this row's theme.
		final DateTheme theme = themes.get(position);
		((SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img))
				.setImageURI(Uri.parse(CommonUtils.normalizeUrl(theme.getImageUrl())));
		// The max-people text is hidden on every row. The minimum text is the StringDecoder result
		// followed by getMinPeople, and the new and hot badges each follow their own flag.
		convertView.findViewById(R.id.date_theme_max_tx).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.date_theme_min_tx))
				.setText(StringDecoder.decode("") + theme.getMinPeople());
		((ImageView) convertView.findViewById(R.id.date_theme_new_img))
				.setVisibility(theme.isNew() ? View.VISIBLE : View.GONE);
		((ImageView) convertView.findViewById(R.id.date_theme_hot_img))
				.setVisibility(theme.isHot() ? View.VISIBLE : View.GONE);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Message 666 carries the theme itself as obj, with arg1 and arg2 both 0.
				handler.obtainMessage(666, theme).sendToTarget();
			}
		});
		return convertView;
	}
}

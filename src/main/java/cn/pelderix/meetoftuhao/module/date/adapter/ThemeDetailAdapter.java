/*
 * Lists the sections of a long-form theme description, each row showing a text block and an
 * optional image sized by the section's width and height. Rows are inflated once and then reused
 * through convertView. Each getView call resets the visibility of both the text and the image, so
 * a reused row never keeps the previous section's content showing.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题详情的图文段落：每段一段文字和一张按原宽高比显示的图片
 */
public class ThemeDetailAdapter extends BaseAdapter {

	private Context context;
	private List<LongContentSection> sections;

	public ThemeDetailAdapter(Context context, List<LongContentSection> sections) {
		this.context = context;
		this.sections = sections;
	}

	public void setData(List<LongContentSection> sections) {
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.sections = sections == null ? new ArrayList<LongContentSection>() : sections;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return sections.size();
	}

	@Override
	public Object getItem(int position) {
		return sections.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_theme_detail_item, parent, false);
		}
		LongContentSection section = sections.get(position);
		TextView text = (TextView) convertView.findViewById(R.id.theme_detail_item_tx);
		text.setText(section.getText());
		// Empty or null text hides the TextView, so a picture-only section takes no extra space.
		text.setVisibility(TextUtils.isEmpty(section.getText()) ? View.GONE : View.VISIBLE);
		SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.theme_detail_item_img);
		if (TextUtils.isEmpty(section.getImageUrl())) {
			image.setVisibility(View.GONE);
		} else {
			image.setVisibility(View.VISIBLE);
			// The ratio is applied only when both sizes are present and the width is positive;
			// otherwise the ratio set earlier on this view is left unchanged.
			if (section.getWidth() != null && section.getHeight() != null && section.getWidth() > 0) {
				image.setAspectRatio((float) (section.getWidth() / section.getHeight()));
			}
			// The URL goes through CommonUtils.normalizeUrl before it is parsed into a Uri.
			image.setImageURI(Uri.parse(CommonUtils.normalizeUrl(section.getImageUrl())));
		}
		return convertView;
	}
}

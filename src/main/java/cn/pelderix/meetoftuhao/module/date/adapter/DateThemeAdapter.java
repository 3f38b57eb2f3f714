/*
 * Lists date themes as full-width banner rows. Each banner's height comes from the screen width at
 * a fixed 710:300 ratio, and only the first row gets an extra top gap. The constructor computes
 * the height and gap once from the Activity's display, and getView binds each theme's image URL,
 * minimum-people text and new/hot badges. A tap on a row sends code 666 to the supplied Handler
 * with the row position and the theme.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;

public class DateThemeAdapter extends PagedAdapter<DateTheme> {
    private Context context3;
	/**
	 * The same PageList given to the base adapter; getCount and getView read items straight from
	 * it.
	 */
	private PageList<DateTheme> themes;
    private Handler handler;
    private int itemHeight;
    private int topMargin;
	public DateThemeAdapter(Context context, PageList<DateTheme> themes,Handler handler, String cacheName) {
		super(context, themes, cacheName);
		this.context3 = context;
        this.themes = themes;
        this.handler = handler;
        // 设置item的高度
        int margins = dpToPx(context, 20f);
        // The context is cast to Activity, so building this adapter with any other Context throws
        // ClassCastException.
        WindowManager wm = ((Activity)context).getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth() - margins;
        // Multiplying before dividing keeps integer precision. Example: a 1080px display at
        // density 3 loses 60px of margin, leaving 1020, so the height is 300*1020/710 = 430px.
        itemHeight = 300 * screenWidth / 710;
        topMargin = dpToPx(context, 10f);
	}

	@Override
	public int getCount() {
		return themes.getSize();
	}

	/**
	 * Returns the position as an Integer, not the DateTheme; callers needing the theme must use
	 * the page list.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	   DateThemeHolder dateThemeHolder = null ;
	   // Fetched before binding and kept final, so the click listener sends this exact theme
	   // object.
	   final DateTheme theme = themes.getItem(position);
	   if(convertView == null){
		   dateThemeHolder = new DateThemeHolder();
		   convertView = LayoutInflater.from(context3).inflate(R.layout.yh_date_theme_items, null);
		   dateThemeHolder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.date_theme_item_rl);
		   dateThemeHolder.bgImage = (SimpleDraweeView) convertView.findViewById(R.id.date_theme_bg_img);
		   dateThemeHolder.maxText = (TextView) convertView.findViewById(R.id.date_theme_max_tx);
		   dateThemeHolder.newImage = (ImageView) convertView.findViewById(R.id.date_theme_new_img);
		   dateThemeHolder.hotImage = (ImageView) convertView.findViewById(R.id.date_theme_hot_img);
		   dateThemeHolder.minText = (TextView) convertView.findViewById(R.id.date_theme_min_tx);
		   convertView.setTag(dateThemeHolder);
	   }else{
		   dateThemeHolder = (DateThemeHolder) convertView.getTag();
	   }
	   // New params are built on each bind, so a recycled view that used to be row 0 does not keep
	   // the top margin.
	   LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, itemHeight);
	   if (position == 0) {
		   layoutParams.topMargin = topMargin; // 第一个顶部间隙
	   }
	   dateThemeHolder.itemLayout.setLayoutParams(layoutParams);
	   // The image URL is normalised by CommonUtils before parsing, and the SimpleDraweeView loads
	   // the image from the resulting Uri.
	   dateThemeHolder.bgImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(theme.getImageUrl())));
	   dateThemeHolder.maxText.setVisibility(View.GONE);
	   // The minimum people count is appended to a decoded prefix.
	   dateThemeHolder.minText.setText(StringDecoder.decode("") +theme.getMinPeople());
	   dateThemeHolder.newImage.setVisibility(
			theme.isNew() ? View.VISIBLE : View.GONE);
	   dateThemeHolder.hotImage.setVisibility(
			theme.isHot() ? View.VISIBLE : View.GONE);
	   convertView.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Code 666 carries 0 as arg1, the position as arg2 and the theme as obj.
			handler.obtainMessage(666,0,position,theme).sendToTarget();
		}
	   });
		return convertView;
	}
	//item的布局
	class DateThemeHolder{
		public RelativeLayout itemLayout; //item的布局
        public SimpleDraweeView bgImage;//背景图片
        public TextView maxText;//个人上限
        public ImageView newImage;//是否新
        public ImageView hotImage;//是否火
        public TextView minText;//主题最低人数
	}
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 10dp at density 2.75
     * is 27.5 + 0.5 = 28px.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
	@Override
	public String getItemKey(DateTheme theme) {
		// The theme id, turned into a string, serves as each item's key.
		return theme.getId()+"";
	}
	@Override
	public String getCacheName() {
		return getPageList().cacheName;
	}

	@Override
	public String getListKey() {
		return StringDecoder.decode("");
	}

}

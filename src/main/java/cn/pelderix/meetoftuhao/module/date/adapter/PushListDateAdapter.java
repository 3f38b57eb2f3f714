/*
 * Renders paged AppointmentMessage entries as date-list rows on top of PagedAdapter, which
 * supplies items through getItemAt and is keyed by getCacheName, getListKey and getItemKey (the
 * message id). getView binds one recycled row through a DateItemHolder. It sets up the action
 * button, wraps the description and note over up to three theme lines sized from the screen width,
 * then fills in the owner's profile, time, address, gold amount, distance, car rating and counts.
 * Taps go three ways: the button posts message 36 with the position to the Handler, the row stores
 * ids in PrefStore and opens DetailTestActivitiy, and the message area of a themed item opens
 * DateThemeDetailActivity.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.ScreenInfo;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.FrameActivity;
import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.cache.Logger;
import frame.cache.PrefStore;

import java.io.Serializable;

public class PushListDateAdapter extends PagedAdapter<AppointmentMessage> implements Serializable{

	/**
	 * Field initialisers run after the superclass constructor, so the context inherited from
	 * PagedAdapter is already set when the inflater is created.
	 */
	private LayoutInflater inflater = LayoutInflater.from(context);
	private int itemHeight;
	private int imageWidth;
    private String avatarUrl;
    /**
     * Set only by the four-argument constructor, and used only when the date button is tapped.
     */
    private Handler handler;
	private FrameActivity activity;
	private int screenWidth;
	/**
	 * textWidth and fitCount are scratch values for the line-splitting in getView and are
	 * overwritten on every call.
	 */
	private float textWidth;
	private int extraWidth;
	private int fitCount;

	public PushListDateAdapter(Activity activity,PageList<AppointmentMessage> pageList,String subTag){
		super(activity,pageList,subTag);
		this.activity=(FrameActivity) activity;
		ScreenInfo deviceInfo = MyApplication.deviceInfo;
		screenWidth=deviceInfo.width;
		
		imageWidth= (MyApplication.deviceInfo.height * (MyApplication.deviceInfo.dpToPx(90)/288));

		// screenWidth * 0 is always 0, so every maxWidth2 + extraWidth below equals maxWidth2.
		extraWidth=screenWidth*0;
	}
	
	public PushListDateAdapter(Activity activity,PageList<AppointmentMessage> pageList,String subTag,Handler handler){
		super(activity,pageList,subTag);
		this.activity =(FrameActivity) activity;
		ScreenInfo deviceInfo = MyApplication.deviceInfo;
	    screenWidth=deviceInfo.width;
		imageWidth=( MyApplication.deviceInfo.height * (MyApplication.deviceInfo.dpToPx(90)/288));
		extraWidth=screenWidth*0;
		this.handler=handler;
	}

	@Override
	public String getCacheName() {
		// The cache name comes straight from the PageList given to the constructor.
		return  getPageList().cacheName;
	}
	public static class DateItemHolder{
		private LinearLayout msgLayout;
		public TextView tagText;
		private LinearLayout outLinearLayout;
		public SimpleDraweeView headImage;
		public TextView nickNameText;//昵称
		private TextView auditText;//标识：已审核

		public TextView themeOneText;
		public TextView themeTwoText;
		public TextView timeText;//时间
		public TextView addressText;//地点
		public TextView doWhatText;//节目
		public TextView goldNumText;//金币数
		public TextView replyNumText;//应征人数

		private ImageView sexImage;
		private TextView ageText;
		private ImageView vipImage;
		private TextView distanceText;//距离
		private ImageView carImage;
		private TextView browseNumText;//浏览数
		private TextView commentsNumText;//评论数
		private RatingBar ratingBar;
		private RatingBar lowRatingBar;

		private LinearLayout sketchBg;//性别、年龄
		private LinearLayout goldNumBg;//金额背景
		private LinearLayout hasVideoLayout;//正在视频匹配中
		private RelativeLayout dateImageLayout;//图片
		private SimpleDraweeView dateImage;

		public TextView contentText;
		public LinearLayout contentLayout;

		public RelativeLayout outLayout;
		public LinearLayout themeThreeLayout;
		public TextView themeThreeText;
		public ImageView carThreeImage;
		private LinearLayout dateButton;
		private TextView dateButtonText;
		private RelativeLayout bottomLayout;
	}

	
	/**
	 * Each instance holds one theme id, so every row's listener opens its own theme even when rows
	 * are recycled.
	 */
	class ThemeDetailClickListener implements View.OnClickListener{
		
		long itemId=0;

		public ThemeDetailClickListener(long itemId){
			this.itemId=itemId;
		}

		@Override
		public void onClick(View v) {
			// The id goes in as a String extra, so a theme id of 57 travels as "57".
			ActivityNavigator.startActivityWithSerializable(context, DateThemeDetailActivity.class, StringDecoder.decode(""), ""+itemId);
		}
	}
	
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		DateItemHolder holder;
		// Builds the holder only for freshly inflated rows; recycled rows get it back from the
		// tag.
		if (convertView==null) {
			convertView=inflater.inflate(R.layout.yh_date_list_item, null);
			holder =new DateItemHolder();
			holder.msgLayout=(LinearLayout) convertView.findViewById(R.id.dateList_item_msg_ll);
			holder.tagText=(TextView) convertView.findViewById(R.id.dateList_item_tag);
			holder.outLinearLayout=(LinearLayout) convertView.findViewById(R.id.dateList_item_out_ll);

			holder.headImage=(SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);//头像
			holder.nickNameText=(TextView) convertView.findViewById(R.id.dateList_item_nickName_tx);//昵称
			holder.auditText=(TextView) convertView.findViewById(R.id.dateList_item_audit_tv);//标识：已审核

			holder.themeOneText=(TextView) convertView.findViewById(R.id.dateList_item_theme_one_tx);
			holder.themeTwoText=(TextView) convertView.findViewById(R.id.dateList_item_theme_two_tx);

			holder.timeText=(TextView) convertView.findViewById(R.id.dateList_item_time_tx);//时间

			holder.addressText=(TextView) convertView.findViewById(R.id.dateList_item_adress_tx);//地点
			holder.doWhatText=(TextView) convertView.findViewById(R.id.dateList_item_doWhat_tx);//节目
			holder.goldNumText=(TextView) convertView.findViewById(R.id.dateList_item_goldNum_tx);//金币数
			holder.replyNumText=(TextView) convertView.findViewById(R.id.dateList_item_replyNum_tx);//应征人数

			holder.sexImage=(ImageView) convertView.findViewById(R.id.dateList_item_sex_img);
			holder.ageText=(TextView) convertView.findViewById(R.id.dateList_item_age_tx);
			holder.vipImage=(ImageView) convertView.findViewById(R.id.dateList_item_vipLevel_img);
			holder.distanceText=(TextView) convertView.findViewById(R.id.dateList_item_distance_tx);//距离
			holder.carImage=(ImageView) convertView.findViewById(R.id.dateList_item_car_img);
			holder.browseNumText=(TextView) convertView.findViewById(R.id.dateList_item_browseNum);//浏览数
			holder.commentsNumText=(TextView) convertView.findViewById(R.id.dateList_item_commentsNum);//评论数

			holder.ratingBar=(RatingBar) convertView.findViewById(R.id.dateList_item_rb);
			holder.lowRatingBar=(RatingBar) convertView.findViewById(R.id.dateList_item_low_rb);


			holder.sketchBg=(LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);//性别、年龄
			holder.goldNumBg=(LinearLayout)convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);//金币背景色

			holder.hasVideoLayout=(LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);//正在视频匹配

			holder.dateImageLayout=(RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);//图片
			holder.dateImage=(SimpleDraweeView) convertView.findViewById(R.id.dateList_item_date_img);//图片

			holder.contentText=(TextView) convertView.findViewById(R.id.dateList_item_content_tx);
			holder.contentLayout=(LinearLayout) convertView.findViewById(R.id.dateList_item_content_ll);

			holder.outLayout=(RelativeLayout) convertView.findViewById(R.id.dateList_item_out_rl);

			holder.bottomLayout=(RelativeLayout) convertView.findViewById(R.id.dateList_item_bottom_rl);

			holder.themeThreeText=(TextView) convertView.findViewById(R.id.dateList_item_theme_three_tx);
			holder.carThreeImage=(ImageView) convertView.findViewById(R.id.dateList_item_car_three_img);

			holder.dateButton =(LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);

			holder.dateButtonText =(TextView) convertView.findViewById(R.id.dateList_item_date_text_new);
			holder.themeThreeLayout =(LinearLayout) convertView.findViewById(R.id.date_Theme_three_global_ll);

			new RelativeLayout.LayoutParams(imageWidth,RelativeLayout.LayoutParams.MATCH_PARENT);
			convertView.setTag(holder);
		}else{
			holder=(DateItemHolder) convertView.getTag();
		}

		final AppointmentMessage message=getItemAt(position);

		// 复用的视图先恢复按钮可见
		holder.dateButton.setVisibility(View.VISIBLE);
		// Recycled rows may have hidden the button, so it is made visible first and hidden again
		// for the user's own post. MyApplication.currentUser must be non-null here.
		if (message.getOwner().getUserId().longValue()==MyApplication.currentUser.getUserId().longValue()){//自己的帖子
			holder.dateButton.setVisibility(View.GONE);
		}
		// An education value of 1 takes precedence over genderLimit and selects the cancel-style
		// background.
		if (message.getEducation()!=null && message.getEducation()==1){
			holder.dateButtonText.setText(StringDecoder.decode(""));
			holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
		}else if (message.getGenderLimit()!=null){
			// genderLimit 0 uses the regular button background and 1 to 6 the cancel-style one;
			// any other value leaves the text and background a recycled row last had.
			switch (message.getGenderLimit()) {
			case 0:
				holder.dateButtonText.setText(StringDecoder.decode(""));
				holder.dateButton.setBackgroundResource(R.drawable.x_yh_date_listitem_btn);
				break;
			case 1:
				holder.dateButtonText.setText(StringDecoder.decode(""));
				holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				break;
			case 2:
				holder.dateButtonText.setText(StringDecoder.decode(""));
				holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				break;
			case 3:
				holder.dateButtonText.setText(StringDecoder.decode(""));
				holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				break;
			case 4:
				holder.dateButtonText.setText(StringDecoder.decode(""));
				holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				break;
			case 5:
				holder.dateButtonText.setText(StringDecoder.decode(""));
				holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				break;
			case 6:
				holder.dateButtonText.setText(StringDecoder.decode(""));
				holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
				break;
			default:
				break;
			}
		}else{
			// With neither an education value of 1 nor a genderLimit, the button is hidden.
			holder.dateButton.setVisibility(View.GONE);
		}
		holder.dateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                // Sends message 36 with the position boxed as obj; the receiver has to look the
                // item up by position itself.
                handler.obtainMessage(36, position).sendToTarget();

            }
		});
		
		// A tap anywhere on the row stores the message id, the owner id and a string in PrefStore,
		// then opens the detail screen with no Intent extras, so the screen depends on these
		// stored values.
		convertView.setOnClickListener(new View.OnClickListener() {					//点击item监听
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the detail activity to
				// the top and finishes any activities above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, DetailTestActivitiy.class);
				PrefStore.saveLong(StringDecoder.decode(""), message.getMessageId());
				PrefStore.saveLong(StringDecoder.decode(""), message.getOwner().getUserId());
				PrefStore.saveString(StringDecoder.decode(""), StringDecoder.decode(""));
				context.startActivity(intent);
			}
		});

		// A match status of 1 shows the video-matching banner; any other value hides it.
		if (message.getMatchStatus()==1){//视频匹配
			holder.hasVideoLayout.setVisibility(View.VISIBLE);
		}else{
			holder.hasVideoLayout.setVisibility(View.GONE);

		}

		String medias=message.getRemark();
		// A non-null remark is loaded as the cover image after URL normalisation; null hides the
		// whole image block.
		if (medias!=null){
			//加载约会主题中的图片封面
            holder.dateImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(medias)));
            holder.dateImageLayout.setVisibility(View.VISIBLE);
		}else{
			holder.dateImageLayout.setVisibility(View.GONE);
		}
		
		message.getLikeCount();
		holder.doWhatText.setText(message.getToken());//节目
		
		// Measured with the TextView's own Paint, so the width matches its font and size exactly.
		textWidth=measureTextWidth(holder.doWhatText,message.getToken());//测量doWhatText的文本内容的宽度
		
		// The first theme line shares its row with the program text. With screenWidth 1080, a
		// measured width of 200 and dpToPx(174) returning 522, maxWidth1 is 1080 - 200 - 522 =
		// 358.
		int maxWidth1=(int) (screenWidth-textWidth-(MyApplication.deviceInfo. dpToPx(174)));//被切割后第一行最大宽度
		int maxWidth2=screenWidth-(MyApplication.deviceInfo. dpToPx(166));//被切割后第二行最大宽度
		
		// Recomputed for every row and written into the existing LayoutParams, so every row gets
		// the same fixed height.
		itemHeight = dpToPx(context,164);
		holder.outLayout.getLayoutParams().height=itemHeight;//设置item总高度
		String remark;
		// The description is the text to wrap; a non-empty note is appended after a tab so both
		// flow over the same lines.
		String textStr=message.getDescription();//心情

		remark=message.getNote();//标注
		if (!TextUtils.isEmpty(remark)) {
			textStr=textStr+"\t"+remark;
		}
		
		Paint mPaint = holder.themeOneText.getPaint();//获得TextView中存放的字符串画笔
		// breakText counts how many leading characters fit within maxWidth1; for example, 40
		// characters of which 12 fit put 12 on line one and 28 in textStr3.
		int count1=mPaint.breakText(textStr, true, maxWidth1,null);//返回第一行文本中总字符个数(文本内容，是否测量String从首字开始到尾字的长度，第一行最大宽度，可变数组用于接收测量后的宽度)
		String textStr1=textStr.substring(0,count1);//心情在第一行的字符串
		
		String textStr3=textStr.substring(count1,textStr.length());//到第二行的字符串
		String textStr2;
		
		// Counts how many of the remaining characters fit within the second line's width.
		fitCount=mPaint.breakText(textStr3, true, maxWidth2+extraWidth,null);//第二行需要显示的字符总数
		
		// If all of the remainder fits, the third line is hidden. Otherwise the overflow goes to
		// the third line, whose TextView caps it with the same max width.
		if (fitCount==textStr3.length()) {//第二行能显示完，隐藏第三行
			holder.themeThreeLayout.setVisibility(View.GONE);
			textStr2=textStr3.substring(0,fitCount);//心情在第二行的字符串

			holder.themeTwoText.setMaxWidth(maxWidth2);
			holder.themeOneText.setMaxWidth(maxWidth1);
			holder.themeOneText.setText(textStr1);
			holder.themeTwoText.setText(textStr2);

		}else if (fitCount<textStr3.length()) {//第二行显示不下，剩余内容放到第三行
			holder.themeThreeLayout.setVisibility(View.VISIBLE);
			fitCount=mPaint.breakText(textStr3, true, maxWidth2+extraWidth,null);//第二行需要显示的字符总数
			textStr2=textStr3.substring(0,fitCount);
			String textStr4=textStr3.substring(fitCount, textStr3.length());
			holder.themeTwoText.setMaxWidth(maxWidth2+extraWidth);
			holder.themeOneText.setMaxWidth(maxWidth1);
			holder.themeThreeText.setMaxWidth(maxWidth2+extraWidth);

			holder.themeOneText.setText(textStr1);
			holder.themeTwoText.setText(textStr2);
			holder.themeThreeText.setText(textStr4);
			
		}

		holder.nickNameText.setText(message.getOwner().getNickname());//用户昵称

		// Only a priority of 1 shows the audited label.
		int priority = message.getPriority();//标识：已审核
		holder.auditText.setVisibility(priority==1?View.VISIBLE:View.GONE);
		
		int age=message.getOwner().getAge();//年龄
		holder.ageText.setText(String.valueOf(age));
		int sex=message.getOwner().getSex();//性别
		// A sex value of 0 selects the woman background and icon; every other value selects the
		// man ones.
		if (sex==0) {
			holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_woman_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_woman);
		}else {
			holder.sketchBg.setBackgroundResource(R.drawable.x_yh_icon_sex_man_b);
			holder.sexImage.setImageResource(R.drawable.icon_sex_man);
		}
		
		int vip=message.getOwner().getVipLevel();//vip
		if (vip>0) {
			holder.vipImage.setVisibility(View.VISIBLE);
			holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
		}else{
			holder.vipImage.setVisibility(View.GONE);

		}
		// A non-null tag indexes MyApplication.titlesB directly, so it must be a valid index into
		// that array.
		if (message.getOwner().getTag()!=null){
			int tag = message.getOwner().getTag();//标签
			String tagStr = MyApplication.titlesB[tag];
			holder.tagText.setText(tagStr);
			holder.tagText.setVisibility(View.VISIBLE);
		}else{
			holder.tagText.setVisibility(View.GONE);
		}

		// Sequences 1 to 5 add a suffix to the formatted time and 0 uses a different format; any
		// other value leaves the text a recycled row last had.
		String timeText= DateUtils.formatWithWeekday(message.getSummary(), StringDecoder.decode(""),null);
		if (message.getSequence() == 1) {
			holder.timeText.setText(timeText + StringDecoder.decode(""));

		} else if (message.getSequence() == 2) {
			holder.timeText.setText(timeText + StringDecoder.decode(""));

		} else if (message.getSequence() == 3) {
			holder.timeText.setText(timeText + StringDecoder.decode(""));

		} else if (message.getSequence() == 4) {
			holder.timeText.setText(timeText + StringDecoder.decode(""));

		} else if (message.getSequence() == 5) {
			holder.timeText.setText(timeText + StringDecoder.decode(""));

		}else if (message.getSequence()==0){
			String timeText1=DateUtils.formatWithWeekday(message.getSummary(), StringDecoder.decode(""), StringDecoder.decode(""));
			holder.timeText.setText(timeText1);
		}
        Logger.log(StringDecoder.decode(""),StringDecoder.decode("")+message.getCreateTime());
		// A non-zero createTime is treated as a theme id: the address gets the theme style, and a
		// tap on the message area opens that theme.
		if (message.getCreateTime()!=0) {//主题
			holder.addressText.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
			holder.addressText.setTextColor(Color.parseColor(StringDecoder.decode("")));

			ThemeDetailClickListener themeDetailListener=new ThemeDetailClickListener(message.getCreateTime());
			holder.msgLayout.setOnClickListener(themeDetailListener);
		}else {
			holder.addressText.setBackgroundResource(0);
			holder.addressText.setTextColor(Color.parseColor(StringDecoder.decode("")));
			// Clearing the listener stops a recycled row from keeping a previous item's theme
			// link.
			holder.msgLayout.setOnClickListener(null);

		}
		holder.addressText.setText(message.getSignature());

		// A rating of 0 hides the gold badge and uses the plain backgrounds; otherwise the rating
		// fills the date_goldNum format, and the gold backgrounds are used.
		if (message.getRating()==0) {
			holder.goldNumBg.setVisibility(View.GONE);
			holder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.meet_tag_bg));//底部背景色
			holder.outLinearLayout.setBackgroundResource(R.drawable.appointment_top_bg);
		}else {
			String goldNumStr=activity.getResources().getString(R.string.date_goldNum);
			goldNumStr=String.format(goldNumStr, (""+message.getRating().longValue()));
			holder.goldNumText.setText(goldNumStr);//金币
			holder.goldNumBg.setVisibility(View.VISIBLE);
			holder.bottomLayout.setBackgroundColor(activity.getResources().getColor(R.color.vifrification));//底部背景色
			holder.outLinearLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
		}
		String distanceStr=activity.getResources().getString(R.string.sponor_distance);//距离
		// The owner's distance is in metres and is shown in kilometres rounded to two decimals
		// through formatKilometers.
		distanceStr=String.format(distanceStr, formatKilometers(message.getOwner().getDistance()));

		holder.distanceText.setText(distanceStr);

		int carLevel=message.getOwner().getCarLevel();
		// A car level of 0 is shown as 1 star; a non-negative level shows that many stars out of
		// five.
		if (carLevel==0){
			carLevel=1;
		}
		if (carLevel>=0){
			holder.ratingBar.setVisibility(View.VISIBLE);
			holder.lowRatingBar.setVisibility(View.GONE);
			holder.ratingBar.setNumStars(5);
			holder.ratingBar.setRating((float) (carLevel));
		}else{
			holder.ratingBar.setVisibility(View.GONE);
			holder.lowRatingBar.setVisibility(View.VISIBLE);
			// A negative level uses the low bar with |level| stars, all filled, so -2 gives two
			// full stars.
			holder.lowRatingBar.setNumStars(Math.abs(carLevel));
			holder.lowRatingBar.setRating((float) (Math.abs(carLevel)));
		}

		holder.browseNumText.setText(""+(message.getHeight()));
		// A view count above 10 is replaced by a fixed decoded label; 10 or fewer shows the
		// number.
		if (message.getViewCount()>10){
			holder.replyNumText.setText(StringDecoder.decode(""));
		}else{
			holder.replyNumText.setText(""+message.getViewCount());

		}
		holder.commentsNumText.setText(""+message.getWeight());
		

        avatarUrl = CommonUtils.normalizeUrl(message.getOwner().getAvatarUrl());

        holder.headImage.setImageURI(Uri.parse(avatarUrl));
		
		return convertView;
	}
	
	/**
	 * Converts dp to pixels with the display density and rounds half up: 164 dp at density 3 gives
	 * (int)(492 + 0.5) = 492.
	 */
	public int dpToPx(Context context, float dipValue) {
	    float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dipValue * scale + 0.5f);
	}

	@Override
	public String getListKey() {
		return StringDecoder.decode("");
	}

	/** 条件改变后重绘列表 */
	public void refresh() {
		notifyDataSetChanged();
	}
	
	private String formatKilometers(Double d) {
		// Divides metres by 1000 and rounds to hundredths: 1234 m gives 1.234, times 100 is 123.4,
		// which rounds to 123, so the result is 1.23.
		double km = Math.round(d/1000 * 100)/100.0;
		return String.valueOf(km);
	}

	@Override
	public String getItemKey(AppointmentMessage t) {
		// Items are identified by their message id as a string.
		return t.getMessageId()+"";
	}
	
	public float measureTextWidth(TextView view,String content){
		Paint paint = view.getPaint();
		return paint.measureText(content);
		
	}
}

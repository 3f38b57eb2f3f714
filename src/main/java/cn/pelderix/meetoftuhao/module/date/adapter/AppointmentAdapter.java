/*
 * Feeds a ListView of appointment entries, mixing three row kinds: ordinary appointment cards, a
 * swipeable theme carousel with page dots, and ad rows. getItemViewType picks the kind from each
 * entry's token, and getView inflates or recycles the matching layout, caches its views in a
 * holder stored as the view's tag, then binds the entry. Clicks, long clicks and a first-scroll
 * hint are not handled here; they go as numbered messages to the Handler passed in, while avatar
 * and theme taps start activities directly. Measurement fields such as doWhatWidth and breakIndex
 * are scratch values shared by every getView call, so binding assumes calls on one thread.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.ActivityNavigator;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.DateUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.Logger;
import frame.cache.PrefStore;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 约会adapter
 */
public class AppointmentAdapter extends BaseAdapter {

    /**
     * View-type ids returned by getItemViewType; ListView recycles a convertView only into rows of
     * the same id, which keeps the tag casts in getView consistent.
     */
    private final int TYPE_ITEM = 0;
    private final int TYPE_THEME = 1;
    private final int TYPE_AD = 2;
    private final int TYPE_UNUSED = 3;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Backing list; never null after construction, since both the constructor and setAppointments
     * refuse null.
     */
    private List<AppointmentMessage> appointments;
    private int screenWidth;
    private int tagWidth;
    private float doWhatWidth;
    private int cardWidth;
    private int extraWidth;
    /**
     * Character count that fits on the second text line, rewritten on each ordinary-item bind
     * rather than kept per row.
     */
    private int breakIndex;
    private String avatarUrl;
    private Handler handler;

    /**
     * Builds the adapter and caches screen size and derived widths from MyApplication.deviceInfo
     * once, so a later rotation or resize is not picked up.
     */
    public AppointmentAdapter(Context context, List<AppointmentMessage> appointments,
                              Handler handler) {
        this.handler = handler;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        this.appointments = appointments == null ? new ArrayList<AppointmentMessage>()
                : appointments;
        this.context = context;
        inflater = LayoutInflater.from(context);
        screenWidth = MyApplication.deviceInfo.screenWidth;
        cardWidth = MyApplication.deviceInfo.screenHeight * (MyApplication.deviceInfo.dpToPx(90) / 288);
        extraWidth = screenWidth * 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The theme test runs first, so a token matching it gives TYPE_THEME; otherwise the ad
        // test, otherwise an ordinary item.
        return StringDecoder.decode("").equals(appointments.get(position).getToken()) ? TYPE_THEME : (StringDecoder.decode("").equals(appointments.get(position).getToken()) ? TYPE_AD : TYPE_ITEM);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct ids getItemViewType can return, or ListView's recycler
        // mis-sizes its per-type caches.
        return 3;
    }

    @Override
    public int getCount() {
        return appointments.size();
    }

    @Override
    public Object getItem(int position) {
        return appointments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        ThemeHolder themeHolder = null;
        AdHolder adHolder = null;

        // The type is computed once and drives both the inflate-or-reuse step and the binding
        // switch below.
        int type = getItemViewType(position);
        // With no recycled view, inflate the layout for this type and cache its children in a
        // holder; otherwise the holder is read back from the tag.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM:
                    // Inflated without a parent, so the XML root's layout params are dropped and
                    // the list supplies defaults.
                    convertView = inflater.inflate(R.layout.yh_city_date_list_item, null);
                    holder = new ItemHolder();
                    holder.messageLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_msg_ll);
                    holder.tagView = (TextView) convertView.findViewById(R.id.dateList_item_tag);
                    holder.outLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_out_ll);
                    holder.headImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_head_img);
                    holder.nickNameView = (TextView) convertView.findViewById(R.id.dateList_item_nickName_tx);
                    holder.auditView = (TextView) convertView.findViewById(R.id.dateList_item_audit_tv);
                    holder.themeOneView = (TextView) convertView.findViewById(R.id.dateList_item_theme_one_tx);
                    holder.themeTwoView = (TextView) convertView.findViewById(R.id.dateList_item_theme_two_tx);
                    holder.timeView = (TextView) convertView.findViewById(R.id.dateList_item_time_tx);
                    holder.addressView = (TextView) convertView.findViewById(R.id.dateList_item_adress_tx);
                    holder.doWhatView = (TextView) convertView.findViewById(R.id.dateList_item_doWhat_tx);
                    holder.goldNumView = (TextView) convertView.findViewById(R.id.dateList_item_goldNum_tx);
                    holder.replyNumView = (TextView) convertView.findViewById(R.id.dateList_item_replyNum_tx);
                    holder.sexImage = (ImageView) convertView.findViewById(R.id.dateList_item_sex_img);
                    holder.ageView = (TextView) convertView.findViewById(R.id.dateList_item_age_tx);
                    holder.vipImage = (ImageView) convertView.findViewById(R.id.dateList_item_vipLevel_img);
                    holder.distanceView = (TextView) convertView.findViewById(R.id.dateList_item_distance_tx);
                    holder.carImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_img);
                    holder.browseNumView = (TextView) convertView.findViewById(R.id.dateList_item_browseNum);
                    holder.commentsNumView = (TextView) convertView.findViewById(R.id.dateList_item_commentsNum);
                    holder.ratingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_rb);
                    holder.lowRatingBar = (RatingBar) convertView.findViewById(R.id.dateList_item_low_rb);
                    holder.sketchBgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_sketch_bg_fbg);
                    holder.goldNumBgLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_goldNum_bg_ll);
                    holder.videoLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_hasvideo_ly);
                    holder.dateImgLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_dateImg_rl);
                    holder.dateImage = (SimpleDraweeView) convertView.findViewById(R.id.dateList_item_date_img);
                    holder.contentView = (TextView) convertView.findViewById(R.id.dateList_item_content_tx);
                    holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_content_ll);
                    holder.outRelativeLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_out_rl);
                    holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_bottom_rl);
                    holder.themeThreeView = (TextView) convertView.findViewById(R.id.dateList_item_theme_three_tx);
                    holder.carThreeImage = (ImageView) convertView.findViewById(R.id.dateList_item_car_three_img);
                    holder.globalLayout = (LinearLayout) convertView.findViewById(R.id.date_Theme_three_global_ll);
                    holder.dateButton = (LinearLayout) convertView.findViewById(R.id.dateList_item_date_btn_new);
                    holder.dateTextView = (TextView) convertView.findViewById(R.id.dateList_item_date_text_new);
                    holder.badgeImage = (ImageView) convertView.findViewById(R.id.dateList_item_iv);
                    holder.dividerView = convertView.findViewById(R.id.dateList_item_view);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cardWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
                    convertView.setTag(holder);
                    break;
                case TYPE_THEME:
                    convertView = inflater.inflate(R.layout.yh_date_list_theme_push_viewpager, null);
                    themeHolder = new ThemeHolder();
                    themeHolder.themeLayout = (RelativeLayout) convertView.findViewById(R.id.dateList_item_theme_rl);
                    themeHolder.themePager = (ViewPager) convertView.findViewById(R.id.dateList_item_theme_viewpager);
                    themeHolder.dotLayout = (LinearLayout) convertView.findViewById(R.id.dateList_item_themes_dot_ly);
                    convertView.setTag(themeHolder);
                    break;
                case TYPE_AD:
                    // Unlike the other two types, this passes the parent with attachToRoot false,
                    // so the ad layout keeps its root layout params.
                    convertView = inflater.inflate(R.layout.yh_date_list_ad_push_item, parent, false);

                    adHolder = new AdHolder();
                    adHolder.adImage = (SimpleDraweeView) convertView.findViewById(R.id.yh_date_ads_head_img);
                    adHolder.adNameView = (TextView) convertView.findViewById(R.id.yh_date_ads_name_tv);
                    adHolder.adDescriptionView = (TextView) convertView.findViewById(R.id.yh_date_ads_description_tv);
                    convertView.setTag(adHolder);
                    break;
            }

        } else {
            switch (type) {
                case TYPE_ITEM:
                    holder = (ItemHolder) convertView.getTag();
                    break;
                case TYPE_THEME:
                    themeHolder = (ThemeHolder) convertView.getTag();
                    break;
                case TYPE_AD:
                    adHolder = (AdHolder) convertView.getTag();
                    break;
            }
        }

        // Binding reads the entry only after a holder exists, so each case below can assume its
        // own holder is set.
        final AppointmentMessage appointment = appointments.get(position);
        switch (type) {
            case TYPE_ITEM:
                // Listeners are reassigned on every bind so a recycled row always reports the
                // entry now shown, not the one it held before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.obtainMessage(35, appointment).sendToTarget();
                    }
                });

                // Education value 1 takes precedence over the gender limit; a null education falls
                // through to the gender-limit branch.
                if (appointment.getEducation() != null && appointment.getEducation() == 1) {
                    holder.dateButton.setVisibility(View.VISIBLE);
                    holder.dateTextView.setText(StringDecoder.decode(""));
                    holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                } else {
                    // Limit 0 gets the yellow background and 1 through 6 another shape; any other
                    // non-null value leaves the button visible with whatever text and background
                    // the recycled row already had.
                    if (appointment.getGenderLimit() != null) {
                        holder.dateButton.setVisibility(View.VISIBLE);
                        switch (appointment.getGenderLimit()) {
                            case 0:
                                holder.dateTextView.setText(StringDecoder.decode(""));
                                holder.dateButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
                                break;
                            case 1:
                                holder.dateTextView.setText(StringDecoder.decode(""));
                                holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                                break;
                            case 2:
                                holder.dateTextView.setText(StringDecoder.decode(""));
                                holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                                break;
                            case 3:
                                holder.dateTextView.setText(StringDecoder.decode(""));
                                holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                                break;
                            case 4:
                                holder.dateTextView.setText(StringDecoder.decode(""));
                                holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                                break;
                            case 5:
                                holder.dateTextView.setText(StringDecoder.decode(""));
                                holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                                break;
                            case 6:
                                holder.dateTextView.setText(StringDecoder.decode(""));
                                holder.dateButton.setBackgroundResource(R.drawable.conversation_gift_accept_cancle_shape);
                                break;
                        }
                    } else {
                        holder.dateButton.setVisibility(View.GONE);
                    }
                }


                holder.dateButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Logger.log(StringDecoder.decode(""), StringDecoder.decode(""));
                        // Sends the row position, not the entry, so the receiver must resolve it
                        // against the list still current.
                        handler.obtainMessage(36, position).sendToTarget();

                    }
                });

                convertView.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // Position goes in arg1 and the entry as the object; returning true
                        // consumes the long press so no ordinary click follows it.
                        handler.obtainMessage(10, position, 0, appointment).sendToTarget();
                        return true;
                    }
                });

                // Every branch that shows or hides a view sets both states, because a recycled row
                // would otherwise keep the previous entry's visibility.
                if (appointment.getMatchStatus() == 1) {
                    holder.videoLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.videoLayout.setVisibility(View.GONE);
                }

                // The remark string is treated as an image address; a null remark hides the
                // picture block.
                String imgRemark = appointment.getRemark();
                if (imgRemark != null) {
                    holder.dateImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(imgRemark)));
                    holder.dateImgLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.dateImgLayout.setVisibility(View.GONE);
                }
                // Measures whatever text doWhatView already holds; this adapter never sets it, so
                // the width reflects the text left in the layout.
                doWhatWidth = measureTextWidth(holder.doWhatView, holder.doWhatView.getText().toString());

                // Width left for the first text line after the doWhat label and fixed margins; at
                // 3x density with a 1080 px screen and 100 px label, 1080 - 100 - 522 = 458 px.
                int textDefaultWidth = (int) (screenWidth - doWhatWidth - MyApplication.deviceInfo.dpToPx(174));
                // Later lines span the full width less fixed margins: 1080 - dpToPx(166) = 1080 -
                // 498 = 582 px at 3x.
                int lineTextWidth = screenWidth - MyApplication.deviceInfo.dpToPx(166);
                tagWidth = MyApplication.deviceInfo.dpToPx(164);
                String theme = appointment.getNote();
                String content = appointment.getDescription();
                if (!TextUtils.isEmpty(theme)) {
                    // The note is appended after a tab so both pieces wrap as one run of text
                    // across the lines.
                    content += "\t" + theme;
                }
                Paint paint = holder.themeOneView.getPaint();

                // 规定评论行数
                int one = paint.breakText(content, true, textDefaultWidth, null);
                String oneText = content.substring(0, one);
                String textTwo = content.substring(one, content.length());
                breakIndex = paint.breakText(textTwo, true, lineTextWidth, null);
                // If all the remainder fits on line two, the third-line container is hidden; for
                // example 40 characters with 15 on line one leave 25, and if all 25 fit, no third
                // line.
                if (breakIndex == textTwo.length()) {
                    holder.globalLayout.setVisibility(View.GONE);
                    String twoText = textTwo.substring(0, breakIndex);
                    holder.themeTwoView.setMaxWidth(lineTextWidth);
                    holder.themeOneView.setMaxWidth(textDefaultWidth);
                    holder.themeOneView.setText(oneText);
                    holder.themeTwoView.setText(twoText);
                } else if (breakIndex < textTwo.length()) {
                    holder.globalLayout.setVisibility(View.VISIBLE);
                    // Measures again with the extra width added so line two and line three split
                    // at the same wider bound that their max widths are set to.
                    breakIndex = paint.breakText(textTwo, true, lineTextWidth + extraWidth, null);
                    String twoText = textTwo.substring(0, breakIndex);
                    String threeText = textTwo.substring(breakIndex, textTwo.length());
                    holder.themeTwoView.setMaxWidth(lineTextWidth + extraWidth);
                    holder.themeOneView.setMaxWidth(textDefaultWidth);
                    holder.themeThreeView.setMaxWidth(lineTextWidth + extraWidth);
                    holder.themeOneView.setText(oneText);
                    holder.themeTwoView.setText(twoText);
                    holder.themeThreeView.setText(threeText);
                }

                holder.nickNameView.setText(appointment.getOwner().getNickName());

                // Priority 1 shows the audit marker; every other value hides it.
                holder.auditView
                        .setVisibility(appointment.getPriority() == 1 ? View.VISIBLE
                                : View.GONE);
                int age = appointment.getOwner().getAge();
                holder.ageView.setText(String.valueOf(age));

                //性别
                if (appointment.getOwner().getSex() == 0) {
                    holder.sexImage.setImageResource(R.drawable.icon_nearby_woman);
                } else {
                    holder.sexImage.setImageResource(R.drawable.icon_sex_man);
                }

                if (appointment.getOwner().getVipLevel() > 0) {
                    holder.vipImage.setVisibility(View.VISIBLE);
                    holder.vipImage.setBackgroundResource(R.drawable.vip_label_vip);
                } else {
                    holder.vipImage.setVisibility(View.GONE);
                }

                // The title index selects an entry in MyApplication.titlesB and must lie inside
                // that array; null hides the tag.
                if (appointment.getOwner().getTitleIndex() != null) {
                    String tag = MyApplication.titlesB[appointment.getOwner().getTitleIndex()];
                    holder.tagView.setVisibility(View.VISIBLE);
                    holder.tagView.setText(tag);
                } else {
                    holder.tagView.setVisibility(View.GONE);
                }

                String format = StringDecoder.decode("");
                //时间
                String timeStatus = DateUtils.formatWithWeekday(appointment.getSummary(), format,
                        null);
                if (appointment.getSequence() == 1) {
                    holder.timeView.setText(timeStatus + StringDecoder.decode(""));
                } else if (appointment.getSequence() == 2) {
                    holder.timeView.setText(timeStatus + StringDecoder.decode(""));
                } else if (appointment.getSequence() == 3) {
                    holder.timeView.setText(timeStatus + StringDecoder.decode(""));
                } else if (appointment.getSequence() == 4) {
                    holder.timeView.setText(timeStatus + StringDecoder.decode(""));
                } else if (appointment.getSequence() == 5) {
                    holder.timeView.setText(timeStatus + StringDecoder.decode(""));
                } else if (appointment.getSequence() == 0) {
                    String format1 = StringDecoder.decode("");
                    String nowTime = DateUtils.formatWithWeekday(appointment.getSummary(), format1,
                            StringDecoder.decode(""));
                    holder.timeView.setText(nowTime);
                }

                //地点
                if (appointment.getCreateTime() != 0) {
                    holder.addressView.setBackgroundResource(R.drawable.yh_datelist_item_adress_bg);
                    holder.addressView.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    ThemeClickListener listener = new ThemeClickListener(
                            appointment.getCreateTime());
                    holder.messageLayout.setOnClickListener(listener);
                } else {
                    holder.addressView.setBackgroundResource(0);
                    holder.addressView.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    holder.messageLayout.setOnClickListener(null);
                }
                holder.addressView.setText(appointment.getSignature());

                // 设置约会背景
                if (appointment.getRating() == 0) {
                    holder.goldNumBgLayout.setVisibility(View.GONE);
                    holder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.meet_tag_bg));
                    holder.outLayout.setBackgroundResource(R.drawable.appointment_top_bg);
                } else {
                    String price = String.format(context.getResources().getString(R.string.date_goldNum), "" + appointment.getRating().longValue());
                    holder.goldNumBgLayout.setVisibility(View.VISIBLE);
                    holder.goldNumView.setText(price);
                    holder.bottomLayout.setBackgroundColor(context.getResources().getColor(R.color.vifrification));
                    holder.outLayout.setBackgroundResource(R.drawable.appointment_top_gold_bg);
                }

                // 发布人距离
                Double distance = appointment.getOwner().getDistance();
                Object distanceStr;
                if (distance == null || distance == Double.NaN) {
                    distanceStr = Double.valueOf(0.0);
                } else {
                    distanceStr = CommonUtils.formatNumber(distance / 1000);
                }
                String content1 = String.format(context.getResources().getString(R.string.sponor_distance), distanceStr);
                holder.distanceView.setText(content1);

                // Only user type 5 shows the badge image.
                if (appointment.getOwner().getUserType() == 5) {
                    holder.badgeImage.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeImage.setVisibility(View.GONE);
                }

                // The browse counter shows the height value and the comments counter below shows
                // the weight value.
                holder.browseNumView.setText(appointment.getHeight() + "");

                // View counts above 10 are replaced by a fixed decoded text; 10 and below are
                // shown as the number.
                if (appointment.getViewCount() > 10) {
                    holder.replyNumView.setText(StringDecoder.decode(""));
                } else {
                    holder.replyNumView.setText(appointment.getViewCount() + "");
                }

                holder.commentsNumView.setText(appointment.getWeight() + "");

                // Kept in a field that is overwritten on each bind, so it holds only the most
                // recently bound avatar.
                avatarUrl = CommonUtils.normalizeUrl(appointment.getOwner().getHeadUrl());
                holder.headImage.setImageURI(Uri.parse(avatarUrl));

                holder.headImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The owner's user id is saved to a preference before the activity starts,
                        // and the intent carries no extras, so the id reaches the next screen only
                        // through that preference.
                        PrefStore.saveLong(StringDecoder.decode(""), appointment.getOwner().getUserId());
                        Intent intent = new Intent(context, OthersHomeActivity.class);
                        context.startActivity(intent);
                    }
                });


                //第一次滚动提示：
                if (PrefStore.readBoolean(StringDecoder.decode(""), true) && position == 0) {
                    handler.obtainMessage(1).sendToTarget();
                }

                break;
            case TYPE_THEME:
                final List<DateTheme> themes = appointment.getThemes();
                // A null or empty theme list hides the whole row with GONE rather than removing it
                // from the count.
                if (themes != null && themes.size() > 0) {
                    convertView.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams themeParams = themeHolder.themeLayout
                            .getLayoutParams();
                    int padding = MyApplication.deviceInfo.dpToPx(20);
                    // The carousel height keeps a 672:312 ratio of screen width less padding; at
                    // 1080 px and 60 px padding, 1020 * 312 / 672 = 473 px by integer division.
                    themeParams.height = (MyApplication.deviceInfo.screenWidth - padding) * 312 / 672;
                    // A new pager adapter is built on each bind and the pager is reset to page 0,
                    // so a recycled carousel never shows another entry's page.
                    ThemePagerAdapter pager = new ThemePagerAdapter(context, handler, themes);
                    themeHolder.themePager.setAdapter(pager);
                    themeHolder.themePager.setCurrentItem(0);

                    int size = themes.size();
                    // Dots appear only for two or more themes; with one theme no page listener is
                    // set here.
                    if (size > 1) {
                        themeHolder.dotLayout.setVisibility(View.VISIBLE);
                        themeHolder.themePager.setOnPageChangeListener(new DotPageListener(size,
                                createDots(size, themeHolder.dotLayout)));
                    } else {
                        themeHolder.dotLayout.setVisibility(View.GONE);
                    }
                } else {
                    convertView.setVisibility(View.GONE);
                }
                break;
            case TYPE_AD:
                final Ad ad = appointment.getAd();
                // A null ad hides the row; an empty title, start time or end time leaves that view
                // as the recycled row had it.
                if (ad != null) {
                    convertView.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(ad.getTitle())) {
                        // The ad title is used as the image address, the start time as the name
                        // and the end time as the description.
                        adHolder.adImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(ad.getTitle())));
                    }

                    if (!TextUtils.isEmpty(ad.getStartTime())) {
                        adHolder.adNameView.setText(ad.getStartTime());
                    }

                    if (!TextUtils.isEmpty(ad.getEndTime())) {
                        adHolder.adDescriptionView.setText(ad.getEndTime());
                    }

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handler.obtainMessage(37,
                                    ad).sendToTarget();

                        }
                    });
                } else {
                    convertView.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Builds one 6 dp dot per page with 8 px side margins, the first focused, and returns them in
     * page order for DotPageListener to index.
     */
    private List<ImageView> createDots(int size, LinearLayout dotLayout) {
        List<ImageView> dots = new ArrayList<ImageView>();
        // Clearing first keeps a recycled carousel from piling new dots onto the old ones.
        dotLayout.removeAllViews();
        int dotWH = MyApplication.deviceInfo.dpToPx(6);
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            if (i == 0) {
                imageView.setImageResource(R.drawable.home_dot_focused);
            } else {
                imageView.setImageResource(R.drawable.home_dot_normal);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(8, 0, 8, 0);
            params.width = dotWH;
            params.height = dotWH;
            imageView.setLayoutParams(params);
            dotLayout.addView(imageView);
            dots.add(imageView);
        }
        return dots;

    }

    /**
     * Returns the pixel width the text would take in the view's current paint, which breaks lines
     * the same way as themeOneView only if both views share font settings.
     */
    public float measureTextWidth(TextView tv, String content) {
        float tvWidth = 0;
        Paint paint = tv.getPaint();
        tvWidth = paint.measureText(content);
        return tvWidth;
    }

    /**
     * A null list keeps the current one, but the list is still told to redraw.
     */
    public void setAppointments(List<AppointmentMessage> appointments) {

        if (appointments != null) {
            this.appointments = appointments;
        }
        notifyDataSetChanged();
    }

    /**
     * 指定位置更新数据
     */
    public void refreshItem(int position) {
        // Acts only when position is less than the list size, then redraws every row, not just the
        // given one.
        if (this.appointments != null && this.appointments.size() >= (position + 1)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Cached views for the theme carousel row, stored as the row's tag.
     */
    class ThemeHolder {
        private RelativeLayout themeLayout;
        private ViewPager themePager;
        private LinearLayout dotLayout;
    }

    /**
     * Cached views for an ad row, stored as the row's tag.
     */
    class AdHolder {
        private SimpleDraweeView adImage;
        private TextView adNameView;
        private TextView adDescriptionView;
    }

    /**
     * Keeps the dots in step with the carousel: on each page selection the matching dot is focused
     * and all others reset.
     */
    class DotPageListener implements ViewPager.OnPageChangeListener {

        int dotCount;
        List<ImageView> dots;

        public DotPageListener(int dotCount, List<ImageView> dots) {
            this.dotCount = dotCount;
            this.dots = dots;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The page index must be below dots.size(); this holds because the dots and pager are
            // built from the same theme list.
            dots.get(position).setImageResource(R.drawable.home_dot_focused);
            for (int i = 0; i < dotCount; ++i) {
                if (i != position) {
                    dots.get(i).setImageResource(R.drawable.home_dot_normal);
                }
            }
        }

    }

    /**
     * Opens the theme detail screen for the id captured at bind time, passed as a string under a
     * decoded key.
     */
    class ThemeClickListener implements View.OnClickListener {

        long themeId = 0;

        public ThemeClickListener(long themeId) {
            this.themeId = themeId;
        }

        @Override
        public void onClick(View v) {
            ActivityNavigator.startActivityWithSerializable(context,
                    DateThemeDetailActivity.class, StringDecoder.decode(""),
                    themeId + "");
        }
    }

    /**
     * Cached child views for an ordinary appointment card; private fields stay reachable from
     * getView because the holder is nested in the adapter.
     */
    public static class ItemHolder {
        public TextView contentView;
        public LinearLayout contentLayout;
        public RelativeLayout outRelativeLayout;
        public RelativeLayout bottomLayout;
        public TextView themeThreeView;
        public TextView timeView;
        public ImageView carThreeImage;
        private LinearLayout dateButton;
        private TextView dateTextView;
        private ImageView badgeImage;
        public LinearLayout globalLayout;
        private RatingBar ratingBar, lowRatingBar;
        private LinearLayout sketchBgLayout;
        private LinearLayout goldNumBgLayout;
        private LinearLayout videoLayout, messageLayout;
        private RelativeLayout dateImgLayout;
        private SimpleDraweeView dateImage;
        public SimpleDraweeView headImage;
        public TextView nickNameView, themeOneView, themeTwoView;
        public LinearLayout outLayout;
        public TextView tagView;

        public TextView addressView, doWhatView, goldNumView, replyNumView;

        private TextView auditView, ageView;
        private ImageView sexImage, vipImage;
        private TextView distanceView;
        private ImageView carImage;

        private TextView browseNumView, commentsNumView;
        private View dividerView;
    }
}

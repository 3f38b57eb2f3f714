/*
 * Backs a two-column grid of nearby users on top of PagedAdapter. The page list is flat, and
 * getCount folds it into rows of two, so row p binds the users at indices 2p and 2p+1. getView
 * inflates or recycles a row layout and caches its child views in a ViewHolder. It then fills each
 * cell from User getters and picks a button style and an int action code from the user's fields,
 * CallUtils.isCallEnabled() and MyApplication.hasPositiveBalance(). Clicks are not handled here:
 * each GridClickListener posts a Message to the constructor's Handler with the action code as
 * what, the flat list index as arg1 and the User as obj.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.agoracall.util.CallUtils;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;

import java.text.DecimalFormat;

/**
 * 附近用户网格列表Adapter
 * */

public class NearbyGridAdapter extends PagedAdapter<User> {
	/**
	 * Pixel width given to every cell slot. It is computed once in the constructor and applied to
	 * all three slots of each newly inflated row.
	 */
	private int columnWidth;
	/**
	 * Action codes chosen by the latest bind for each slot, overwritten on every getView call.
	 * Each GridClickListener copies the int when it is constructed, so a later row rebinding these
	 * fields does not change an earlier row's listener.
	 */
	private int leftAction = 0, centerAction = 0, rightAction = 0;
	/**
	 * Receiver of every click Message; the adapter only posts to it and never reads replies.
	 */
	private Handler handler;

	/**
	 * Takes the screen width minus dipToPx(20) and halves it. If dipToPx(20) returns 60 on a 1080
	 * px screen, that gives (1080 - 60) / 2 = 510 px per cell, and integer division drops any odd
	 * pixel.
	 */
	public NearbyGridAdapter(Context context, PageList<User> pageList, String cacheName, Handler handler) {
		super(context, pageList, cacheName);

		this.context = context;
		this.handler = handler;
		columnWidth = (MyApplication.deviceInfo.screenWidth - MyApplication.deviceInfo.dipToPx(20)) / 2;

	}

	/**
	 * Counts rows, not users: adding one before halving rounds up. So 5 users give (5 + 1) / 2 = 3
	 * rows, the last holding one user, and an empty list gives 0 rows.
	 */
	@Override
	public int getCount() {
		// 每行展示两个用户
		return (pageList.size() + 1) / 2; 
	}

	/**
	 * Returns the row position itself, not a User; rows are resolved to users inside getView
	 * through getItemAt.
	 */
	@Override
	public Object getItem(int item) {
		return item;
	}

	/**
	 * The row position also serves as the row id.
	 */
	@Override
	public long getItemId(int id) {
		return id;
	}

	/**
	 * Reads the cache name from the page list returned by getPageList().
	 */
	@Override
	public String getCacheName() {
		return getPageList().cacheName;
	}

	/**
	 * The list key is whatever StringDecoder.decode returns for its constant argument, the same
	 * for every instance.
	 */
	@Override
	public String getListKey() {
		return StringDecoder.decode("");
	}

	/**
	 * Keys each item by its user id, turned into a String by concatenation.
	 */
	@Override
	public String getItemKey(User item) {
		return item.getUserId() + "";
	}

	/**
	 * Binds one row: position p covers flat indices 2p (left) and 2p+1 (center), and 2p+2 is
	 * computed for the right slot. The left cell is bound with no bounds check, which holds
	 * because for any p below getCount, 2p is below the list size.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		// A null convertView means there is no row to recycle, so the layout is inflated and every
		// child is looked up once. Recycled rows get their ViewHolder back from the tag and skip
		// all findViewById calls.
		if (convertView == null) {
			vh = new ViewHolder();
			// Inflated with a null parent, so the root gets no layout params from the grid; cell
			// sizes come from the params set below.
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_nearby_girdview_item, null);
			vh.leftCell = (RelativeLayout) convertView.findViewById(R.id.nearby_gird_leftRl);
			vh.centerCell = (RelativeLayout) convertView.findViewById(R.id.nearby_gird_centerRl);
			vh.rightCell = (RelativeLayout) convertView.findViewById(R.id.nearby_gird_rightRl);
			vh.leftImage = (SimpleDraweeView) convertView.findViewById(R.id.nearby_gird_left_Img);
			vh.centerImage = (SimpleDraweeView) convertView.findViewById(R.id.nearby_gird_center_Img);
			vh.rightImage = (SimpleDraweeView) convertView.findViewById(R.id.nearby_gird_right_Img);
			// Each cell is columnWidth wide and 600 high, a raw pixel count that is not converted
			// from dip.
			vh.leftCell.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, 600));
			vh.centerCell.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, 600));
			vh.rightCell.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, 600));

			vh.leftContainer = (LinearLayout) convertView.findViewById(R.id.nearby_gird_leftLl);
			vh.centerContainer = (LinearLayout) convertView.findViewById(R.id.nearby_gird_centerLl);
			vh.rightContainer = (LinearLayout) convertView.findViewById(R.id.nearby_gird_rightLl);

			vh.leftVip = (ImageView) convertView.findViewById(R.id.nearby_gird_vip_left_Img);
			vh.leftOnline = (ImageView) convertView.findViewById(R.id.nearby_gird_online_left_Img);
			vh.leftSex = (ImageView) convertView.findViewById(R.id.nearby_gird_sex_left_Img);
			vh.leftAge = (TextView) convertView.findViewById(R.id.nearby_gird_age_left_tx);
			vh.leftDistance = (TextView) convertView.findViewById(R.id.nearby_gird_distance_left_tx);

			vh.centerVip = (ImageView) convertView.findViewById(R.id.nearby_gird_vip_center_Img);
			vh.centerOnline = (ImageView) convertView.findViewById(R.id.nearby_gird_online_center_Img);
			vh.centerSex = (ImageView) convertView.findViewById(R.id.nearby_gird_sex_center_Img);
			vh.centerAge = (TextView) convertView.findViewById(R.id.nearby_gird_age_center_tx);
			vh.centerDistance = (TextView) convertView.findViewById(R.id.nearby_gird_distance_center_tx);

			vh.rightVip = (ImageView) convertView.findViewById(R.id.nearby_gird_vip_right_Img);
			vh.rightOnline = (ImageView) convertView.findViewById(R.id.nearby_gird_online_right_Img);
			vh.rightSex = (ImageView) convertView.findViewById(R.id.nearby_gird_sex_right_Img);
			vh.rightAge = (TextView) convertView.findViewById(R.id.nearby_gird_age_right_tx);
			vh.rightDistance = (TextView) convertView.findViewById(R.id.nearby_gird_distance_right_tx);

			vh.leftButton = (LinearLayout) convertView.findViewById(R.id.nearby_gird_left_btn_ll);
			vh.rightButton = (LinearLayout) convertView.findViewById(R.id.nearby_gird_right_btn_ll);
			vh.centerButton = (LinearLayout) convertView.findViewById(R.id.nearby_gird_center_btn_ll);

			vh.leftButtonIcon = (ImageView) convertView.findViewById(R.id.yh_nearby_gird_left_btn_iv);
			vh.rightButtonIcon = (ImageView) convertView.findViewById(R.id.yh_nearby_gird_right_btn_iv);
			vh.centerButtonIcon = (ImageView) convertView.findViewById(R.id.yh_nearby_gird_center_btn_iv);
			vh.leftButtonText = (TextView) convertView.findViewById(R.id.yh_nearby_gird_left_btn_tv);
			vh.rightButtonText = (TextView) convertView.findViewById(R.id.yh_nearby_gird_right_btn_tv);
			vh.centerButtonText = (TextView) convertView.findViewById(R.id.yh_nearby_gird_center_btn_tv);

			vh.leftName = (TextView) convertView.findViewById(R.id.nearby_gird_left_name);
			vh.centerName = (TextView) convertView.findViewById(R.id.nearby_gird_center_name);

			// The tag is what lets the else branch recover this holder when the view is reused.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Row 2, for example, maps to leftIndex 4 and centerIndex 5.
		int leftIndex = position * 2;
		User leftBean = getItemAt(leftIndex);

		// The photo URI comes from getJob() passed through CommonUtils.normalizeUrl and then
		// Uri.parse.
		vh.leftImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(leftBean.getJob())));
		// The VIP label shows only for a non-null getAge() above zero; null, zero or negative
		// hides it with GONE.
		Integer age = leftBean.getAge();
		if (age != null && age > 0) {
			vh.leftVip.setVisibility(View.VISIBLE);
			vh.leftVip.setBackgroundResource(R.drawable.vip_label_vip);
		} else {
			vh.leftVip.setVisibility(View.GONE);
		}
		// A getEducation() of 1 shows the online icon and 2 the offline icon; any other value
		// hides the view.
		if (leftBean.getEducation().equals(1)) {
			vh.leftOnline.setVisibility(View.VISIBLE);
			vh.leftOnline.setImageResource(R.drawable.icon_online);
		} else if (leftBean.getEducation().equals(2)) {
			vh.leftOnline.setVisibility(View.VISIBLE);
			vh.leftOnline.setImageResource(R.drawable.icon_offline);
		} else {
			vh.leftOnline.setVisibility(View.GONE);
		}
		// A getGender() of 0 picks the woman icon; every other value picks the man icon.
		if (leftBean.getGender() == 0) {
			vh.leftSex.setImageResource(R.drawable.icon_nearby_woman);
		} else {
			vh.leftSex.setImageResource(R.drawable.icon_sex_man);
		}
		// The age text shows getOnlineStatus(), turned into a String by concatenation.
		vh.leftAge.setText(leftBean.getOnlineStatus() + "");
		// One DecimalFormat is built per getView call and reused for the center and right
		// distances.
		DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
		// getAltitude() is divided by 1000.0 before formatting, so 2500 becomes 2.5, and then the
		// decoded suffix is appended.
		vh.leftDistance.setText(df.format(leftBean.getAltitude() / 1000.0) + StringDecoder.decode(""));
		vh.leftName.setText(leftBean.getDistrict());

		// Tapping the cell body always posts action 35 with the flat index, whatever the button
		// logic below decides.
		vh.leftCell.setOnClickListener(new GridClickListener(35, leftIndex, 0, leftBean));
		// Button branches are tested in order. A positive getClientId() wins over getRank(), and
		// getCharm() counts only when getRank() is exactly 0. In every branch, when
		// CallUtils.isCallEnabled() and MyApplication.hasPositiveBalance() are both true, the
		// button takes the voice-call look and action 41.
		if (leftBean.getClientId() != null && leftBean.getClientId() > 0) {
			if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {
				vh.leftButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
				vh.leftButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
				vh.leftButtonIcon.setVisibility(View.VISIBLE);
				vh.leftButtonText.setText(StringDecoder.decode(""));
				vh.leftButtonIcon.setImageResource(R.drawable.icon_voice_commun);
				leftAction = 41;
			} else {
				vh.leftButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
				vh.leftButtonText.setText(StringDecoder.decode(""));
				vh.leftButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
				vh.leftButtonIcon.setImageResource(R.drawable.icon_data_small);
				vh.leftButtonIcon.setVisibility(View.VISIBLE);
				// Without the call conditions, a user with a positive client id gets the small
				// data icon and action 32.
				leftAction = 32;
			}

		} else if (leftBean.getRank() > 0) {

			if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {

				vh.leftButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
				vh.leftButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
				vh.leftButtonIcon.setVisibility(View.VISIBLE);
				vh.leftButtonText.setText(StringDecoder.decode(""));
				vh.leftButtonIcon.setImageResource(R.drawable.icon_voice_commun);
				leftAction = 41;
			} else {
				// This fallback switches to the nearby_btn_talk background, hides the icon and
				// uses the subject color with action 33.
				vh.leftButton.setBackgroundResource(R.drawable.nearby_btn_talk);
				vh.leftButtonText.setText(StringDecoder.decode(""));
				vh.leftButtonText.setTextColor(context.getResources().getColor(R.color.subject_color));
				vh.leftButtonIcon.setVisibility(View.GONE);
				leftAction = 33;
			}
		} else if (leftBean.getRank() == 0 && leftBean.getCharm() == 1) {

			if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {

				vh.leftButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
				vh.leftButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
				vh.leftButtonIcon.setVisibility(View.VISIBLE);
				vh.leftButtonText.setText(StringDecoder.decode(""));
				vh.leftButtonIcon.setImageResource(R.drawable.icon_voice_commun);
				leftAction = 41;

			} else {
				// Sets a plain parsed color instead of a drawable background; the button then
				// posts action 0 when tapped.
				vh.leftButton.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
				vh.leftButtonText.setText(StringDecoder.decode(""));
				vh.leftButtonText.setTextColor(context.getResources().getColor(R.color.font_gray));
				vh.leftButtonIcon.setVisibility(View.GONE);
				leftAction = 0;

			}

		} else {

			// Reached when getClientId() is null or not positive and getRank() is either negative
			// or zero with getCharm() other than 1. Rank 0 with charm 2, for example, lands here.
			// The yellow style is set before the call check because both outcomes share it.
			vh.leftButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
			vh.leftButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
			vh.leftButtonIcon.setVisibility(View.VISIBLE);
			if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {
				vh.leftButtonText.setText(StringDecoder.decode(""));
				vh.leftButtonIcon.setImageResource(R.drawable.icon_voice_commun);
				leftAction = 41;
			} else {
				vh.leftButtonText.setText(StringDecoder.decode(""));
				vh.leftButtonIcon.setImageResource(R.drawable.icon_greet_yellow);
				// Without the call conditions this branch ends with the greet icon and action 34.
				leftAction = 34;
			}
		}
		// Created after the branches, so the listener captures the action just chosen for this
		// bind.
		vh.leftButton.setOnClickListener(new GridClickListener(leftAction, leftIndex, 0, leftBean));

		int centerIndex = leftIndex + 1;
		// With 5 users the last row has leftIndex 4 and centerIndex 5, which equals the size, so
		// the center slot is hidden. INVISIBLE, unlike GONE, keeps the container's space in the
		// layout.
		if (centerIndex >= pageList.size()) {
			vh.centerContainer.setVisibility(View.INVISIBLE);
		} else {
			// Setting VISIBLE here is needed because a recycled view may have been the short last
			// row, with this slot hidden.
			vh.centerContainer.setVisibility(View.VISIBLE);
			User centerBean = getItemAt(centerIndex);
			// The center cell repeats the left cell's field-to-view rules, reading centerBean and
			// writing the center views.
			vh.centerImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(centerBean.getJob())));
			Integer centerUserAge = centerBean.getAge();
			if (centerUserAge != null && centerUserAge > 0) {
				vh.centerVip.setVisibility(View.VISIBLE);
				vh.centerVip.setBackgroundResource(R.drawable.vip_label_vip);
			} else {
				vh.centerVip.setVisibility(View.GONE);
			}
			if (centerBean.getEducation().equals(1)) {
				vh.centerOnline.setVisibility(View.VISIBLE);
				vh.centerOnline.setImageResource(R.drawable.icon_online);
			} else if (centerBean.getEducation().equals(2)) {
				vh.centerOnline.setVisibility(View.VISIBLE);
				vh.centerOnline.setImageResource(R.drawable.icon_offline);
			} else {
				vh.centerOnline.setVisibility(View.GONE);
			}
			if (centerBean.getGender() == 0) {
				vh.centerSex.setImageResource(R.drawable.icon_nearby_woman);
			} else {
				vh.centerSex.setImageResource(R.drawable.icon_sex_man);
			}
			vh.centerAge.setText(centerBean.getOnlineStatus() + "");
			vh.centerDistance.setText(df.format(centerBean.getAltitude() / 1000.0) + StringDecoder.decode(""));
			vh.centerName.setText(centerBean.getDistrict());
			// The cell click again posts action 35, with centerIndex as the position.
			vh.centerCell.setOnClickListener(new GridClickListener(35, centerIndex, 0, centerBean));
			// Same branch order and action codes as the left button, stored in centerAction.
			if (centerBean.getClientId() != null && centerBean.getClientId() > 0) {
				if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {
					vh.centerButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					vh.centerButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
					vh.centerButtonIcon.setVisibility(View.VISIBLE);
					vh.centerButtonText.setText(StringDecoder.decode(""));
					vh.centerButtonIcon.setImageResource(R.drawable.icon_voice_commun);
					centerAction = 41;
				} else {
					vh.centerButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);

					vh.centerButtonText.setText(StringDecoder.decode(""));
					vh.centerButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
					vh.centerButtonIcon.setImageResource(R.drawable.icon_data_small);
					vh.centerButtonIcon.setVisibility(View.VISIBLE);
					centerAction = 32;
				}

			} else if (centerBean.getRank() > 0) {
				if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {
					vh.centerButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					vh.centerButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
					vh.centerButtonIcon.setVisibility(View.VISIBLE);
					vh.centerButtonText.setText(StringDecoder.decode(""));
					vh.centerButtonIcon.setImageResource(R.drawable.icon_voice_commun);
					centerAction = 41;
				} else {
					vh.centerButton.setBackgroundResource(R.drawable.nearby_btn_talk);
					vh.centerButtonText.setText(StringDecoder.decode(""));
					vh.centerButtonText.setTextColor(context.getResources().getColor(R.color.subject_color));
					vh.centerButtonIcon.setVisibility(View.GONE);
					centerAction = 33;
				}

			} else if (centerBean.getRank() == 0 && centerBean.getCharm() == 1) {

				if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {
					vh.centerButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					vh.centerButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
					vh.centerButtonIcon.setVisibility(View.VISIBLE);
					vh.centerButtonText.setText(StringDecoder.decode(""));
					vh.centerButtonIcon.setImageResource(R.drawable.icon_voice_commun);
					centerAction = 41;

				} else {
					vh.centerButton.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
					vh.centerButtonText.setText(StringDecoder.decode(""));
					vh.centerButtonText.setTextColor(context.getResources().getColor(R.color.font_gray));
					vh.centerButtonIcon.setVisibility(View.GONE);
					centerAction = 0;

				}

			} else {
				vh.centerButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
				vh.centerButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
				vh.centerButtonIcon.setVisibility(View.VISIBLE);
				if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {
					vh.centerButtonText.setText(StringDecoder.decode(""));
					vh.centerButtonIcon.setImageResource(R.drawable.icon_voice_commun);
					centerAction = 41;
				} else {
					vh.centerButtonText.setText(StringDecoder.decode(""));
					vh.centerButtonIcon.setImageResource(R.drawable.icon_greet_yellow);
					centerAction = 34;
				}

			}
			// Inside the else block, so this listener is replaced only when a center user exists.
			vh.centerButton.setOnClickListener(new GridClickListener(centerAction, centerIndex, 0, centerBean));
		}

		// 右列在两种情况下都隐藏
		int rightIndex = centerIndex + 1;
		// rightIndex equals 2p + 2, the next row's leftIndex; for row 0 it is 2.
		if (rightIndex >= pageList.size()) {
			vh.rightContainer.setVisibility(View.GONE);
		} else {
			vh.rightContainer.setVisibility(View.GONE);
			// The right slot's views are still filled from the user at rightIndex, following the
			// same rules as the other slots.
			User rightBean = getItemAt(rightIndex);
			vh.rightImage.setImageURI(Uri.parse(CommonUtils.normalizeUrl(rightBean.getJob())));
			Integer rightUserAge = rightBean.getAge();
			if (rightUserAge != null && rightUserAge > 0) {
				vh.rightVip.setVisibility(View.VISIBLE);
				vh.rightVip.setBackgroundResource(R.drawable.vip_label_vip);
			} else {
				vh.rightVip.setVisibility(View.GONE);
			}
			if (rightBean.getEducation().equals(1)){
				vh.rightOnline.setVisibility(View.VISIBLE);
				vh.rightOnline.setImageResource(R.drawable.icon_online);
			} else if (rightBean.getEducation().equals(2)) {
				vh.rightOnline.setVisibility(View.VISIBLE);
				vh.rightOnline.setImageResource(R.drawable.icon_offline);
			} else {
				vh.rightOnline.setVisibility(View.GONE);
			}
			if (rightBean.getGender() == 0) {
				vh.rightSex.setImageResource(R.drawable.icon_sex_woman);
			} else {
				vh.rightSex.setImageResource(R.drawable.icon_sex_man);
			}
			vh.rightAge.setText(rightBean.getOnlineStatus() + "");
			// Reuses the df built during the left binding.
			vh.rightDistance.setText(df.format(rightBean.getAltitude() / 1000.0) + StringDecoder.decode(""));

			// The cell click posts action 35 with rightIndex.
			vh.rightCell.setOnClickListener(new GridClickListener(35, rightIndex, 0, rightBean));
			// Same button rules as the other slots, stored in rightAction.
			if (rightBean.getClientId() != null && rightBean.getClientId() > 0) {
				if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {
					vh.rightButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					vh.rightButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
					vh.rightButtonIcon.setVisibility(View.VISIBLE);
					vh.rightButtonText.setText(StringDecoder.decode(""));
					vh.rightButtonIcon.setImageResource(R.drawable.icon_voice_commun);
					rightAction = 41;
				} else {
					vh.rightButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);

					vh.rightButtonText.setText(StringDecoder.decode(""));
					vh.rightButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
					vh.rightButtonIcon.setImageResource(R.drawable.icon_data_small);
					vh.rightButtonIcon.setVisibility(View.VISIBLE);
					rightAction = 32;
				}

			} else if (rightBean.getRank() > 0) {
				if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {
					vh.rightButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					vh.rightButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
					vh.rightButtonIcon.setVisibility(View.VISIBLE);
					vh.rightButtonText.setText(StringDecoder.decode(""));
					vh.rightButtonIcon.setImageResource(R.drawable.icon_voice_commun);
					rightAction = 41;
				} else {
					vh.rightButton.setBackgroundResource(R.drawable.nearby_btn_talk);
					vh.rightButtonText.setText(StringDecoder.decode(""));
					vh.rightButtonText.setTextColor(context.getResources().getColor(R.color.subject_color));
					vh.rightButtonIcon.setVisibility(View.GONE);
					rightAction = 33;
				}

			} else if (rightBean.getRank() == 0 && rightBean.getCharm() == 1) {
				if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {
					vh.rightButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
					vh.rightButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
					vh.rightButtonIcon.setVisibility(View.VISIBLE);
					vh.rightButtonText.setText(StringDecoder.decode(""));
					vh.rightButtonIcon.setImageResource(R.drawable.icon_voice_commun);
					rightAction = 41;
				} else {
					vh.rightButton.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
					vh.rightButtonText.setText(StringDecoder.decode(""));
					vh.rightButtonText.setTextColor(context.getResources().getColor(R.color.font_gray));
					vh.rightButtonIcon.setVisibility(View.GONE);

					rightAction = 0;
				}

			} else {
				vh.rightButton.setBackgroundResource(R.drawable.yh_date_theme_interest_yellow_bg);
				vh.rightButtonText.setTextColor(Color.parseColor(StringDecoder.decode("")));
				vh.rightButtonIcon.setVisibility(View.VISIBLE);
				if (CallUtils.isCallEnabled() && MyApplication.hasPositiveBalance()) {
					vh.rightButtonText.setText(StringDecoder.decode(""));
					vh.rightButtonIcon.setImageResource(R.drawable.icon_voice_commun);
					rightAction = 41;
				} else {
					vh.rightButtonText.setText(StringDecoder.decode(""));
					vh.rightButtonIcon.setImageResource(R.drawable.icon_greet_yellow);
					rightAction = 34;
				}

			}
			// Bound only when a user exists at rightIndex.
			vh.rightButton.setOnClickListener(new GridClickListener(rightAction, rightIndex, 0, rightBean));
		}
		// Returns the same view, inflated or recycled, for the grid to display.
		return convertView;
	}

	/**
	 * Captures one action code, flat index and User at bind time and replays them as a Message on
	 * each click.
	 */
	class GridClickListener implements View.OnClickListener {

		/**
		 * Sent as Message.what; it is 0 for the greyed-out button branch.
		 */
		int action = 0;
		User user;
		/**
		 * The flat index into the page list, not the row position; it becomes Message.arg1.
		 */
		int position;

		public GridClickListener(int action, int position, int finis, User user) {
			this.action = action;
			this.user = user;
			this.position = position;
		}

		/**
		 * obtainMessage takes a Message from the Handler's pool, and sendToTarget enqueues it on
		 * that Handler. arg2 is always 0.
		 */
		@Override
		public void onClick(View v) {

			handler.obtainMessage(action, position, 0, user).sendToTarget();
		}

	}

	/**
	 * Caches the child views of one inflated row, stored as that row's tag. Fields are grouped by
	 * slot as left, center and right.
	 */
	public static class ViewHolder {
		public RelativeLayout leftCell;
		public RelativeLayout centerCell;
		public RelativeLayout rightCell;
		public LinearLayout leftContainer;
		public LinearLayout centerContainer;
		public LinearLayout rightContainer;
		public SimpleDraweeView leftImage;
		public SimpleDraweeView centerImage;
		public SimpleDraweeView rightImage;

		public ImageView leftVip;
		public ImageView centerVip;
		public ImageView rightVip;

		public ImageView leftOnline;
		public ImageView centerOnline;
		public ImageView rightOnline;

		public ImageView leftSex;
		public ImageView centerSex;
		public ImageView rightSex;

		public TextView leftAge;
		public TextView centerAge;
		public TextView rightAge;

		public TextView leftDistance;
		public TextView centerDistance;
		public TextView rightDistance;

		/**
		 * Only the left and center slots have a name view.
		 */
		public TextView leftName;
		public TextView centerName;

		/**
		 * Private, yet the outer adapter reads and writes them directly, which Java allows between
		 * a class and its nested classes.
		 */
		private LinearLayout leftButton;
		private LinearLayout rightButton;
		private LinearLayout centerButton;
		private ImageView leftButtonIcon;
		private ImageView rightButtonIcon;
		private ImageView centerButtonIcon;
		private TextView leftButtonText;
		private TextView rightButtonText;
		private TextView centerButtonText;
	}

}

/*
 * Builds the theme detail header from one layout and reports user actions to the page through the
 * handler rather than acting on them. The page pushes state back in: setDetail or showCreators
 * fill the text, setWantCount and setCollectState update the counter and icon, and updateWantUser
 * adds or removes a user's head. Tapping the icon does not change the stored state, so the icon
 * changes only when the page calls setCollectState.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.DateThemeDetail;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 主题详情的头部：封面、标题、简介、想去的人（头像）和人数、想去开关。
 * 发给页面：10 切换想去（obj 为要设成的状态，1 想去 0 不想去），11 点了某人头像（obj 用户），12 打开想去的人列表
 */
public class ThemeHeaderView {

	public View rootView;
	public SimpleDraweeView coverImage;
	public LinearLayout creatorLayout;
	/**
	 * Public copy of the count last passed to setWantCount.
	 */
	public int wantCount;

	private Activity activity;
	private Handler handler;
	private TextView titleText;
	private TextView summaryText;
	private TextView countText;
	private ImageView collectImage;
	/**
	 * 1 means wanted and 0 means not; it is set only through setCollectState.
	 */
	private int collectState;
	private int headSize;

	public ThemeHeaderView(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		rootView = activity.getLayoutInflater().inflate(R.layout.yh_date_theme_detail_header, null);
		coverImage = (SimpleDraweeView) rootView.findViewById(R.id.theme_header_cover_img);
		creatorLayout = (LinearLayout) rootView.findViewById(R.id.theme_header_creator_ll);
		titleText = (TextView) rootView.findViewById(R.id.theme_header_title_tx);
		summaryText = (TextView) rootView.findViewById(R.id.theme_header_summary_tx);
		countText = (TextView) rootView.findViewById(R.id.theme_header_count_tx);
		collectImage = (ImageView) rootView.findViewById(R.id.theme_header_collect_img);
		// This is 36 dp in pixels, with 160 dpi as the baseline; for example, at 480 dpi it is 108
		// px. Multiplying before dividing keeps the integer division from losing precision.
		headSize = activity.getResources().getDisplayMetrics().densityDpi * 36 / 160;
		collectImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for the opposite of the current state; for example, state 1 sends 0.
				ThemeHeaderView.this.handler.obtainMessage(10, collectState == 1 ? 0 : 1).sendToTarget();
			}
		});
		countText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ThemeHeaderView.this.handler.obtainMessage(12).sendToTarget();
			}
		});
	}

	public void setDetail(DateThemeDetail detail) {
		titleText.setText(detail.getTitle());
		summaryText.setText(detail.getSummary());
	}

	public void setWantCount(int count) {
		wantCount = count;
		// Concatenation turns the number into text; setText with a bare int would be read as a
		// resource id.
		countText.setText("" + count);
	}

	public void setCollectState(int state) {
		collectState = state;
		// Any state other than 1 shows the uncollected icon.
		collectImage.setImageResource(state == 1 ? R.drawable.place_icon_collect : R.drawable.place_icon_uncollect);
	}

	/** 显示想去的人 */
	public void showCreators(String title, List<User> creators, boolean collected, long personCount) {
		// The passed title replaces the one set by setDetail.
		titleText.setText(title);
		if (creators != null) {
			for (User user : creators) {
				// Heads are appended after any already present; the layout is not cleared first.
				creatorLayout.addView(createHead(user));
			}
		}
		// Narrowed to int for display; counts above Integer.MAX_VALUE would wrap.
		setWantCount((int) personCount);
		setCollectState(collected ? 1 : 0);
	}

	/** 当前用户想去（state 1）时把他的头像加在 index 处，不想去（0）时移走他的头像 */
	public void updateWantUser(int state, User user, int index) {
		if (user == null) {
			return;
		}
		// The loop walks backwards so removing a head does not shift the ones not yet checked;
		// every head with the same user id is removed.
		for (int i = creatorLayout.getChildCount() - 1; i >= 0; i--) {
			// Every child must carry a User tag, as the heads built by createHead do.
			User shown = (User) creatorLayout.getChildAt(i).getTag();
			if (shown.getUserId().longValue() == user.getUserId().longValue()) {
				creatorLayout.removeViewAt(i);
			}
		}
		if (state == 1) {
			// An index past the end appends the head; for example, index 5 with three heads left
			// adds it at 3.
			creatorLayout.addView(createHead(user), Math.min(index, creatorLayout.getChildCount()));
		}
	}

	private View createHead(final User user) {
		SimpleDraweeView head = new SimpleDraweeView(activity);
		head.setLayoutParams(new LinearLayout.LayoutParams(headSize, headSize));
		head.setImageURI(Uri.parse(CommonUtils.normalizeUrl(user.getAvatarUrl())));
		// The tag lets updateWantUser find this head by user id later.
		head.setTag(user);
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		return head;
	}
}

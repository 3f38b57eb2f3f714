/*
 * A paged follow list that hides the users held in users. shownUsers copies the page and removes
 * those users, and getCount, getItemAt and getItem all go through it, so positions skip hidden
 * entries. Each row's button sends 227, 226 or 228 depending on follow level. A tap on a row opens
 * MeHomeActivity for the current user; for anyone else it stores the user's id and opens
 * OthersHomeActivity.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.OthersHomeActivity;
import cn.pelderix.meetoftuhao.utils.CommonUtils;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;
import frame.cache.PrefStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注/粉丝列表。关注状态 level（setStarLevel 写入）：0 未关注，1 已关注，2 互相关注。
 * 按钮：未关注时关注(227)；已关注时取消关注并移出列表(226)；互相关注时取消关注(228)。
 */
public class UserListAdapter2 extends PagedAdapter<User> {
	/** 已取消关注、不再显示的用户 */
	public List<User> users = new ArrayList<User>();
	private Handler handler;

	public UserListAdapter2(Context context, PageList<User> pageList, Handler handler, String cacheKey) {
		super(context, pageList, cacheKey);
		this.handler = handler;
	}

	/** 列表中仍显示的用户 */
	private List<User> shownUsers() {
		// Rebuilt on every call, so adding to users and calling notifyDataSetChanged hides a row
		// without touching the page. Removal uses User equality: page [A, B, C] with users [B]
		// gives [A, C], so position 1 is C.
		List<User> shown = new ArrayList<User>(pageList.getList());
		shown.removeAll(users);
		return shown;
	}

	@Override
	public int getCount() {
		return shownUsers().size();
	}

	@Override
	public User getItemAt(int position) {
		return shownUsers().get(position);
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_list_item, parent, false);
		}
		final User user = getItemAt(position);
		SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.user_list_item_head_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.user_list_item_name_tx);
		Button followButton = (Button) convertView.findViewById(R.id.user_list_item_follow_btn);
		avatar.setImageURI(Uri.parse(CommonUtils.normalizeUrl(user.getJob())));
		nameText.setText(user.getDistrict());

		Integer level = user.getLevel();
		// A null level counts as 0, meaning not followed.
		final int starLevel = level == null ? 0 : level.intValue();
		followButton.setVisibility(View.VISIBLE);
		// The button is selected for any nonzero level.
		followButton.setSelected(starLevel != 0);
		followButton.setText(StringDecoder.decode(""));
		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Level 0 sends 227, level 1 sends 226, and any other value sends 228; the level
				// is captured at bind time.
				int what = starLevel == 0 ? 227 : (starLevel == 1 ? 226 : 228);
				handler.obtainMessage(what, user).sendToTarget();
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// Ids are compared as long values; a null currentUser always takes the other-user
				// branch.
				if (MyApplication.currentUser != null
						&& user.getUserId().longValue() == MyApplication.currentUser.getUserId().longValue()) {
					intent.setClass(context, MeHomeActivity.class);
				} else {
					// Only this branch writes the id to preferences, and it does so before the
					// activity is started.
					PrefStore.saveLong(StringDecoder.decode(""), user.getUserId().longValue());
					intent.setClass(context, OthersHomeActivity.class);
				}
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public String getListKey() {
		return StringDecoder.decode("");
	}

	@Override
	public String getCacheName() {
		return getPageList().cacheName;
	}

	@Override
	public String getItemKey(User user) {
		// The key is the user id as text.
		return "" + user.getUserId();
	}
}

/*
 * Lists the users interested in a theme, each with an avatar, a nickname and an invite button.
 * setList keeps the list non-null. The constructor stores the list without a refresh, while
 * setData also tells the list view to redraw. Both buttons send the row's user back to the page
 * through the handler.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Interest;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 对某个主题感兴趣的人：点头像发 11 打开主页，点邀请发 12（obj 均为用户）
 */
public class InterestAdapter extends BaseAdapter {

	private Context context;
	private List<Interest> interests;
	private Handler handler;

	public InterestAdapter(Context context, List<Interest> interests, Handler handler) {
		this.context = context;
		this.handler = handler;
		setList(interests);
	}

	public void setData(List<Interest> interests) {
		setList(interests);
		notifyDataSetChanged();
	}

	/**
	 * Null becomes an empty list, so getCount returns 0 instead of failing.
	 */
	private void setList(List<Interest> interests) {
		this.interests = interests == null ? new ArrayList<Interest>() : interests;
	}

	@Override
	public int getCount() {
		return interests.size();
	}

	@Override
	public Object getItem(int position) {
		return interests.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_date_interest_item, parent, false);
		}
		// The user is captured on each bind, so both listeners send the user the row is bound to
		// now, even when the row is recycled.
		final User user = interests.get(position).getUser();
		SimpleDraweeView head = (SimpleDraweeView) convertView.findViewById(R.id.interest_item_head_img);
		// The avatar URL passes through normalizeUrl before it is parsed.
		head.setImageURI(Uri.parse(CommonUtils.normalizeUrl(user.getAvatarUrl())));
		((TextView) convertView.findViewById(R.id.interest_item_name_tx)).setText(user.getNickname());
		head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Codes 11 and 12 differ only in the what field: obj is the same user, and arg1
				// and arg2 are 0.
				handler.obtainMessage(11, user).sendToTarget();
			}
		});
		((Button) convertView.findViewById(R.id.interest_item_invite_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(12, user).sendToTarget();
			}
		});
		return convertView;
	}
}

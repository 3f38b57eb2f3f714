/*
 * A BaseAdapter over a Vector of users. Each row shows an avatar and a name, and taps go to the
 * handler with the user as obj: what 110 for a click and 1111 for a long press.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Vector;

/**
 * 用户列表（黑名单）：点击打开主页(110)，长按弹出操作(1111)
 */
public class UserListAdapter extends BaseAdapter {
	public Vector<User> items;
	private Context context;
	private Handler handler;

	public UserListAdapter(Context context, Vector<User> items, Handler handler) {
		this.context = context;
		// A null Vector is replaced with an empty one, so the list shows no rows instead of
		// failing.
		this.items = items == null ? new Vector<User>() : items;
		this.handler = handler;
	}

	/**
	 * Replaces the reference rather than copying, so the caller's Vector is used directly from now
	 * on.
	 */
	public void setData(Vector<User> items) {
		this.items = items == null ? new Vector<User>() : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_list_item, parent, false);
		}
		final User user = items.get(position);
		SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.user_list_item_head_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.user_list_item_name_tx);
		avatar.setImageURI(Uri.parse(CommonUtils.normalizeUrl(user.getJob())));
		nameText.setText(user.getDistrict());
		// Listeners are rebound on each call, so recycled rows act on the user they now show.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(110, user).sendToTarget();
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				handler.obtainMessage(1111, user).sendToTarget();
				// Returning true consumes the long press, so no normal click fires after it.
				return true;
			}
		});
		return convertView;
	}
}

/*
 * A paged user list for picking someone. Each row shows an avatar and a name. A tap stores that
 * user in selectedUserId and sends message 111 with the user to the handler. The cache name comes
 * from the PageList, and item keys are user ids.
 */
package cn.pelderix.meetoftuhao.module.user.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.base.PagedAdapter;
import frame.base.bean.PageList;

/**
 * 选择关注的人：点击条目选中该用户并通知(111)
 */
public class FollowListAdapter extends PagedAdapter<User> {
	/** 选中的用户，作为结果交回调用方 */
	public User selectedUserId;
	private Handler handler;

	public FollowListAdapter(Context context, PageList<User> pageList, Handler handler) {
		super(context, pageList);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yh_user_list_item, parent, false);
		}
		final User user = getItemAt(position);
		SimpleDraweeView avatar = (SimpleDraweeView) convertView.findViewById(R.id.user_list_item_head_img);
		TextView nameText = (TextView) convertView.findViewById(R.id.user_list_item_name_tx);
		// The avatar URL is read from getJob and the shown text from getDistrict, as in the other
		// user lists here.
		avatar.setImageURI(Uri.parse(CommonUtils.normalizeUrl(user.getJob())));
		nameText.setText(user.getDistrict());
		// A new listener is set on each bind, so a recycled row reports the user it now shows, not
		// an earlier one.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedUserId = user;
				// The message carries what 111 and obj as the chosen User. selectedUserId is set
				// first, so the handler can read either one.
				handler.obtainMessage(111, user).sendToTarget();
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
		// The key is the user id as text, so 42 gives "42".
		return "" + user.getUserId();
	}
}

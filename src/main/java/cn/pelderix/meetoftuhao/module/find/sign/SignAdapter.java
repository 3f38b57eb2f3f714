/*
 * Adapter for a sign-in calendar grid in which each SignLog becomes one cell numbered position +
 * 1. A cell's look depends on its state, its signed flag, and whether any earlier log is signed.
 * State 1 is drawn red, a signed log gets subject-colored text, an unsigned cell after a signed
 * one is plain white, and an unsigned cell before any signed one hides the date and shows the
 * number in the miss layout. Tapping a cell whose state is 0 and that is signed posts message 442
 * to the supplied Handler, with the position as arg2 and the log as obj. setSignLogs swaps the
 * data and triggers a redraw.
 */
package cn.pelderix.meetoftuhao.module.find.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.bean.SignLog;

import java.util.Vector;

public class SignAdapter extends BaseAdapter {

	private Context context;
	private Vector<SignLog> signLogs;
	private Handler handler;

	public int displayMode = 1;
	private int itemWidth;
	private boolean signedSeen = false; // 判断日历上前面的日期有没有带示签到标识

	public SignAdapter(Context context, Handler handler, Vector<SignLog> signLogs) {
		// A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
		if (signLogs == null) {
			signLogs = new Vector<SignLog>();
		}
		this.context = context;
		this.signLogs = signLogs;
		this.handler = handler;
		// The cell width is the screen width minus 20dp, split six ways. At 1080px and density 3
		// that is (1080 − 60) / 6 = 170. The context must be an Activity, or the cast throws
		// ClassCastException.
		int interval = dpToPx(context, 20);
		itemWidth = (((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth() - interval) / 6;
	}

	@SuppressLint("ShowToast")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SignViewHolder holder = null;
		// A recycled view keeps its holder in the tag, so each row looks up its child views only
		// once.
		if (convertView == null) {
			holder = new SignViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.yh_find_sign_item, null);
			holder.kindImg = (ImageView) convertView
					.findViewById(R.id.find_sign_kind_img);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.find_sign_date_tx);
			holder.backgroundLayout = (RelativeLayout) convertView
					.findViewById(R.id.find_sign_background_rl);
			holder.missLayout = (RelativeLayout) convertView
					.findViewById(R.id.find_sign_miss_rl);
			holder.missText = (TextView) convertView
					.findViewById(R.id.find_sign_miss_tx);
			convertView.setTag(holder);
		} else {
			holder = (SignViewHolder) convertView.getTag();
		}
		final SignLog signLog = signLogs.get(position);
		holder.dateText.setText("" + (position + 1));
		// A recycled cell may still show the miss layout, so it is hidden first and shown again
		// only by the last branch.
		holder.missLayout.setVisibility(View.GONE);
		signedSeen = false; // 按本页数据重算，不沿用上次绘制留下的值
		// Scans every log before this position, so the result does not depend on the order cells
		// are drawn. With logs 0–2 where only log 1 is signed, position 2 sees signedSeen as true
		// and position 0 sees false.
		for (int i = 0; i < position; i++) {
			if (signLogs.get(i).isSigned()) {
				signedSeen = true;
			}
		}
		// State 1 is checked first, so a state-1 log is drawn red whether or not it is signed.
		if(signLog.getState()==1){
			if(signLog.isSigned()){
				signedSeen=true;
			}
			holder.dateText.setVisibility(View.VISIBLE);
			holder.dateText.setTextColor(Color.parseColor(StringDecoder.decode("")));
			holder.backgroundLayout
					.setBackgroundResource(R.drawable.yh_find_sign_item_red);
		} else if(signLog.isSigned()){
			signedSeen=true;
			holder.dateText.setVisibility(View.VISIBLE);
			holder.dateText.setTextColor(context.getResources()
					.getColor(R.color.subject_color));
			holder.backgroundLayout
					.setBackgroundResource(R.drawable.yh_find_sign_item_white);
		} else if(signedSeen){
			holder.dateText.setVisibility(View.VISIBLE);
			holder.backgroundLayout
				.setBackgroundResource(R.drawable.yh_find_sign_item_white);
		}else {
			holder.dateText.setVisibility(View.GONE);
			holder.backgroundLayout
			.setBackgroundResource(R.drawable.yh_find_sign_item_white);
			holder.missLayout.setVisibility(View.VISIBLE);
			holder.missText.setText(""+(position+1));
		}
		// A new listener is set on each bind and captures this position's log, so a recycled view
		// never reports the log it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (signLog.getState() == 0 && signLog.isSigned() == true) {
					handler.obtainMessage(442, 0, position, signLog)
							.sendToTarget();
				}
			}
		});
		return convertView;
	}

	public void setSignLogs(Vector<SignLog> signLogs) {
		this.signLogs = signLogs;
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return signLogs.size();
	}

	@Override
	public Object getItem(int i) {
		return signLogs.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	class SignViewHolder {
		public RelativeLayout backgroundLayout, missLayout;
		public ImageView kindImg;
		public TextView dateText, missText;
	}

	public int dpToPx(Context context, float f) {
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel: 15dp at density 1.5 gives 22.5
		// + 0.5 = 23.
		return (int) (f * density + 0.5f);
	}

}

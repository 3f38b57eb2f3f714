/*
 * Shows a full-screen dialog that lists caller-supplied time strings, one row per entry, and
 * reports the row that was tapped. The constructor keeps the list and inflates the layout.
 * initViews then attaches TimeSlotAdapter, which builds rows from the shared times list using the
 * inflater field. A tap dismisses the dialog first and then passes the row's text and zero-based
 * position to the listener. The listener is called without a null check, so setListener must be
 * called before any row can be tapped.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

import java.util.ArrayList;

public class DateListDialog extends Dialog {
	private ListView listView;
	private Window window = null;
	private ArrayList<String> times;

	private LayoutInflater inflater;
	private View contentView;

	@SuppressWarnings("deprecation")
	public DateListDialog(Context context, int theme, ArrayList<String> times) {
		super(context, theme);
		// Kept by reference and read by the adapter on every call, so it must not be null.
		this.times = times;
		setCanceledOnTouchOutside(false);
		// This inflater builds the list rows; the content view is inflated with the separate
		// inflater fetched below.
		inflater = LayoutInflater.from(context);

		LayoutInflater contentInflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = contentInflater.inflate(
				R.layout.yh_date_createdate_date, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);// /dialog高度

		initViews();

	}

	void initViews() {
		// Uses the dialog's own findViewById, which finds the list only because the constructor
		// sets the content view before calling this.
		listView = (ListView) findViewById(R.id.date_createdate_date_listview);
		TimeSlotAdapter adapter = new TimeSlotAdapter();
		listView.setAdapter(adapter);
	}

	public OnTimeSelectListener listener;

	public interface OnTimeSelectListener {
		public void onSelected(String time, Integer position);
	}

	public void setListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	class TimeSlotAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return times.size();
		}

		@Override
		public Object getItem(int position) {
			return times.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup arg2) {
			ViewHolder holder;
			// Rows are recycled. A new row is inflated, and its views are cached in a ViewHolder
			// tag, only when no old row is handed in.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.yh_date_createdate_time_item, null);
				holder = new ViewHolder();
				holder.timeText = (TextView) convertView
						.findViewById(R.id.createdate_item_time_tx);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.createdate_item_time_ly);
				holder.topText = (TextView) convertView
						.findViewById(R.id.createdate_item_top_tx);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.timeText.setText(times.get(position));
			// The first row hides its top text and every later row shows it. Both branches are
			// needed because a recycled row keeps whatever visibility it had before.
			if (position == 0) {
				holder.topText.setVisibility(View.GONE);
			} else {
				holder.topText.setVisibility(View.VISIBLE);
			}

			// A fresh listener is attached on each bind, so a recycled row reports its current
			// position rather than the one it was first built for.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					// The position is passed unchanged, so the first row reports 0.
					listener.onSelected(times.get(position), position);
				}
			});
			return convertView;
		}

		public class ViewHolder {
			public TextView timeText;
			public LinearLayout layout;
			public TextView topText;
		}
	}

}

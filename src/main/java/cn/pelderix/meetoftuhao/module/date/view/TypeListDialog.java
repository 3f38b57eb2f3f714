/*
 * Builds a full-width, content-high list whose rows come from the parallel item and value arrays
 * given to the constructor. The dialog closes on an outside touch. Rather than taking rows from
 * the layout, initViews creates them in code: one centred row 48dp high per pair, with a divider
 * 1dp high between rows. Tapping a row passes its label and matching value to the listener and
 * then dismisses.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

public class TypeListDialog extends Dialog {
	private LinearLayout listLayout;
	private OnItemSelectListener listener;
	private Window window = null;

	private View contentView;

	public int[] values;
	public String[] items;

	@SuppressWarnings("deprecation")
	public TypeListDialog(Context context, int theme, String[] items,
			int[] values) {
		super(context, theme);
		this.items = items;
		this.values = values;
		setCanceledOnTouchOutside(true);

		LayoutInflater contentInflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = contentInflater.inflate(
				R.layout.yh_datalist_typedialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);// /dialog高度
		initViews();

	}

	void initViews() {
		listLayout = (LinearLayout) findViewById(R.id.date_typedialog_ll);

		int length;
		// Only pairs present in both arrays become rows: 5 items and 3 values give 3 rows. Both
		// arrays must be non-null.
		if (items.length <= values.length) {
			length = items.length;
		} else {
			length = values.length;
		}

		for (int i = 0; i < length; i++) {
			LinearLayout subLayout = new LinearLayout(getContext());
			subLayout.setGravity(Gravity.CENTER);

			TextView itemText = new TextView(getContext());
			itemText.setText(items[i]);
			// The colour string must parse, or construction throws IllegalArgumentException.
			itemText.setTextColor(Color.parseColor(StringDecoder.decode("")));
			itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			subLayout.addView(itemText, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			listLayout
					.addView(subLayout,
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT, MyApplication.
											deviceInfo
											.dpToPx(48)));

			// No divider follows the last row, so 3 rows get 2 dividers.
			if (i < length - 1) {
				View line = new View(getContext());
				line.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
				listLayout.addView(line, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, MyApplication.
								deviceInfo.dpToPx(1)));
			}

			// Copied into a final local because the anonymous listener cannot capture the loop
			// variable, which changes on each pass.
			final int position = i;
			subLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read at tap time, so setListener can come after
					// construction but must come before the first tap.
					listener.onSelected(items[position], values[position]);
					TypeListDialog.this.dismiss();
				}
			});
		}

	}

	public interface OnItemSelectListener {
		public void onSelected(String item, int value);
	}

	public void setListener(OnItemSelectListener listener) {
		this.listener = listener;
	}
}

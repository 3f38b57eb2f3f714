/*
 * Shows two wheel pickers, dates on the left and types on the right, and can only be built through
 * createPicker. The constructor fills both wheels, preselects the date matching the given string,
 * and wires the buttons. Confirm reports the chosen date string and the type's index to the
 * listener set with setOnPickListener.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;

import cn.pelderix.meetoftuhao.R;

import java.util.Arrays;

/**
 * 选日期和时段：左边一列日期，右边一列时段；确定时回调所选日期和时段序号
 */
public class PickerDialog extends Dialog {

	public interface OnPickListener {
		void onPick(String time, int index);
	}

	private NumberPicker datePicker;
	private NumberPicker typePicker;
	private String[] dates;
	private OnPickListener listener;

	public static PickerDialog createPicker(Context context, int theme, String selected, String[] dates, String[] types) {
		return new PickerDialog(context, theme, selected, dates, types);
	}

	private PickerDialog(Context context, int theme, String selected, String[] dates, String[] types) {
		super(context, theme);
		this.dates = dates;
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_date_picker_dialog, null);
		setContentView(contentView);
		datePicker = (NumberPicker) contentView.findViewById(R.id.date_picker_date_np);
		typePicker = (NumberPicker) contentView.findViewById(R.id.date_picker_type_np);
		fill(datePicker, dates);
		fill(typePicker, types);
		// The match is on exact strings; a selected value that is not in dates, or is null, falls
		// back to the first date.
		int index = Arrays.asList(dates).indexOf(selected);
		datePicker.setValue(index < 0 ? 0 : index);
		((Button) contentView.findViewById(R.id.date_picker_cancel_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		((Button) contentView.findViewById(R.id.date_picker_confirm_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first and then reports; with no listener set, the choice is
				// dropped.
				dismiss();
				if (listener != null) {
					// The date is returned as its string from dates, while the type is returned
					// only as its position in types.
					listener.onPick(PickerDialog.this.dates[datePicker.getValue()], typePicker.getValue());
				}
			}
		});
	}

	private static void fill(NumberPicker picker, String[] items) {
		// The range is set before the labels, so the label array length matches max minus min plus
		// one.
		picker.setMinValue(0);
		picker.setMaxValue(items.length - 1);
		picker.setDisplayedValues(items);
		// Scrolling stops at the first and last entries instead of wrapping around.
		picker.setWrapSelectorWheel(false);
	}

	public void setOnPickListener(OnPickListener listener) {
		this.listener = listener;
	}
}

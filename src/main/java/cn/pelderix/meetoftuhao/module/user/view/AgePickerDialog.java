/*
 * Shows a year, month and day wheel picker that starts at selectedDate and is bounded by baseDate,
 * both read through parseDateField. The constructor parses the base date and then runs initItems
 * before initViews. That order is required because initViews shows the month and day label arrays
 * that initItems leaves in the shared fields. The year and month wheels report changes to
 * wheelChangedListener, which swaps the month and day adapters to fit month lengths, leap years
 * and the limit on the latest year. On confirm, the three wheel values are joined into a
 * StringBuffer and passed to the AgeSelectListener.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.view.wheel.WheelArrayAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelChangedListener;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import frame.cache.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AgePickerDialog extends Dialog {
	private Button cancelButton, sureButton;
	private WheelView yearWheel, monthWheel, dayWheel;
	private View contentView;
	private Calendar calendar;
	private SimpleDateFormat dateFormat;
	private AgeSelectListener listener;
	/**
	 * The base values come from baseDate and bound the year list. A month read from Calendar.MONTH
	 * is zero-based.
	 */
	private int selectedYear, selectedMonth, selectedDay, baseYear, baseMonth,
			baseDay;
	private String baseDate, selectedDate;
	/**
	 * These hold the label arrays the wheels currently show; onChanged replaces them with arrays
	 * from the maps below.
	 */
	private String[] yearItems = null, monthItems = null, dayItems = null;
	/**
	 * Every possible day count from 1 to 31; initItems stores one label array per count in
	 * dayItemsByCount, keyed by the count.
	 */
	private Integer[] dayNumbers = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13,
			14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
			31 };
	private Map<Integer, String[]> dayItemsByCount = new HashMap<>();
	/**
	 * Every possible month count; each gets a label array in monthItemsByCount, keyed by the
	 * count.
	 */
	private Integer[] monthNumbers = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };
	private Map<Integer, String[]> monthItemsByCount = new HashMap<>();

	public AgePickerDialog(Context context, int theme, String baseDate,
			String selectedDate) {
		super(context, theme);
		this.baseDate = baseDate;
		this.selectedDate = selectedDate;
		setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_birthdaydialog, null);
		setContentView(contentView);

		Window window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Each call parses baseDate again and picks the field by its decoded key; a parse failure
		// or an unmatched key yields 0.
		this.baseYear = parseDateField(StringDecoder.decode(""), baseDate);
		this.baseMonth = parseDateField(StringDecoder.decode(""), baseDate);
		this.baseDay = parseDateField(StringDecoder.decode(""), baseDate);
		Logger.log(
				StringDecoder.decode(""), baseYear
						+ StringDecoder.decode("") + baseMonth + StringDecoder.decode("") + baseDay);

		// initItems must come first, since initViews hands monthItems and dayItems to the wheel
		// adapters.
		initItems();
		initViews();

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AgePickerDialog.this.dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringBuffer sb = new StringBuffer();
				sb.append(yearWheel.getCurrentItemValue())
						.append(StringDecoder.decode("")).append(monthWheel.getCurrentItemValue())
						.append(StringDecoder.decode("")).append(dayWheel.getCurrentItemValue());
				// The listener is used without a null check, so setListener must be called before
				// the user can confirm.
				listener.onAgeSelected(sb);
				AgePickerDialog.this.dismiss();
			}
		});
	}

	private void initItems() {
		// The year labels start at baseYear-99 and run for 82 entries, so the last one, index 81,
		// is baseYear-18; for example, base 2020 gives 1921 through 2002.
		int startYear = baseYear - 99;
		yearItems = new String[82];
		for (int i = 0; i < 82; i++) {
			yearItems[i] = String.valueOf(i + startYear);
		}
		for (int j = 0; j < monthNumbers.length; j++) {
			// One array is built per count, and the same field is reused each time, so after the
			// loop monthItems holds the 12-entry array that initViews shows first.
			monthItems = new String[monthNumbers[j]];
			for (int k = 0; k < monthNumbers[j]; k++) {
				// Only labels 1 to 9 (k below 9) get the decoded prefix; 10 and up are plain
				// numbers.
				if (k < 9) {
					monthItems[k] = StringDecoder.decode("") + (k + 1);
				} else {
					monthItems[k] = String.valueOf(k + 1);
				}
			}
			monthItemsByCount.put(monthNumbers[j], monthItems);
		}
		for (int m = 0; m < dayNumbers.length; m++) {
			// As with months, dayItems ends up as the 31-entry array after the loop.
			dayItems = new String[dayNumbers[m]];
			for (int n = 0; n < dayNumbers[m]; n++) {
				if (n < 9) {
					dayItems[n] = StringDecoder.decode("") + (n + 1);
				} else {
					dayItems[n] = String.valueOf(n + 1);
				}
			}
			dayItemsByCount.put(dayNumbers[m], dayItems);
		}
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		cancelButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_cancel_btn);
		sureButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_true_btn);
		yearWheel = (WheelView) contentView.findViewById(R.id.yearwheel);
		monthWheel = (WheelView) contentView.findViewById(R.id.monthwheel);
		dayWheel = (WheelView) contentView.findViewById(R.id.daywheel);

		selectedYear = parseDateField(StringDecoder.decode(""), selectedDate);
		yearWheel.setAdapter(new WheelArrayAdapter(yearItems));
		// The index of a year is selectedYear - (baseYear - 99), written here as 82 - baseYear +
		// selectedYear + 17; for example, base 2020 and selected 1990 give index 69, the label
		// "1990".
		yearWheel.setCurrentItem(yearItems.length - baseYear + selectedYear
				+ 17);
		yearWheel.setCyclic(true);
		yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
		yearWheel.setOnWheelChangedListener(wheelChangedListener);

		selectedMonth = parseDateField(StringDecoder.decode(""), selectedDate);
		monthWheel.setAdapter(new WheelArrayAdapter(monthItems));
		// A zero-based Calendar.MONTH value is already the index of its label; for example, March
		// gives 2, the third label.
		monthWheel.setCurrentItem(selectedMonth);
		monthWheel.setCyclic(true);
		monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
		monthWheel.setOnWheelChangedListener(wheelChangedListener);

		// The day is capped at the current day list length, 31 at this point, and then made
		// zero-based; for example, day 15 selects index 14.
		if (parseDateField(StringDecoder.decode(""), selectedDate) <= dayItems.length)
			selectedDay = parseDateField(StringDecoder.decode(""), selectedDate);
		else
			selectedDay = dayItems.length;
		dayWheel.setAdapter(new WheelArrayAdapter(dayItems));
		dayWheel.setCurrentItem(selectedDay - 1);
		dayWheel.setCyclic(true);
		dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	/**
	 * Builds a new Calendar and SimpleDateFormat on each call and parses date with the decoded
	 * pattern. It returns YEAR, zero-based MONTH or the day of the month, depending on which
	 * decoded key equals field. An unmatched key or a ParseException returns 0.
	 */
	private int parseDateField(String field, String date) {
		int result = 0;
		calendar = Calendar.getInstance();
		dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
		try {
			calendar.setTime(dateFormat.parse(date));
			if (field.equals(StringDecoder.decode(""))) {
				result = calendar.get(Calendar.YEAR);
			} else if (field.equals(StringDecoder.decode(""))) {
				result = calendar.get(Calendar.MONTH);
			} else if (field.equals(StringDecoder.decode(""))) {
				result = calendar.get(Calendar.DATE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Only the year and month wheels register this listener, so the daywheel case has nothing to
	 * do; onChanging is a no-op.
	 */
	private WheelChangedListener wheelChangedListener = new WheelChangedListener() {
		@Override
		public void onChanging(WheelView wheel) {

		}

		@SuppressWarnings("deprecation")
		@Override
		public void onChanged(WheelView wheel) {
			// These values are read before any adapter swap, so they reflect the selection just
			// made. Month and day indexes become 1-based numbers.
			int currentYear = Integer.parseInt(yearItems[yearWheel
					.getCurrentItem()]);
			int currentMonth = monthWheel.getCurrentItem() + 1;
			int currentDay = dayWheel.getCurrentItem() + 1;

			switch (wheel.getId()) {
			case R.id.yearwheel:
				// Index 81 is the last label, baseYear-18. In that year the month and day lists
				// are cut so the date cannot pass the base date's month and day.
				if (yearWheel.getCurrentItem() == 81) { // 最晚可选年份
					// If the base day is the 1st, the month list gets baseMonth entries and the
					// day list is left as it is. Otherwise it gets baseMonth+1 months and
					// baseDay-1 days; for example, base month index 5 and day 10 give 6 month
					// labels and 9 day labels.
					if (baseDay == 1) {
						monthItems = monthItemsByCount.get(baseMonth);
						monthWheel.setAdapter(new WheelArrayAdapter(monthItems));
					} else {
						monthItems = monthItemsByCount.get(baseMonth + 1);
						monthWheel.setAdapter(new WheelArrayAdapter(monthItems));
						dayItems = dayItemsByCount.get(baseDay - 1);
						dayWheel.setAdapter(new WheelArrayAdapter(dayItems));
					}
					// Moves the current selections back inside the shortened lists.
					if (currentDay > baseDay - 1) {
						dayWheel.setCurrentItem(baseDay - 1);
					}
					if (currentMonth > baseMonth + 1) {
						monthWheel.setCurrentItem(baseMonth + 1);
					}
				} else {
					// Any earlier year offers all 12 months, and the day list is resized to the
					// current month.
					monthItems = monthItemsByCount.get(12);
					monthWheel.setAdapter(new WheelArrayAdapter(monthItems));
					// These are the 30-day months. The list is replaced only when its count
					// differs, and the selection moves to the last day, index 29, only if it was
					// past 30.
					if (currentMonth == 4 || currentMonth == 6
							|| currentMonth == 9 || currentMonth == 11) {
						if (dayWheel.getAdapter().getItemCount() != 30) {
							dayItems = dayItemsByCount.get(30);
							dayWheel.setAdapter(new WheelArrayAdapter(dayItems));
							if (currentDay > 30) {
								dayWheel.setCurrentItem(29);
							}
						}
					} else if (currentMonth == 2) {
						// Gregorian leap-year rule: 2000 and 2024 get 29 February days, while 1900
						// and 2023 get 28.
						if ((currentYear % 4 == 0 && currentYear % 100 != 0)
								|| currentYear % 400 == 0) {
							if (dayWheel.getAdapter().getItemCount() != 29) {
								dayItems = dayItemsByCount.get(29);
								dayWheel.setAdapter(new WheelArrayAdapter(
										dayItems));
								if (currentDay > 29) {
									dayWheel.setCurrentItem(28);
								}
							}
						} else {
							if (dayWheel.getAdapter().getItemCount() != 28) {
								dayItems = dayItemsByCount.get(28);
								dayWheel.setAdapter(new WheelArrayAdapter(
										dayItems));
								if (currentDay > 28) {
									dayWheel.setCurrentItem(27);
								}
							}
						}
					} else {
						// Growing the list to 31 never invalidates the current day, so no reselect
						// is needed.
						if (dayWheel.getAdapter().getItemCount() != 31) {
							dayItems = dayItemsByCount.get(31);
							dayWheel.setAdapter(new WheelArrayAdapter(dayItems));
						}
					}
				}
				break;
			case R.id.monthwheel:
				// In the latest year, picking the month at index baseMonth limits the days to
				// baseDay-1; for example, base day 10 allows days 1 to 9.
				if (yearWheel.getCurrentItem() == 81
						&& monthWheel.getCurrentItem() == baseMonth) {
					dayItems = dayItemsByCount.get(baseDay - 1);
					dayWheel.setAdapter(new WheelArrayAdapter(dayItems));
					if (currentDay > baseDay - 1) {
						dayWheel.setCurrentItem(baseDay - 1);
					}
				} else {
					// For any other month or year, the same month-length rules as in the year
					// branch apply.
					if (currentMonth == 4 || currentMonth == 6
							|| currentMonth == 9 || currentMonth == 11) {
						if (dayWheel.getAdapter().getItemCount() != 30) {
							dayItems = dayItemsByCount.get(30);
							dayWheel.setAdapter(new WheelArrayAdapter(dayItems));
							if (currentDay > 30) {
								dayWheel.setCurrentItem(29);
							}
						}
					} else if (currentMonth == 2) {
						if ((currentYear % 4 == 0 && currentYear % 100 != 0)
								|| currentYear % 400 == 0) {
							if (dayWheel.getAdapter().getItemCount() != 29) {
								dayItems = dayItemsByCount.get(29);
								dayWheel.setAdapter(new WheelArrayAdapter(
										dayItems));
								if (currentDay > 29) {
									dayWheel.setCurrentItem(28);
								}
							}
						} else {
							if (dayWheel.getAdapter().getItemCount() != 28) {
								dayItems = dayItemsByCount.get(28);
								dayWheel.setAdapter(new WheelArrayAdapter(
										dayItems));
								if (currentDay > 28) {
									dayWheel.setCurrentItem(27);
								}
							}
						}
					} else {
						if (dayWheel.getAdapter().getItemCount() != 31) {
							dayItems = dayItemsByCount.get(31);
							dayWheel.setAdapter(new WheelArrayAdapter(dayItems));
						}
					}
				}
				break;
			case R.id.daywheel:
				break;
			}
		}
	};

	/**
	 * This must be called before confirm, because the confirm handler calls the listener without a
	 * check.
	 */
	public void setListener(AgeSelectListener listener) {
		this.listener = listener;
	}

	public interface AgeSelectListener {
		/**
		 * Called once per confirm with the three wheel values joined by decoded separators, just
		 * before the dialog dismisses.
		 */
		void onAgeSelected(StringBuffer date);
	}
}

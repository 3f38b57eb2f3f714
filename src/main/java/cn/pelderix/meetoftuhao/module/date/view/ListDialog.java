/*
 * Offers a full-screen menu with two custom rows and a back row, and forwards row taps to two
 * separate listener interfaces. The constructor inflates the layout and creates one
 * DialogClickListener, which initViews attaches to all three rows. Tapping the first row calls the
 * first listener and tapping the second calls the second listener; each then dismisses. The back
 * row only dismisses. setCustom2Text sets the second row's text and also makes that row and its
 * companion text visible.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class ListDialog extends Dialog {
	private TextView customText;
	private TextView custom2Text;
	private TextView stringCustom2Text;
	private LinearLayout backLayout;
	private Window window = null;
	private View contentView;
	private LinearLayout customLayout;
	private LinearLayout custom2Layout;
	/**
	 * One instance serves all three row layouts and tells them apart by view id.
	 */
	private DialogClickListener clickListener;

	private OnFirstClickListener firstListener;
	private OnSecondClickListener secondListener;

	@SuppressWarnings("deprecation")
	public ListDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);

		LayoutInflater contentInflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = contentInflater.inflate(R.layout.yh_date_listdialog,
				null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);// /dialog高度
		clickListener = new DialogClickListener();

		initViews();

	}

	void initViews() {
		customLayout = (LinearLayout) contentView
				.findViewById(R.id.date_listdialog_custom_ly);
		customLayout.setOnClickListener(clickListener);
		custom2Layout = (LinearLayout) contentView
				.findViewById(R.id.date_listdialog_custom2_ly);
		custom2Layout.setOnClickListener(clickListener);

		customText = (TextView) contentView
				.findViewById(R.id.date_listdialog_custom_tx);
		custom2Text = (TextView) contentView
				.findViewById(R.id.date_listdialog_custom2_tx);
		stringCustom2Text = (TextView) contentView
				.findViewById(R.id.date_listdialog_stringcustom2_tx);
		backLayout = (LinearLayout) contentView
				.findViewById(R.id.date_listdialog__back_ly);
		backLayout.setOnClickListener(clickListener);
	}

	public void setCustomText(String text) {
		customText.setText(text);
	}

	/**
	 * The string must be in a form Color.parseColor accepts, such as "#RRGGBB"; any other string
	 * throws IllegalArgumentException.
	 */
	public void setCustomTextColor(String color) {
		customText.setTextColor(Color.parseColor(color));
	}

	public void setCustom2Text(String text) {
		custom2Text.setText(text);
		// Setting the text alone is not enough; the row and its companion text are made visible
		// together with it.
		custom2Layout.setVisibility(View.VISIBLE);
		stringCustom2Text.setVisibility(View.VISIBLE);
	}

	public interface OnFirstClickListener {
		public void onFirstClick();
	}

	public interface OnSecondClickListener {
		public void onSecondClick();
	}

	public void setFirstListener(OnFirstClickListener listener) {
		this.firstListener = listener;
	}

	public void setSecondListener(OnSecondClickListener listener) {
		this.secondListener = listener;
	}

	public class DialogClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.date_listdialog_custom_ly:
				// Called before dismiss and without a null check, so setFirstListener must have
				// been called before this row is tapped.
				firstListener.onFirstClick();
				ListDialog.this.dismiss();
				break;
			case R.id.date_listdialog_custom2_ly:
				// Same rule for the second row: setSecondListener must have been called first.
				secondListener.onSecondClick();
				ListDialog.this.dismiss();
				break;
			case R.id.date_listdialog__back_ly:
				ListDialog.this.dismiss();
				break;
			default:
				break;
			}
		}
	}
}

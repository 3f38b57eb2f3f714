/*
 * Shows a full-screen grid of twelve activity types and reports the one picked as a decoded label
 * plus a numeric type code. The constructor inflates the layout and creates one TypeClickListener.
 * initViews then looks up the twelve texts, and setClickListeners attaches the shared listener to
 * each of them. setClickListeners must run after initViews, because it reads the fields that
 * initViews fills. Each tap calls the listener and then dismisses the dialog.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class TypeDialog extends Dialog {
	private OnTypeSelectListener listener;
	private Window window = null;

	private View contentView;

	/**
	 * One instance is shared by all twelve texts, which it tells apart by view id.
	 */
	private TypeClickListener clickListener;

	private TextView diningText;
	private TextView movieText;
	private TextView shoppingText;
	private TextView playText;
	private TextView ktvText;
	private TextView holidayText;
	private TextView adventureText;
	private TextView healthText;
	private TextView barText;
	private TextView showText;
	private TextView sportText;

	private TextView customText;

	/**
	 * Full-screen window, no closing on an outside touch, and click wiring only after every view
	 * has been found.
	 */
	@SuppressWarnings("deprecation")
	public TypeDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);

		LayoutInflater contentInflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = contentInflater.inflate(
				R.layout.yh_date_createdate_type, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);// /dialog高度
		clickListener = new TypeClickListener();

		initViews();
		setClickListeners();
	}

	void initViews() {
		diningText = (TextView) contentView
				.findViewById(R.id.createdate_type_dining_tx);
		movieText = (TextView) contentView
				.findViewById(R.id.createdate_type_movie_tx);
		shoppingText = (TextView) contentView
				.findViewById(R.id.createdate_type_shopping_tx);
		playText = (TextView) contentView
				.findViewById(R.id.createdate_type_play_tx);
		ktvText = (TextView) contentView
				.findViewById(R.id.createdate_type_ktv_tx);
		holidayText = (TextView) contentView
				.findViewById(R.id.createdate_type_holiday_tx);
		adventureText = (TextView) contentView
				.findViewById(R.id.createdate_type_adventure_tx);
		healthText = (TextView) contentView
				.findViewById(R.id.createdate_type_health_tx);
		barText = (TextView) contentView
				.findViewById(R.id.createdate_type_bar_tx);
		showText = (TextView) contentView
				.findViewById(R.id.createdate_type_show_tx);
		sportText = (TextView) contentView
				.findViewById(R.id.createdate_type_sport_tx);
		customText = (TextView) contentView
				.findViewById(R.id.createdate_type_custom_tx);

	}

	private void setClickListeners() {
		diningText.setOnClickListener(clickListener);
		movieText.setOnClickListener(clickListener);
		shoppingText.setOnClickListener(clickListener);
		playText.setOnClickListener(clickListener);
		ktvText.setOnClickListener(clickListener);
		holidayText.setOnClickListener(clickListener);
		adventureText.setOnClickListener(clickListener);
		healthText.setOnClickListener(clickListener);
		barText.setOnClickListener(clickListener);
		showText.setOnClickListener(clickListener);
		sportText.setOnClickListener(clickListener);
		customText.setOnClickListener(clickListener);
	}

	public interface OnTypeSelectListener {
		public void onSelected(String item, Integer type);
	}

	/**
	 * Must be called before the dialog is shown, because every tap calls the listener without a
	 * null check.
	 */
	public void setListener(OnTypeSelectListener listener) {
		this.listener = listener;
	}

	public class TypeClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The codes do not follow the screen order: dining 1, movie 2, shopping 13, play 14,
			// ktv 3, holiday 15, adventure 17, health 16, bar 6, show 9, sport 4, custom 0.
			case R.id.createdate_type_dining_tx:
				// Each case calls the listener first and dismisses afterwards, so if the listener
				// throws, the dialog stays open.
				listener.onSelected(StringDecoder.decode(""), 1);
				TypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_movie_tx:
				listener.onSelected(StringDecoder.decode(""), 2);
				TypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_shopping_tx:
				listener.onSelected(StringDecoder.decode(""), 13);
				TypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_play_tx:
				listener.onSelected(StringDecoder.decode(""), 14);
				TypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_ktv_tx:
				listener.onSelected(StringDecoder.decode(""), 3);
				TypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_holiday_tx:
				listener.onSelected(StringDecoder.decode(""), 15);
				TypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_adventure_tx:
				listener.onSelected(StringDecoder.decode(""), 17);
				TypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_health_tx:
				listener.onSelected(StringDecoder.decode(""), 16);
				TypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_bar_tx:
				listener.onSelected(StringDecoder.decode(""), 6);
				TypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_show_tx:
				listener.onSelected(StringDecoder.decode(""), 9);
				TypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_sport_tx:
				listener.onSelected(StringDecoder.decode(""), 4);
				TypeDialog.this.dismiss();
				break;
			case R.id.createdate_type_custom_tx:
				// The custom entry sends 0; every other entry sends a positive code.
				listener.onSelected(StringDecoder.decode(""), 0);
				TypeDialog.this.dismiss();
				break;
			// Any other id is ignored without dismissing the dialog.
			default:
				break;
			}
		}
	}
}

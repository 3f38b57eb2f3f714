/*
 * Shows a dialog with two rating bars whose values are folded into one signed score. An outside
 * touch does not close it. The constructor inflates the layout and makes the window full width. It
 * then calls initViews, which looks up the views and installs the listeners. Touching either bar
 * resets the other, so only the last-touched bar sets the result: the first bar scores its whole
 * stars minus five, the second its whole stars. Callers read the public score field and wire
 * confirmButton themselves; only the cancel button is handled here.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import frame.cache.Logger;

public class CreditDialog extends Dialog {

	public Button cancelButton;
	public Button confirmButton;
	private Window window = null;
	public RatingBar credit1Bar;
	public RatingBar credit2Bar;
	private CancelClickListener clickListener;
	private View contentView;

	/**
	 * Null until either bar fires its change listener; after that it holds the last score
	 * computed.
	 */
	public Integer score;

	private TextView noText;

	private TextView promptText;

	public CreditDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
		LayoutInflater contentInflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = contentInflater.inflate(R.layout.yh_date_creditdialog,
				null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);// /dialog高度
		clickListener = new CancelClickListener();
		initViews();

	}

	void initViews() {
		cancelButton = (Button) contentView.findViewById(R.id.date_prompt_cancel_btn);
		cancelButton.setOnClickListener(clickListener);
		confirmButton = (Button) contentView.findViewById(R.id.date_prompt_confirm_btn);
		noText = (TextView) contentView.findViewById(R.id.date_credit_dialog_no_tx);
		noText.setVisibility(View.GONE);
		promptText = (TextView) contentView.findViewById(R.id.date_credit_dialog_promptb_tx);
		credit1Bar = (RatingBar) contentView.findViewById(R.id.date_credit1_ratingbar);
		credit2Bar = (RatingBar) contentView.findViewById(R.id.date_credit2_ratingbar);
		credit1Bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
										boolean fromUser) {
				// Only a user touch resets the second bar. Any callback that this reset triggers
				// runs before the lines below, so the score set here is the one that stands.
				if (fromUser)
					credit2Bar.setRating(0);
				promptText.setVisibility(View.GONE);
				noText.setVisibility(View.VISIBLE);
				// The rating is truncated before five is subtracted, so 3.5 stars gives 3 - 5 =
				// -2.
				score = (int) credit1Bar.getRating() - 5;
				noText.setText(score + StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""), credit1Bar.getRating()+"");
			}
		});
		credit2Bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
										boolean fromUser) {
				promptText.setVisibility(View.GONE);
				noText.setVisibility(View.VISIBLE);
				// Resetting the first bar to 5 would give it a score of 0, but any callback this
				// triggers runs first, and the assignment below then overwrites score.
				if (fromUser)
					credit1Bar.setRating(5);
				// Truncated, so 2.5 stars gives a score of 2.
				score = (int)(credit2Bar.getRating());
				noText.setText(score + StringDecoder.decode(""));
				Logger.log(StringDecoder.decode(""), credit2Bar.getRating()+"");
			}
		});
	}

	/**
	 * Only the cancel button's id dismisses the dialog; any other id reaching this listener is
	 * ignored.
	 */
	public class CancelClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.date_prompt_cancel_btn:
					CreditDialog.this.dismiss();
					break;
				default:
					break;
			}
		}
	}
}

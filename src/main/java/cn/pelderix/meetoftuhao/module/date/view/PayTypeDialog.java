/*
 * Presents a full-screen choice of three payment options and reports the pick as a decoded label
 * plus a numeric type. The dialog itself is the click listener for the three texts that initViews
 * looks up. Each tap dismisses the dialog first and then calls the listener only if one is set.
 * With no listener set, a tap just closes the dialog.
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

public class PayTypeDialog extends Dialog implements View.OnClickListener {
	private Window window = null;

	private LayoutInflater inflater;
	private View contentView;

	private TextView meText;
	private TextView youText;
	private TextView aaText;

	@SuppressWarnings("deprecation")
	public PayTypeDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(false);
		inflater = LayoutInflater.from(context);

		LayoutInflater contentInflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = contentInflater.inflate(
				R.layout.yh_date_createdate_pay_type, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);// /dialog高度

		initViews();

	}

	private void initViews() {
		// Uses the dialog's own findViewById, which relies on the constructor having set the
		// content view first.
		aaText = (TextView) findViewById(R.id.createdate_pay_type_aa_tx);
		meText = (TextView) findViewById(R.id.createdate_pay_type_me_tx);
		youText = (TextView) findViewById(R.id.createdate_pay_type_you_tx);

		aaText.setOnClickListener(this);
		meText.setOnClickListener(this);
		youText.setOnClickListener(this);
	}

	public OnPayTypeListener listener;

	public interface OnPayTypeListener {
		public void onSelected(String item, Integer type);
	}

	public void setListener(OnPayTypeListener listener) {
		this.listener = listener;
	}   
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The codes sent do not follow the field order: the aa text sends 2, the me text 0 and the
		// you text 1.
		case R.id.createdate_pay_type_aa_tx:
			dismiss();
			if(listener!=null)listener.onSelected(StringDecoder.decode(""), 2);
			break;
		case R.id.createdate_pay_type_me_tx:
			dismiss();
			if(listener!=null)listener.onSelected(StringDecoder.decode(""), 0);
			break;
		case R.id.createdate_pay_type_you_tx:
			dismiss();
			if(listener!=null)listener.onSelected(StringDecoder.decode(""), 1);
			break;
		default:
			break;
		}
	}


}

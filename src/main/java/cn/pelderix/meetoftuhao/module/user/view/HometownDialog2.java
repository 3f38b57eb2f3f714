/*
 * Lets the user pick a province and then a city on two cyclic wheels filled from MyApplication:
 * titlesD lists the provinces, and getCityMap maps a key to its city array. Tapping a province
 * item stores it in selectedProvince and reloads the city wheel with that key's cities. Confirm
 * passes selectedProvince and the city wheel's current value to the OnHometownSelectedListener.
 * The three-argument constructor stores the city key and runs initViews a second time, so both
 * wheels are rebuilt with that key.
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
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelArrayAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

// 修改自己家乡的
public class HometownDialog2 extends Dialog {
	private Button cancelButton, sureButton;
	private WheelView provinceWheel, cityWheel;
	private Window window = null;
	public View contentView;
	private OnHometownSelectedListener listener;

	/**
	 * selectedProvince changes only when a province item is tapped, so confirming without a tap
	 * sends this initial value.
	 */
	private String selectedProvince = StringDecoder.decode("");
	private String selectedCity = StringDecoder.decode("");

	public HometownDialog2(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_hometowndialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		initViews();
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HometownDialog2.this.dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The listener is called without a null check, so setOnHometownSelectedListener
				// must come before confirm.
				listener.onHometownSelected(selectedProvince,
						cityWheel.getCurrentItemValue());
				HometownDialog2.this.dismiss();

			}
		});
	}

	public HometownDialog2(Context context, int theme, String city) {
		this(context, theme);
		// The second initViews finds the same view objects, so the button listeners from the first
		// pass stay attached; only the wheels are refilled, now keyed by the new city value.
		this.selectedCity = city;
		initViews();
	}

	void initViews() {
		cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
		cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);

		provinceWheel.setAdapter(new WheelArrayAdapter(MyApplication.titlesD));
		provinceWheel.setCurrentItem(MyApplication.titlesD.length);
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
			@Override
			public void onNowItemClick(String item) {
				selectedProvince = item;
				// The tapped item must be a key of the city map, because .length is read from the
				// array it maps to.
				cityWheel.setAdapter(new WheelArrayAdapter(MyApplication.getCityMap().get(item)));
				cityWheel
						.setCurrentItem(MyApplication.getCityMap().get(item).length);
			}

		});

		// selectedCity is used as the city-map key and must be present in the map, or reading
		// .length fails.
		cityWheel.setAdapter(new WheelArrayAdapter(MyApplication.getCityMap().get(selectedCity)));
		cityWheel.setCurrentItem(MyApplication.getCityMap().get(selectedCity).length);
		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());

	}

	public void setOnHometownSelectedListener(
			OnHometownSelectedListener listener) {
		this.listener = listener;
	}

	public interface OnHometownSelectedListener {
		void onHometownSelected(String province, String city);
	}
}

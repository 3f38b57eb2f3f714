/*
 * Lets the user pick a province and a city from two wheel pickers and passes the pair to a
 * registered listener. The constructor inflates the layout, installs it as the dialog content and
 * widens the window. It then calls initViews to bind the buttons and fill both wheels, and
 * attaches the click handlers last. Choosing a province on the first wheel stores it and refills
 * the second wheel with that province's cities. The confirm button reports the stored province
 * together with the city wheel's current value.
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
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class HometownDialog extends Dialog {

	private Window window = null;
	/**
	 * Holds the province reported on confirm. Only the province wheel's item callback changes it,
	 * so confirming before any province is picked reports this initial value.
	 */
	private String selectedProvince = StringDecoder.decode("");

	private Button cancelButton;
	private Button sureButton;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private HometownListener listener;
	private View contentView;

	public HometownDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_hometowndialog, null);
		// The layout has to be installed before initViews runs, because the findViewById calls
		// made through the dialog search only the installed content.
		this.setContentView(contentView);
		window = this.getWindow();
		// Inflating with a null root drops the layout's own root params, so the size is set on the
		// window here: full width, and height fitted to the content.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initViews();

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is called without a check, so setListener must run before this
				// button can be pressed.
				listener.onHometownSelected(selectedProvince, cityWheel.getCurrentItemValue());
				dismiss();
			}
		});
	}
	
	// 初始化各个View
	void initViews() {
		cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
		sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
		provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
		cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);

		provinceWheel.setAdapter(new ArrayWheelAdapter(MyApplication.titlesE));
		// The index passed is the array length, for example 34 for a 34-entry array. It is set
		// before cyclic mode is switched on.
		provinceWheel.setCurrentItem(MyApplication.titlesE.length);
		provinceWheel.setCyclic(true);
		provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
		provinceWheel.setNowitemClickListener(new WheelView.NowItemClickListener() {

			@Override
			public void onNowItemClick(String selectedProvince1) {
				selectedProvince = selectedProvince1;
				// The city array is looked up by the chosen province string as a map key, and the
				// map is loaded again for each of the two lookups.
				cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.loadCityMapFromAssets().get(selectedProvince1)));
				cityWheel.setCurrentItem(MyApplication.loadCityMapFromAssets().get(selectedProvince1).length);
			}
		});

		// Before any province is picked, the city wheel is filled from the map entry for a fixed
		// key, whatever the province wheel shows at first.
		cityWheel.setAdapter(new ArrayWheelAdapter(MyApplication.loadCityMapFromAssets().get(StringDecoder.decode(""))));
		cityWheel.setCurrentItem(MyApplication.loadCityMapFromAssets().get(StringDecoder.decode("")).length);
		cityWheel.setCyclic(true);
		cityWheel.setInterpolator(new AnticipateOvershootInterpolator());
	}

	public interface HometownListener {
		public void onHometownSelected(String province, String city);
	}

	/**
	 * Only the confirm button uses this listener, and cancelling sends nothing.
	 */
	public void setListener(HometownListener listener) {
		this.listener = listener;
	}

}

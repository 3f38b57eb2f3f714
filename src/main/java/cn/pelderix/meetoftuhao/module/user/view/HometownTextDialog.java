/*
 * A province and city picker like HometownDialog2, but it hides the cancel button and sets a
 * decoded title, so confirm is the only button. Unlike HometownDialog2, it does not call
 * setCanceledOnTouchOutside. Tapping a province refills the city wheel, and confirm passes
 * selectedProvince and the current city value to the OnTextHometownSelectedListener before
 * dismissing.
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
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.view.wheel.WheelArrayAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;

public class HometownTextDialog extends Dialog {
    private Button cancelButton, sureButton;
    private WheelView provinceWheel, cityWheel;

    private Window window = null;
    /**
     * This stays the province value until a province item is tapped.
     */
    private String selectedProvince = StringDecoder.decode("");
    private String selectedCity = StringDecoder.decode("");
    public View contentView;
    private OnTextHometownSelectedListener listener;
    private TextView titleText;

    public HometownTextDialog(Context context, int theme) {
        super(context, theme);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_hometowndialog, null);
        setContentView(contentView);
        window = getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        initViews();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HometownTextDialog.this.dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is required before confirm, since it is called without a null
                // check.
                listener.onHometownSelected(selectedProvince,
                        cityWheel.getCurrentItemValue());
                HometownTextDialog.this.dismiss();
            }
        });
    }

    public HometownTextDialog(Context context, int theme,
                              String city) {
        this(context, theme);
        // The stored key takes effect only through the second initViews, which rebuilds the city
        // wheel from it; the button listeners stay on the same view objects.
        this.selectedCity = city;
        initViews();
    }

    void initViews() {
        // titleText is found only here and is used just to set the title below.
        titleText = (TextView) findViewById(R.id.personaldetail_hometowndialog_text);
        cancelButton = (Button) findViewById(R.id.personaldetail_hometowndialog_cancel_btn);
        sureButton = (Button) findViewById(R.id.personaldetail_hometowndialog_sure_btn);
        provinceWheel = (WheelView) contentView.findViewById(R.id.provincewheel);
        cityWheel = (WheelView) contentView.findViewById(R.id.citywheel);

        provinceWheel.setAdapter(new WheelArrayAdapter(MyApplication.titlesD));
        provinceWheel.setCurrentItem(MyApplication.titlesD.length);
        provinceWheel.setCyclic(true);
        provinceWheel.setInterpolator(new AnticipateOvershootInterpolator());
        // With cancel gone, confirm is the only button that closes the dialog.
        cancelButton.setVisibility(View.GONE);
        titleText.setText(StringDecoder.decode(""));
        provinceWheel.setNowitemClickListener(new WheelView.OnNowItemClickListener() {
            @Override
            public void onNowItemClick(String item) {
                selectedProvince = item;
                // The tapped item must be a city-map key, since .length is read from its array.
                cityWheel.setAdapter(new WheelArrayAdapter(MyApplication.getCityMap().get(item)));
                cityWheel.setCurrentItem(MyApplication.getCityMap().get(item).length);
            }
        });

        // selectedCity must be a key in the city map on both initViews passes.
        cityWheel.setAdapter(new WheelArrayAdapter(MyApplication
                .getCityMap().get(selectedCity)));
        cityWheel
                .setCurrentItem(MyApplication.getCityMap().get(selectedCity).length);
        cityWheel.setCyclic(true);
        cityWheel.setInterpolator(new AnticipateOvershootInterpolator());

    }

    /**
     * This must be called before confirm.
     */
    public void setListener(OnTextHometownSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTextHometownSelectedListener {
        void onHometownSelected(String province, String city);
    }
}

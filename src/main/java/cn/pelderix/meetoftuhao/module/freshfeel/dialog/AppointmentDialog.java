/*
 * Shows one nearby person's date offer. The constructor inflates the layout and exposes each view
 * as a public field for the page to fill. The apply button and the content area both route to
 * onClick, which closes the dialog and then posts a message code to the handler given at
 * construction, leaving the page to act on the choice.
 */
package cn.pelderix.meetoftuhao.module.freshfeel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 附近的人的约会弹窗：NearbyActivity 填入约会内容；“报名”交给页面的 Handler（消息 789），
 * 点约会内容打开约会详情（消息 456）。
 */
public class AppointmentDialog extends Dialog implements View.OnClickListener {
    public Button applyButton;
    public SimpleDraweeView avatarImage;
    public TextView nameText;
    public View ageTagView;
    public LinearLayout sexLayout;
    public ImageView sexIcon;
    public TextView onlineStatusText;
    public TextView distanceText;
    public TextView tokenText;
    public TextView descriptionText;
    public TextView timeText;
    public TextView signatureText;
    /**
     * Must be non-null, because onClick posts to it without a check.
     */
    private final Handler handler;

    public AppointmentDialog(Context context, int theme, Handler handler) {
        super(context, theme);
        this.handler = handler;
        // Cancelling by touching outside posts no message, unlike the two click targets.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.yh_nearby_appointment_dialog);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        applyButton = (Button) findViewById(R.id.yh_nearby_appointment_apply_btn);
        avatarImage = (SimpleDraweeView) findViewById(R.id.yh_nearby_appointment_avatar_img);
        nameText = (TextView) findViewById(R.id.yh_nearby_appointment_name_tx);
        ageTagView = findViewById(R.id.yh_nearby_appointment_age_tag);
        sexLayout = (LinearLayout) findViewById(R.id.yh_nearby_appointment_sex_ll);
        sexIcon = (ImageView) findViewById(R.id.yh_nearby_appointment_sex_iv);
        onlineStatusText = (TextView) findViewById(R.id.yh_nearby_appointment_online_tx);
        distanceText = (TextView) findViewById(R.id.yh_nearby_appointment_distance_tx);
        tokenText = (TextView) findViewById(R.id.yh_nearby_appointment_token_tx);
        descriptionText = (TextView) findViewById(R.id.yh_nearby_appointment_description_tx);
        timeText = (TextView) findViewById(R.id.yh_nearby_appointment_time_tx);
        signatureText = (TextView) findViewById(R.id.yh_nearby_appointment_signature_tx);
        // The dialog itself listens to both targets, and onClick tells them apart by view id.
        applyButton.setOnClickListener(this);
        findViewById(R.id.yh_nearby_appointment_content_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the dialog is already closing when the page's handler acts on the
        // message.
        dismiss();
        // Any id other than the apply button's, which here is only the content layout, gets the
        // details code, so any view added to this listener would open details too.
        handler.obtainMessage(v.getId() == R.id.yh_nearby_appointment_apply_btn ? 789 : 456).sendToTarget();
    }
}

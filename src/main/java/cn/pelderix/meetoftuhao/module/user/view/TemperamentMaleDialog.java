/*
 * Presents six temperament options and reports the tapped one to a listener as a string plus a
 * code from 7 to 12, then dismisses. The constructor inflates and installs its layout, widens the
 * window, and binds the six rows through initViews. Click handlers are attached after initViews,
 * since they use the bound fields. Row n sends code n + 6, so the codes continue after the female
 * dialog's 1 to 6. It declares its own TemperamentListener with a signature identical to the
 * female one.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class TemperamentMaleDialog extends Dialog {
	
	private Window window = null;
    private LinearLayout temperament1Layout;
    private LinearLayout temperament2Layout;
    private LinearLayout temperament3Layout;
    private LinearLayout temperament4Layout;
    private LinearLayout temperament5Layout;
    private LinearLayout temperament6Layout;
    private TemperamentListener listener;
    private View contentView;

    public TemperamentMaleDialog(Context context, int theme) {
		super(context, theme);
		// Closing by an outside tap calls no listener method.
		this.setCanceledOnTouchOutside(true);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_manpiontdialog, null);
		// The content view must be installed before initViews, or the dialog's findViewById calls
		// find nothing.
		this.setContentView(contentView);
		window = this.getWindow();
		// The size is applied to the window because inflating with a null root discards the
		// layout's root params. Width is full screen and height follows the content.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		initViews();
		
		temperament1Layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
			    // Row 1 sends 7. Each later row adds one, up to 12 for row 6. The listener is used
			    // unchecked, so setListener must run first.
			    listener.onTemperamentSelected(StringDecoder.decode(""), 7);
                dismiss();
            }
        });
		
		temperament2Layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
			    listener.onTemperamentSelected(StringDecoder.decode(""), 8);
			    dismiss();
            }
        });
		
		temperament3Layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecoder.decode(""), 9);
                dismiss();
            }
        });
		
		temperament4Layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecoder.decode(""), 10);
                dismiss();
            }
        });
		
		temperament5Layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecoder.decode(""), 11);
                dismiss();
            }
        });
		
		temperament6Layout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.onTemperamentSelected(StringDecoder.decode(""), 12);
                // The dialog closes only after the listener returns, so work done in the callback
                // happens while the dialog is still showing.
                dismiss();
            }
        });
		
	}
    
    // 初始化各个View
    void initViews() {
        temperament1Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament1_ll);
        temperament2Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament2_ll);
        temperament3Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament3_ll);
        temperament4Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament4_ll);
        temperament5Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament5_ll);
        temperament6Layout = (LinearLayout) findViewById(R.id.personaldetail_editor_manpiontdialog_temperament6_ll);

    }
    
    public interface TemperamentListener {
        /**
         * A class implementing both this interface and the female one can satisfy both with a
         * single onTemperamentSelected(String, Integer) method, since the signatures match.
         */
        public void onTemperamentSelected(String s, Integer i);
    }
    
    /**
     * Stores the receiver for all six rows. Replacing it later affects only taps made after the
     * call.
     */
    public void setListener(TemperamentListener listener) {
        this.listener = listener;
    }

}

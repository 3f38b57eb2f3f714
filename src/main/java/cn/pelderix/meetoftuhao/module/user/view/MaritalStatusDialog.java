/*
 * Shows a list of marital status options, reports the tapped one to a listener, then closes. The
 * constructor inflates the layout into the dialog and widens the window to full width. It binds
 * the five option rows in initViews and gives each row its own handler. Each handler sends a label
 * string and a numeric code, then dismisses the dialog. The codes run 1 to 5 in row order:
 * unmarried, love, married, divorce, secret. Tapping outside the dialog closes it without any
 * callback.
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

public class MaritalStatusDialog extends Dialog {
    
    private Window window = null;
    private LinearLayout unmarriedLayout;
    private LinearLayout loveLayout;
    private LinearLayout marriedLayout;
    private LinearLayout divorceLayout;
    private LinearLayout secretLayout;
    private MaritalStatusListener listener;
    private View contentView;
    
    public MaritalStatusDialog(Context context, int theme) {
        super(context, theme);
        this.setCanceledOnTouchOutside(true);
        
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(StringDecoder.decode(""));
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_maritalstatusdialog, null);
        // The content must be installed before initViews, because the lookups there go through the
        // dialog and find nothing until a layout is set.
        this.setContentView(contentView);
        window = this.getWindow();
        // The null root passed to inflate leaves the layout without parent params, so the size is
        // fixed on the window: full width, and height wrapping the content.
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        
        initViews();
        
        unmarriedLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Every handler calls the listener directly, so setListener must run before the
                // dialog is shown. Each handler sends its row's string and code, then dismisses.
                listener.onMaritalStatusSelected(StringDecoder.decode(""), 1);
                dismiss();
            }
        });
        
        loveLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecoder.decode(""), 2);
                dismiss();
            }
        });
        
        marriedLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecoder.decode(""), 3);
                dismiss();
            }
        });
        
        divorceLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.onMaritalStatusSelected(StringDecoder.decode(""), 4);
                dismiss();
            }
        });
        
        secretLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Code 5 is the highest one sent. A new option would need its own row id in the
                // layout, a field, a lookup in initViews and the next unused code.
                listener.onMaritalStatusSelected(StringDecoder.decode(""), 5);
                dismiss();
            }
        });
        
    }
    
    // 初始化各个View
    void initViews() {
        unmarriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_unmarried_ll);
        loveLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_love_ll);
        marriedLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_married_ll);
        divorceLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_divorce_ll);
        secretLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_maritalstatusdialog_secret_ll);
    }
    
    public interface MaritalStatusListener {
        /**
         * s is the row's label string and i is its code. This dialog only sends the values 1
         * through 5.
         */
        public void onMaritalStatusSelected(String s, int i);
    }
    
    public void setListener(MaritalStatusListener listener) {
        this.listener = listener;
    }
    
}

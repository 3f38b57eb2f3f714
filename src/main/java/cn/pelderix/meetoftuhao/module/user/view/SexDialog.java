/*
 * Offers two choices, passes the chosen one to a listener as a single string, then closes itself.
 * The constructor installs the inflated layout and widens the window. It binds both rows through
 * initViews and only then attaches their click handlers. Unlike the other picker dialogs, this one
 * sends no numeric code.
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

public class SexDialog extends Dialog {
	
	private Window window = null;
    private LinearLayout manLayout;
    private LinearLayout womanLayout;
    private SexListener listener;
    private View contentView;

    public SexDialog(Context context, int theme) {
		super(context, theme);
		this.setCanceledOnTouchOutside(true);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(R.layout.yh_user_personaldetail_sexdialog, null);
		// Installing the content first lets the findViewById calls in initViews find the two rows.
		this.setContentView(contentView);
		window = this.getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		initViews();
		
		manLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The listener is called without a check, so it must be set before either row is
                // tapped.
                listener.onSexSelected(StringDecoder.decode(""));
                dismiss();
            }
        });
		
		womanLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                listener.onSexSelected(StringDecoder.decode(""));
                dismiss();
            }
        });
		
	}
    
    // 初始化各个View
    void initViews() {
        manLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_manll);
        womanLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_sexdialog_womanll);

    }
    
    public interface SexListener {
        /**
         * Receives the string of the row that was tapped. A dismissal by tapping outside calls
         * nothing.
         */
        public void onSexSelected(String sex);
    }
    
    public void setListener(SexListener listener) {
        this.listener = listener;
    }

}

/*
 * Shows a dialog that closes when tapped outside it or on its close image; callers attach their
 * own click listener to the public publishButton.
 */
package cn.pelderix.meetoftuhao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;

public class TopPublishDialog extends Dialog {

	public ImageView closeImage;
	public Button publishButton;
	private View contentView;
	private Window window = null;
	public TopPublishDialog(Context context, int theme){
		super(context, theme);
		// A tap outside the dialog also dismisses it.
		setCanceledOnTouchOutside(true);
		// The inflater is fetched as a system service under a name decoded at run time.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(R.layout.top_publish_dialog, null);
		setContentView(contentView);
		window = getWindow();
		// The dialog spans the full width and is only as tall as its content.
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		initViews();
	}

	private void initViews() {
		publishButton = (Button)contentView.findViewById(R.id.top_publish_btn);
		closeImage = (ImageView)contentView.findViewById(R.id.top_publish_close_img);
		// Only the close image gets a listener here; publishButton gets none in this class.
		closeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}

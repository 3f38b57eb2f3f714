/*
 * Offers image-source choices as tappable rows. Each choice row reports its own decoded key to the
 * ChoiceListener and dismisses the dialog; the cancel row only dismisses. The video row gets its
 * click handler only in showVideoOption, so it reports nothing before that call. A warning row is
 * shown when a stored flag or the user config asks for it.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.cache.PrefStore;

public class PhotoChoiceDialog extends Dialog {

	private RelativeLayout photographLayout, albumLayout, videoLayout;
	private LinearLayout cancelLayout, warningLayout;
	private Window window = null;
	private ChoiceListener listener;
	private View contentView;
	private View videoView;

	public PhotoChoiceDialog(Context context, int theme) {
		super(context, theme);
		setCanceledOnTouchOutside(true);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(StringDecoder.decode(""));
		contentView = inflater.inflate(
				R.layout.yh_user_personaldetail_headdialog, null);
		setContentView(contentView);
		window = getWindow();
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		initViews();

		photographLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row sends a different decoded key so the listener can tell the choices
				// apart. The listener must be set before any tap.
				listener.onChoice(StringDecoder.decode(""));
				PhotoChoiceDialog.this.dismiss();
			}
		});
		albumLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onChoice(StringDecoder.decode(""));
				PhotoChoiceDialog.this.dismiss();
			}
		});
		cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoChoiceDialog.this.dismiss();
			}
		});
	}

	void initViews() {
		photographLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_photograph_rl);
		albumLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_album_rl);
		cancelLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_cancel_ll);
		videoView = findViewById(R.id.personaldetail_editor_headdialog_video_vw);
		videoLayout = (RelativeLayout) findViewById(R.id.personaldetail_editor_headdialog_video_rl);
		warningLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_headdialog_warning_ll);
		// The warning shows when the stored flag is true, or when a config exists and requests it;
		// a null config counts as no request.
		if (PrefStore.getBoolean2(StringDecoder.decode(""))
				|| (MyApplication.userDataConfig != null && MyApplication.userDataConfig
						.isShowHeadWarning())) {
			warningLayout.setVisibility(View.VISIBLE);
		} else {
			warningLayout.setVisibility(View.GONE);
		}
	}

	public void setListener(ChoiceListener listener) {
		this.listener = listener;
	}

	public interface ChoiceListener {
		void onChoice(String clickItem);
	}

	/**
	 * This is the only place the video row gets a click handler; it also makes the row and
	 * videoView visible.
	 */
	public void showVideoOption() {
		videoView.setVisibility(View.VISIBLE);
		videoLayout.setVisibility(View.VISIBLE);
		videoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onChoice(StringDecoder.decode(""));
				PhotoChoiceDialog.this.dismiss();
			}
		});
	}

	/**
	 * This hides only the row; videoView keeps whatever visibility it last had.
	 */
	public void hideVideoOption() {
		videoLayout.setVisibility(View.GONE);
	}
}

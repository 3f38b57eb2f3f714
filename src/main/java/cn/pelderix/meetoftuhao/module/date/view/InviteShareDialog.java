/*
 * Shows the theme image and content passed at construction, and exposes an extra section, a
 * message field and two buttons for the caller to wire up. The image URL is normalized through
 * CommonUtils before it is loaded.
 */
package cn.pelderix.meetoftuhao.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 邀请对方同去：显示要分享的主题图片和内容，可附一句留言；按钮的点击由调用方处理
 */
public class InviteShareDialog extends Dialog {

	public Button cancelButton;
	public Button confirmButton;
	public View extraView;
	public EditText messageEdit;

	public InviteShareDialog(Context context, int theme, String imageUrl, String content) {
		super(context, theme);
		View contentView = LayoutInflater.from(context).inflate(R.layout.yh_invite_share_dialog, null);
		setContentView(contentView);
		((SimpleDraweeView) contentView.findViewById(R.id.yh_invite_share_img))
				.setImageURI(Uri.parse(CommonUtils.normalizeUrl(imageUrl)));
		((TextView) contentView.findViewById(R.id.yh_invite_share_content_tx)).setText(content);
		// Exposed so the caller can show or hide the optional message area.
		extraView = contentView.findViewById(R.id.yh_invite_share_extra_ll);
		messageEdit = (EditText) contentView.findViewById(R.id.yh_invite_share_msg_et);
		// No listeners are set here; the caller decides what cancel and confirm do, including
		// dismissing the dialog.
		cancelButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_cancle_btn);
		confirmButton = (Button) contentView.findViewById(R.id.yh_invite_share_msg_confirm_btn);
	}
}

/*
 * Inflates the header layout for the photos-and-videos page once and keeps direct references to
 * its video grid, empty-state views and add buttons. The owning screen reads and changes these
 * through the public fields.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import cn.pelderix.meetoftuhao.R;

/**
 * 照片视频页的列表头：视频格子、添加视频/照片按钮和空列表提示
 */
public class HeaderView {
	public View root;
	public View videoContainer;
	public GridView videoGrid;
	public View emptyVideoView;
	public View emptyPhotoView;
	public Button addVideoButton;
	public Button addPhotoButton;

	public HeaderView(Context context) {
		// Inflated without a parent, so the root's own layout_ attributes are not applied until
		// the view is added to a list or container.
		root = LayoutInflater.from(context).inflate(R.layout.yh_user_videoandphoto_header, null);
		videoContainer = root.findViewById(R.id.user_videoandphoto_video_rl);
		videoGrid = (GridView) root.findViewById(R.id.user_videoandphoto_video_gv);
		emptyVideoView = root.findViewById(R.id.user_videoandphoto_video_empty_tx);
		emptyPhotoView = root.findViewById(R.id.user_videoandphoto_photo_empty_tx);
		addVideoButton = (Button) root.findViewById(R.id.user_videoandphoto_addvideo_btn);
		addPhotoButton = (Button) root.findViewById(R.id.user_videoandphoto_addphoto_btn);
	}
}

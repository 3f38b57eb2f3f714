/*
 * An ImageView whose zoom and pan come from a PhotoAttacher created in its constructor, with each
 * image setter re-fitting the new image through update.
 */
package cn.pelderix.meetoftuhao.module.base.view.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、拖动的看图控件（手势在 PhotoAttacher 里）
 */
public class PhotoView extends ImageView {

	private PhotoAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		attacher = new PhotoAttacher(this);
	}

	public void setOnPhotoTapListener(PhotoAttacher.PhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can set an image from layout attributes before attacher is
		// assigned, so this check skips that early call. The layout-change listener fits the image
		// once the view gets a size.
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		if (attacher != null) {
			attacher.update();
		}
	}
}

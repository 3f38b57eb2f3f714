/*
 * Renders one selectable photo cell. bindPhoto shows the image in one of two views, chosen by the
 * path's suffix and its decoded bounds. setSelected toggles a shadow overlay, and setOnClick
 * routes taps to a Handler. A photo tap sends message 333 with the model, and an overlay tap
 * clears selection and sends 444 with the path. bindPhoto must run before setOnClick, which does
 * nothing while no model is bound.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.photoselector.model.PhotoModel;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.BitmapUtils;
import frame.image.ImageLoader;

public class PhotoItemView extends LinearLayout {

	private PhotoModel model;
	private SimpleDraweeView sdView;
	private ImageView photoImage;
	private LinearLayout shadowLayout;
	private Handler clickHandler;

	public PhotoItemView(Context context) {
		super(context);
		// The layout is attached to this view, so the findViewById calls below find its children.
		LayoutInflater.from(context).inflate(
				R.layout.yh_base_choice_photo_item, this, true);
		sdView = (SimpleDraweeView) findViewById(R.id.item_photo_sdview);
		photoImage = (ImageView) findViewById(R.id.item_photo_img);
		shadowLayout = (LinearLayout) findViewById(R.id.item_photo_shadow_ly);
	}

	/**
	 * 绑定图片
	 * 
	 * @param model
	 */
    public void bindPhoto(PhotoModel model, int itemSize) {
        // A null model leaves the previously bound model and image unchanged.
        if (model != null) {
            this.model = model;
            // Concatenating with "" turns a null path into the text null instead of throwing.
            // Matching small files go to the Drawee view at itemSize square, and all others go to
            // the ImageView through the Universal Image Loader singleton. Only one of the two
            // views is visible.
            if (isSmallPicture("" + model.getPath())) {
                photoImage.setVisibility(View.GONE);
                sdView.setVisibility(View.VISIBLE);
                com.facebook.drawee.interfaces.DraweeController controller = ImageLoader.loadImage(sdView, Uri.parse(StringDecoder.decode("") + model.getPath()), itemSize, itemSize);
                sdView.setController(controller);
            } else {
                sdView.setVisibility(View.GONE);
                photoImage.setVisibility(View.VISIBLE);
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(StringDecoder.decode("") + model.getPath(), photoImage);
            }
        }
    }

	// 判断是否是小图片
	private boolean isSmallPicture(String url){
		boolean isSmall =false;
		String lowerUrl = url.toLowerCase();
		// Only two decoded suffixes are tested, against the lowercased path; any other path is
		// never treated as small.
		if(lowerUrl.endsWith(StringDecoder.decode("")) || lowerUrl.endsWith(StringDecoder.decode(""))){
			BitmapFactory.Options opts = BitmapUtils.getImageOptions(url);
			// Null options count as small. Otherwise both sides must be within imageSizeLimit,
			// e.g. with a limit of 1024, 1024x800 is small but 1025x800 is not.
			if(opts == null || opts.outWidth <= MyApplication.deviceInfo.imageSizeLimit && opts.outHeight <= MyApplication.deviceInfo.imageSizeLimit){
				isSmall = true;
			}
		}
		return isSmall;
	}


	@Override
	public void setSelected(boolean isSelected) {
		if (isSelected) {
			shadowLayout.setVisibility(View.VISIBLE);
		} else {
			shadowLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置点击事件
	 */
	public void setOnClick(Handler handler) {
		// The same listener is set on all three views, and onClick tells them apart by id.
		if ((model != null) && (handler != null)) {
			this.clickHandler = handler;
			sdView.setOnClickListener(clickListener);
            photoImage.setOnClickListener(clickListener);
			shadowLayout.setOnClickListener(clickListener);
		}
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle;
			Message message;
			switch (v.getId()) {
			case R.id.item_photo_sdview:
            case R.id.item_photo_img:
				bundle = new Bundle();
				bundle.putSerializable(StringDecoder.decode(""), model);
				message = clickHandler.obtainMessage();
				// what 333 marks a photo tap. obj carries this cell's shadow view, and the Bundle
				// carries the model under a decoded key.
				message.what = 333;
				message.obj = shadowLayout;
				message.setData(bundle);
				message.sendToTarget();
				break;

			case R.id.item_photo_shadow_ly:
				// Tapping the overlay unselects: the model flag and the overlay are cleared here,
				// before message 444 with the path is sent.
				model.setSelected(false);
				shadowLayout.setVisibility(View.GONE);
				clickHandler.obtainMessage(444, model.getPath()).sendToTarget();
				break;

			default:
				break;
			}
		}

	};

}

/*
 * Shows an image full screen, reading a full-resolution URI, a low-resolution URI and a caption
 * from the launching intent. Fresco loads whichever URIs exist into the drawee view while a frame
 * animation plays. A pipeline postprocessor rescales the decoded bitmap and posts the copy to a
 * main-thread handler. The handler moves the copy into the zoomable photo view, hides the drawee
 * view and stops the animation. Tapping the photo closes the activity.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoAttacher;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageDetailActivity extends BaseActivity {

	private PhotoView photoView;
	private SimpleDraweeView draweeView;

	private AnimationDrawable loadingAnimation;
	private ImageView loadingView;
	private Uri lowResUri, fullUri;
	private String caption;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail);
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		getWindow().setLayout(-1, -1);
		getWindow().setWindowAnimations(R.style.photo_detail_dialog_style);
		// Either URI may be absent; loadImage picks a loading path from which ones are non-null.
		fullUri = getIntent().getParcelableExtra(StringDecoder
				.decode(""));
		lowResUri = getIntent().getParcelableExtra(StringDecoder
				.decode(""));
		caption = getIntent().getStringExtra(StringDecoder.decode(""));
		// checkDate must run first because loadImage reads the drawable of the loading view that
		// checkDate binds.
		checkDate();
		loadImage();
	}

	private void checkDate() {
		loadingView = (ImageView) findViewById(R.id.image_detail_loading);
		photoView = (PhotoView) findViewById(R.id.image_detail_img);
		draweeView = (SimpleDraweeView) findViewById(R.id.image_detail_sdvimg);
		// The drawee view stays visible until the handler receives a scaled bitmap and swaps it
		// out.
		draweeView.setVisibility(View.VISIBLE);
		photoView.setOnPhotoTapListener(new PhotoAttacher.PhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				finish();
			}
		});
	}

	private void loadImage() {
		// The loading view's drawable must be an AnimationDrawable, or this cast throws.
		loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
		loadingAnimation.start();
		// Both URIs load progressively, and a single URI loads on its own. With none, a toast is
		// shown and the activity closes.
		if (fullUri != null && lowResUri != null) {
			loadWithLowRes();
		} else if (fullUri != null) {
			loadUri(fullUri);
		} else if (lowResUri != null) {
			loadUri(lowResUri);
		} else {
			showToast2(StringDecoder.decode(""));
			finish();
		}
	}

	private void loadWithLowRes() {
		final ImageRequest request = ImageRequestBuilder
				.newBuilderWithSource(fullUri)
				.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2,
						MyApplication.deviceInfo.screenHeight / 2))
				.setPostprocessor(new ScalePostprocessor()).build();
		// Only this path attaches the listener, so only progressive loads report success or
		// failure back.
		com.facebook.drawee.controller.AbstractDraweeController newDraweeController = Fresco
				.newDraweeControllerBuilder()
				.setControllerListener(new ImageLoadListener())
				.setLowResImageRequest(ImageRequest.fromUri(lowResUri))
				.setImageRequest(request)
				.setOldController(draweeView.getController())
				.build();
		draweeView.setController(newDraweeController);
	}

	private void loadUri(Uri uri) {
		ImageRequest request = ImageRequestBuilder
				.newBuilderWithSource(uri)
				.setResizeOptions(new ResizeOptions(MyApplication.deviceInfo.screenWidth / 2,
						MyApplication.deviceInfo.screenHeight / 2))
				.setPostprocessor(new ScalePostprocessor()).build();
		com.facebook.drawee.controller.AbstractDraweeController newDraweeController = Fresco
				.newDraweeControllerBuilder()
				.setImageRequest(request)
				.setOldController(draweeView.getController())
				.build();
		draweeView.setController(newDraweeController);
	}

	/**
	 * Hides the loading animation once the final image is set or the load fails.
	 */
	class ImageLoadListener extends BaseControllerListener<ImageInfo> {

		@Override
		public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
			loadingAnimation.stop();
			loadingView.setVisibility(View.GONE);
		}

		@Override
		public void onFailure(String id, Throwable throwable) {
			loadingAnimation.stop();
			loadingView.setVisibility(View.GONE);
			// On failure it retries with the low-resolution URI alone. loadUri attaches no
			// listener, so a second failure does not retry again.
			loadUri(lowResUri);
		}
	}

	/**
	 * Fresco uses getName to identify this postprocessor. process runs on a pipeline worker
	 * thread, so the result is handed to the main-thread handler.
	 */
	class ScalePostprocessor extends com.facebook.imagepipeline.request.BasePostprocessor {

		@Override
		public String getName() {
			return StringDecoder.decode("");
		}

		@Override
		public void process(Bitmap bitmap) {
			// Dividing before multiplying truncates: a 1080x1920 screen gives 720x1280, and a
			// width of 1000 gives 333*2 = 666.
			Bitmap copy = frame.image.BitmapUtils
					.scale(bitmap,
							MyApplication.deviceInfo.screenWidth / 3 * 2,
							MyApplication.deviceInfo.screenHeight / 3 * 2);
			handler.obtainMessage(100, copy).sendToTarget();
		}

	}

	/**
	 * Created with no looper argument, the handler binds to the thread that builds the activity,
	 * so view updates run on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				Bitmap copy = (Bitmap) msg.obj;
				// A null copy still stops the animation, leaving the drawee view showing Fresco's
				// own result.
				if (copy != null) {
					photoView.setImageBitmap(copy);
					// Clearing the drawee view leaves only the photo view on screen.
					draweeView.setImageBitmap(null);
					draweeView.setVisibility(View.GONE);
				}
				loadingAnimation.stop();
				loadingView.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

}

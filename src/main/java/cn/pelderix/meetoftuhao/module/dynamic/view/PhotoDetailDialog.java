/*
 * Shows a list of pictures in a swipeable pager inside a dialog. Local files are decoded through
 * ImageLoader, and remote URLs are loaded through Fresco. showPictures stores the list and the
 * starting index, then rebuildPages inflates one page view per picture and installs a fresh
 * adapter, whose instantiateItem fills each page when the pager needs it. currentPosition follows
 * the selected page, and the delete button posts that index to the caller's handler before
 * dismissing. For remote images a postprocessor scales the decoded bitmap and posts it, together
 * with the page's views, to the adapter's handler, which puts it into the PhotoView and hides the
 * drawee and the loading spinner.
 */
package cn.pelderix.meetoftuhao.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.base.view.photoview.HackyViewPager;
import cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoView;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.CommonUtils;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.image.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 图片详情预览的dialog
 */
public class PhotoDetailDialog extends Dialog implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	/**
	 * Set by showPictures and never null after that, because a null list becomes an empty one;
	 * index i here matches pager page i.
	 */
	private List<MultiPictureBean> pictures;
	private PhotoPagerAdapter adapter;
	/**
	 * One inflated page per picture, in the same order; the adapter holds this same list, and
	 * rebuildPages clears and refills it.
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * Index of the page on screen, updated by onPageSelected and read when delete is clicked.
	 */
	private int currentPosition;
	/**
	 * Chooses the loading path in instantiateItem: true reads getPath as a file for ImageLoader,
	 * false treats the paths as URLs for Fresco.
	 */
	private boolean useLocalImages = true;
	private HackyViewPager viewPager;
	private LinearLayout cancelView;
	private Button deleteButton;
	/**
	 * Receives the delete message; when it is null the delete button is hidden.
	 */
	private Handler callbackHandler;

	public PhotoDetailDialog(Context context, Handler handler,
			boolean useLocalImages) {
		super(context, R.style.Dialog);
		setContentView(R.layout.yh_dynamic_photo_detail_dialog);
		Window win = getWindow();
		// Full screen width, height wrapping the content.
		win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		win.setWindowAnimations(R.style.photo_detail_dialog_style);
		this.callbackHandler = handler;
		this.useLocalImages = useLocalImages;

		viewPager = (HackyViewPager) findViewById(R.id.photo_detail_viewpager);
		cancelView = (LinearLayout) findViewById(R.id.photo_detail_cancel);
		deleteButton = (Button) findViewById(R.id.photo_detail_del);

		viewPager.setOnPageChangeListener(this);

		cancelView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// With no handler a delete could not be reported, so the button is removed from the
		// layout.
		if (callbackHandler == null) {
			deleteButton.setVisibility(View.GONE);
		}
	}

	/** 显示图片 */
	public void showPictures(int position, List<MultiPictureBean> data) {
		pictures = data == null ? new ArrayList<MultiPictureBean>() : data;
		currentPosition = position;
		rebuildPages();
	}

	/** 重新构建页面 */
	private void rebuildPages() {
		// Clearing first keeps repeated showPictures calls from appending pages, since the adapter
		// is handed the same list.
		pageViews.clear();
		LayoutInflater inflater = getLayoutInflater();
		View contentView = null;

		for (int i = 0; i < pictures.size(); i++) {
			contentView = inflater.inflate(
					R.layout.yh_user_photo_detail_page_item, null);
			pageViews.add(contentView);
		}

		// Keeps one page on each side alive; pages further away go through destroyItem.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setPageMargin(1);
		adapter = new PhotoPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);
		// Called after setAdapter so the index refers to the new pages.
		viewPager.setCurrentItem(currentPosition);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.photo_detail_cancel:

			dismiss();
			break;
		case R.id.photo_detail_del:
			if (this.callbackHandler != null) {
				// Message what 115 carries the current index in both arg1 and arg2, so the
				// receiver learns which picture the user chose to delete.
				this.callbackHandler
						.obtainMessage(115,
								currentPosition, currentPosition)
						.sendToTarget();
			}
			dismiss();
			break;

		default:
			break;
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Runs on every close path: cancel, delete and a tap on the photo.
		ImageLoader.clearCache(); // 清空缓存
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		if (viewPager != null) {
			viewPager.invalidate();
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageSelected(int pos) {
		// Keeps currentPosition in step with swipes so delete targets the visible picture.
		currentPosition = pos;
	}

	class PhotoPagerAdapter extends PagerAdapter {

		private List<View> views;

		public PhotoPagerAdapter(List<View> list) {
			views = list == null ? new ArrayList<View>() : list;
		}

		@Override
		public int getCount() {

			return views.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// The page View itself is the key object, because instantiateItem returns contentView.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			// Page views are reused from the list, so a destroyed view must leave the container
			// before instantiateItem adds it again.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			System.out.println(StringDecoder
					.decode("") + position);
			// Reuses the view inflated for this index in rebuildPages rather than inflating a new
			// one.
			final View contentView = views.get(position);
			final ImageView loadingImg = (ImageView) contentView
					.findViewById(R.id.yh_user_photo_detail_item_loading);
			final PhotoView photoView = (PhotoView) contentView
					.findViewById(R.id.yh_user_photo_detail_item_img);
			final SimpleDraweeView draweeView = (SimpleDraweeView) contentView
					.findViewById(R.id.yh_user_photo_detail_item_sdvimg);

			// A tap on the picture closes the dialog.
			photoView
					.setOnPhotoTapListener(new cn.pelderix.meetoftuhao.module.base.view.photoview.PhotoAttacher.PhotoTapListener() {

						@Override
						public void onPhotoTap(View view, float x, float y) {
							dismiss();
						}
					});

			if (useLocalImages) {
				// Target size is two thirds of the screen, e.g. 1080x1920 gives 1080/3*2 = 720 by
				// 1920/3*2 = 1280.
				int deviceWidth = MyApplication.deviceInfo.width / 3 * 2;
				int deviceHeight = MyApplication.deviceInfo.height / 3 * 2;
				BitmapFactory.Options op = BitmapUtils
						.readImageOptions(pictures.get(position).getPath());

				// When the file's bounds can't be read, the two-thirds targets stay. When either
				// side exceeds maxSize, the longer side's target becomes maxSize, e.g. a 3000x2000
				// file with maxSize 2048 gives 2048 by 1280.
				if (op != null) {
					if (op.outWidth > MyApplication.deviceInfo.maxSize
							|| op.outHeight > MyApplication.deviceInfo.maxSize) {
						if (op.outWidth > op.outHeight) {
							deviceWidth = MyApplication.deviceInfo.maxSize;
						} else {
							deviceHeight = MyApplication.deviceInfo.maxSize;
						}
					}
				}

				new ImageLoader(pictures.get(position).getPath(),
						StringDecoder.decode(""), loadingImg)
						.loadBitmap(photoView, deviceWidth, deviceHeight);
			} else {
				// The drawee shows Fresco's progress until BitmapLoadCallback's bitmap reaches the
				// PhotoView, which hides it again.
				draweeView.setVisibility(View.VISIBLE);
				// The lossless URL serves first as the low-resolution request and then as the
				// retry source in ImageLoadListener.onFailure.
				final Uri losslessUri = Uri
						.parse(CommonUtils.normalizeUrl(pictures.get(position)
								.getLosslessPath()));
				Uri uri = Uri.parse(CommonUtils.normalizeUrl(pictures
						.get(position).getPath()));

				// The main request is decoded at half the screen size and then passed through
				// BitmapLoadCallback.
				ImageRequest request = ImageRequestBuilder
						.newBuilderWithSource(uri)
						.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(
								MyApplication.deviceInfo.width / 2,
								MyApplication.deviceInfo.height / 2))
						.setPostprocessor(new BitmapLoadCallback(photoView, draweeView,
								loadingImg)).build();

				AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco
						.newDraweeControllerBuilder()
						.setControllerListener(new ImageLoadListener(loadingImg, draweeView,
								losslessUri, photoView))

						.setLowResImageRequest(ImageRequest.fromUri(losslessUri))
						.setImageRequest(request)
						.setOldController(draweeView.getController())
						.build();

				draweeView.setController(controller);
			}

			// The page is attached here and detached again in destroyItem.
			container.addView(contentView);

			return contentView;
		}

		/**
		 * Handles what 100 from BitmapLoadCallback. The bitmap is shown and the drawee cleared and
		 * hidden only when both the PhotoView and the bitmap are present, while the spinner is
		 * stopped whenever its view is in the map.
		 */
		private Handler handler = new Handler() {

			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 100:
					ConcurrentHashMap<String, Object> maps = (ConcurrentHashMap<String, Object>) msg.obj;

					if (maps != null) {
						final PhotoView imageView = (PhotoView) maps
								.get(StringDecoder.decode(""));
						Bitmap img = (Bitmap) maps
								.get(StringDecoder.decode(""));
						if (imageView != null && img != null) {
							imageView.setImageBitmap(img);
							SimpleDraweeView draweeView = (SimpleDraweeView) maps
									.get(StringDecoder
											.decode(""));
							if (draweeView != null) {
								draweeView.setImageBitmap(null);
								draweeView.setVisibility(View.GONE);
							}
						}

						ImageView loadingImg = (ImageView) maps
								.get(StringDecoder.decode(""));
						if (loadingImg != null) {
							// Precondition: the loading image's drawable is an AnimationDrawable,
							// or this cast throws.
							AnimationDrawable d = (AnimationDrawable) loadingImg
									.getDrawable();
							d.stop();
							loadingImg.setVisibility(View.GONE);
						}
					}

					break;
				default:
					break;
				}
			}
		};

		/**
		 * Runs on each decoded Fresco bitmap, scales it and hands it with the page's views to the
		 * adapter handler.
		 */
		class BitmapLoadCallback extends BasePostprocessor {
			private PhotoView photoView;
			private SimpleDraweeView draweeView;
			private ImageView loadingImg;

			public BitmapLoadCallback(final PhotoView photoView,
					SimpleDraweeView draweeView, final ImageView loadingImg) {
				this.photoView = photoView;
				this.draweeView = draweeView;
				this.loadingImg = loadingImg;
			}

			@Override
			public String getName() {
				return StringDecoder.decode("");
			}

			@Override
			public void process(Bitmap bitmap) {
				// Same sizing rule as the local path, but based on the decoded bitmap's size.
				int deviceWidth = MyApplication.deviceInfo.width / 3 * 2;
				int deviceHeight = MyApplication.deviceInfo.height / 3 * 2;

				if (bitmap.getWidth() > MyApplication.deviceInfo.maxSize
						|| bitmap.getHeight() > MyApplication.deviceInfo.maxSize) {
					if (bitmap.getWidth() > bitmap.getHeight()) {
						deviceWidth = MyApplication.deviceInfo.maxSize;
					} else {
						deviceHeight = MyApplication.deviceInfo.maxSize;
					}
				}

				Bitmap mBitmap = BitmapUtils.scaleBitmap(bitmap, deviceWidth,
						deviceHeight);

				// The four keys must match the ones handleMessage reads back, since values are
				// looked up by the same decoded keys.
				ConcurrentHashMap<String, Object> maps = new ConcurrentHashMap<String, Object>();
				maps.put(StringDecoder.decode(""), photoView);
				maps.put(StringDecoder.decode(""), mBitmap);
				maps.put(StringDecoder.decode(""), draweeView);
				maps.put(StringDecoder.decode(""),
						loadingImg);

				// The views are updated in handleMessage, not here.
				handler.obtainMessage(100, maps)
						.sendToTarget();
			}
		}

		/**
		 * Drives the spinner: it starts when the listener is built, if the spinner is visible, and
		 * stops on the final image or on failure. On failure the lossless URL is requested once
		 * more through the same postprocessor. That retry controller gets no listener, so a second
		 * failure does not retry again.
		 */
		class ImageLoadListener extends BaseControllerListener<ImageInfo> {
			private ImageView loadingImg;
			private SimpleDraweeView draweeView;
			private Uri losslessUri;
			private PhotoView photoView;
			private AnimationDrawable loadingAnimation;

			public ImageLoadListener(final ImageView loadingImg,
					SimpleDraweeView draweeView, Uri losslessUri,
					PhotoView photoView) {
				this.loadingImg = loadingImg;
				this.draweeView = draweeView;
				this.losslessUri = losslessUri;
				this.photoView = photoView;
				// Same AnimationDrawable precondition as in handleMessage.
				loadingAnimation = (AnimationDrawable) loadingImg
						.getDrawable();
				if (loadingImg.getVisibility() == View.VISIBLE)
					loadingAnimation.start();
			}

			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo,
					Animatable animatable) {
				loadingAnimation.stop();
				loadingImg.setVisibility(View.GONE);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				loadingAnimation.stop();
				loadingImg.setVisibility(View.GONE);

				// The retry uses the lossless URL at half the screen size and shows the result
				// through BitmapLoadCallback, like the first request.
				ImageRequest request = ImageRequestBuilder
						.newBuilderWithSource(losslessUri)
						.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(
								MyApplication.deviceInfo.width / 2,
								MyApplication.deviceInfo.height / 2))
						.setPostprocessor(new BitmapLoadCallback(photoView, draweeView,
								loadingImg)).build();

				AbstractDraweeController controller = com.facebook.drawee.backends.pipeline.Fresco
						.newDraweeControllerBuilder().setImageRequest(request).setOldController(draweeView.getController()).build();

				draweeView.setController(controller);

			}
		}
	}
}

/*
 * Loads scaled bitmaps into image views through a process-wide cache of soft references keyed by
 * URL. A cache hit sets the bitmap at once. A miss decodes on a shared cached thread pool and
 * posts the view and bitmap to the loader's handler, which applies them on the thread that built
 * the loader. The constructor starts the animation of an optional progress view, and each handler
 * message stops it and hides that view.
 */
package cn.pelderix.meetoftuhao.module.dynamic.publish;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.image.BitmapUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	public static ConcurrentHashMap<String, SoftReference<Bitmap>> bitmapCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	public static ConcurrentHashMap<String, Vector<Handler>> pendingHandlers = new ConcurrentHashMap<String, Vector<Handler>>();
	private static ExecutorService executor = Executors.newCachedThreadPool();
	private String cacheKey;
	private String url;
	private Object tag;
	private int loadState;
	private ImageView imageView;
	private AnimationDrawable animation;
	/**
	 * Bound to the creating thread's Looper, so a loader must be built on a thread that has one,
	 * such as the main thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (imageView != null) {
				animation.stop();
				imageView.setVisibility(View.GONE);

			}

			@SuppressWarnings("unchecked")
			Map<String, Object> objs = (Map<String, Object>) msg.obj;
			if (objs != null) {
				ImageView image = (ImageView) objs.get(StringDecoder.decode(""));
				image.setImageBitmap((Bitmap) objs.get(StringDecoder.decode("")));
			}
		}
	};

	private void startAnimationIfVisible() {
		if (imageView != null) {

			// The progress view's drawable must be an AnimationDrawable, or this cast throws.
			animation = (AnimationDrawable) imageView.getDrawable();
			if (imageView.getVisibility() == View.VISIBLE) {

				animation.start();
			}
		}
	}

	public ImageLoader(String url, Object tag, ImageView imageView) {
		this.tag = tag;
		this.url = url;
		this.cacheKey = BitmapUtils.toCacheKey(url);
		this.loadState = 0;
		this.imageView = imageView;

		this.startAnimationIfVisible();
	}

	public void loadBitmap(final ImageView image, final int width,
			final int height) {
		// An entry whose soft reference has been cleared counts as a miss and is decoded again.
		if (bitmapCache.containsKey(url) && bitmapCache.get(url).get() != null) {
			SoftReference<Bitmap> ref = bitmapCache.get(url);
			if (ref.get() != null) {
				image.setImageBitmap(ref.get());
			}
			handler.sendEmptyMessage(111);
		} else {
			executor.execute(new Thread(new Runnable() {

				@Override
				public void run() {
					Bitmap bitmap = BitmapUtils.decodeScaled(url, width, height);
					// When decoding returns null, nothing is cached and no message is posted.
					if (bitmap != null) {
						SoftReference<Bitmap> ref = new SoftReference<Bitmap>(
								bitmap);
						bitmapCache.put(url, ref);

						Map<String, Object> map = new HashMap<String, Object>();
						map.put(StringDecoder.decode(""), image);
						map.put(StringDecoder.decode(""), bitmap);
						handler.obtainMessage(111, map).sendToTarget();
					}
				}
			}));
		}

	}

	public static void clearCache() {
		// Recycles every bitmap still held, so a view still showing one must get a new bitmap
		// before it draws again.
		for (String key : bitmapCache.keySet()) {
			SoftReference<Bitmap> ref = bitmapCache.get(key);
			Bitmap bitmap = ref.get();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		bitmapCache.clear();
	}
}

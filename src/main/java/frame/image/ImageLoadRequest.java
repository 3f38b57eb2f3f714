/*
 * Loads one image in the background and shows it in an ImageView, using a memory cache shared by
 * every request. load first looks in the cache under the cache key joined with the width. On a
 * miss it shows the placeholder, tags the view with the cache key and starts a thread. The thread
 * reads the bytes from a URL or a file, decodes them to fit the width, caches the bitmap and posts
 * it to the main thread.
 */
package frame.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 一次图片加载：后台取图（网络地址或本地文件）、按显示宽度解码，放进内存缓存后显示到 ImageView
 */
public class ImageLoadRequest {

	/**
	 * Bounded to an eighth of the heap limit, in bytes, and clamped to int range because LruCache
	 * takes an int. sizeOf counts each bitmap's bytes, so eviction follows memory use.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final String url;
	private final String cacheKey;
	private final int fadeMillis;

	/** cacheKey 为空时以 url 作缓存 key */
	public ImageLoadRequest(String url, String cacheKey) {
		this(url, cacheKey, 0);
	}

	/** fadeMillis：显示时淡入的毫秒数 */
	public ImageLoadRequest(String url, int fadeMillis) {
		this(url, null, fadeMillis);
	}

	public ImageLoadRequest(String url, Object cacheKey, int fadeMillis) {
		this.url = url;
		this.cacheKey = (cacheKey == null ? url : String.valueOf(cacheKey));
		this.fadeMillis = fadeMillis;
	}

	public void load(ImageView view, int width) {
		load(view, 0, width);
	}

	/** 先显示 placeholder（非 0 时），取到后换成宽不超过 width 的图 */
	public void load(final ImageView view, int placeholder, final int width) {
		if (url == null || view == null) {
			return;
		}
		// The width is part of the key: key "a.png" at width 200 is stored as "a.png200", so the
		// same image at another width is decoded again.
		Bitmap cached = cache.get(cacheKey + width);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (placeholder != 0) {
			view.setImageResource(placeholder);
		}
		view.setTag(cacheKey);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(width);
				if (bitmap == null) {
					return;
				}
				cache.put(cacheKey + width, bitmap);
				main.post(new Runnable() {
					@Override
					public void run() {
						// The view is updated only if its tag still equals this key, so a view
						// since rebound to another request keeps that request's image.
						if (cacheKey.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
							if (fadeMillis > 0) {
								view.setAlpha(0f);
								view.animate().alpha(1f).setDuration(fadeMillis);
							}
						}
					}
				});
			}
		}).start();
	}

	public void loadInto(ImageView view, int width) {
		load(view, width);
	}

	public void into(ImageView view, int width) {
		load(view, width);
	}

	private Bitmap decode(int width) {
		try {
			InputStream in = url.contains("://") ? new URL(url).openStream()
					: new FileInputStream(new File(url));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			// Doubles the sample while half the source width still reaches the target. A 1000 px
			// source for width 200 goes 1→2→4 and stops at 4, since 125 < 200, so the decode is
			// 250 px wide before scaling. A width of 0 or less keeps the sample at 1.
			while (width > 0 && opts.outWidth / (sample * 2) >= width) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			return bitmap == null || width <= 0 ? bitmap : BitmapUtils.scale(bitmap, width, Integer.MAX_VALUE);
		} catch (Exception e) {
			// Any read or decode failure yields null, so load caches nothing and the placeholder
			// stays.
			return null;
		}
	}
}

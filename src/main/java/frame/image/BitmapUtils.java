/*
 * Decodes image files to bitmaps that fit given bounds. decodeBounds reads only the dimensions,
 * decodeScaled picks a power-of-two sample size from them, and scale then shrinks the result
 * proportionally. toCacheKey maps an image URL to its MD5 name.
 */
package frame.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import frame.cache.HashUtils;

import java.io.File;

/**
 * 图片解码与缩放
 */
public class BitmapUtils {

	/** 只读尺寸，不解码；文件不是图片时返回 null */
	public static BitmapFactory.Options decodeBounds(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return opts.outWidth > 0 && opts.outHeight > 0 ? opts : null;
	}

	public static BitmapFactory.Options getImageOptions(String path) {
		return decodeBounds(path);
	}

	public static BitmapFactory.Options readImageOptions(String path) {
		return decodeBounds(path);
	}

	public static Bitmap decodeFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 解码，宽高都不超过 maxSize（0 表示原尺寸） */
	public static Bitmap decodeFile(File file, int maxSize) {
		return maxSize <= 0 ? decodeFile(file.getAbsolutePath())
				: decodeScaled(file.getAbsolutePath(), maxSize, maxSize);
	}

	/** 解码，宽不超过 maxWidth */
	public static Bitmap decodeSampled(File file, int maxWidth) {
		// Integer.MAX_VALUE as the height means only the width bounds the result.
		return decodeScaled(file.getAbsolutePath(), maxWidth, Integer.MAX_VALUE);
	}

	/** 按 2 的幂采样解码，再缩到 maxWidth x maxHeight 以内 */
	public static Bitmap decodeScaled(String path, int maxWidth, int maxHeight) {
		BitmapFactory.Options opts = decodeBounds(path);
		if (opts == null) {
			return null;
		}
		int sample = 1;
		// Doubles the sample while one more halving would still reach the bound. Example: a
		// 4000x3000 image with a bound of 1000 stops at 4, because 4000/8 = 500 and 3000/8 = 375,
		// and it decodes at 1000x750.
		while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight) {
			sample *= 2;
		}
		// Fresh options are used because the bounds pass set inJustDecodeBounds.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		return bitmap == null ? null : scale(bitmap, maxWidth, maxHeight);
	}

	/** 等比缩到 maxWidth x maxHeight 以内；本来就在以内则原样返回 */
	public static Bitmap scale(Bitmap bitmap, int maxWidth, int maxHeight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// The smaller ratio keeps the aspect ratio, and the cap at 1 means images are never
		// enlarged. Example: 1000x750 into 800x800 gives 0.8 and produces 800x600.
		float ratio = Math.min(1f, Math.min(maxWidth / (float) w, maxHeight / (float) h));
		if (ratio >= 1f) {
			return bitmap;
		}
		// Math.max keeps each side at least one pixel for very thin images.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * ratio)),
				Math.max(1, Math.round(h * ratio)), true);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		return scale(bitmap, maxWidth, maxHeight);
	}

	public static Bitmap zoomBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		return scale(bitmap, maxWidth, maxHeight);
	}

	/** 图片地址对应的缓存 key */
	public static String toCacheKey(String url) {
		return HashUtils.urlToName(url);
	}

	/** 画布能画的最大位图边长 */
	public static int getBitmapInfo() {
		return new android.graphics.Canvas().getMaximumBitmapWidth();
	}
}

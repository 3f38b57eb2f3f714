/*
 * Shows a frame of a local video in an ImageView. load checks a shared memory cache; on a miss it
 * sets a placeholder, tags the view with the request key and extracts the frame on a new thread.
 * The result is cached and posted to the main thread, where it is applied only if the view's tag
 * still equals that key.
 */
package cn.pelderix.meetoftuhao.utils;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import frame.image.BitmapUtils;

/**
 * 本地视频的封面：后台取视频的一帧，放进内存缓存后显示到 ImageView
 */
public class ThumbnailLoader {

    /**
     * Capacity is one sixteenth of the VM's maximum heap, in bytes through sizeOf; LruCache is
     * synchronized, so the background put and the main-thread get can share it.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 16)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final String videoPath;
    private final String cacheKey;

    public ThumbnailLoader(String videoPath, String cacheKey) {
        this.videoPath = videoPath;
        // Without an explicit key, the video path serves as the key.
        this.cacheKey = cacheKey == null ? videoPath : cacheKey;
    }

    public void load(ImageView view, int placeholder) {
        load(view, placeholder, 0, 0);
    }

    /**
     * 先显示 placeholder（大于 0 时），取到后换成不超过 width x height（都大于 0 时）的封面
     */
    public void load(final ImageView view, int placeholder, final int width, final int height) {
        if (videoPath == null || view == null) {
            return;
        }
        // The size is part of the key; the two-argument load uses 0x0, so an unscaled frame is
        // stored apart from scaled ones.
        final String key = cacheKey + width + 'x' + height;
        Bitmap cached = cache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (placeholder > 0) {
            view.setImageResource(placeholder);
        }
        // A recycled view gets a newer tag when it is loaded again, so a late result for the older
        // request is dropped in the post below.
        view.setTag(key);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap frame = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                // If no frame can be extracted, nothing more happens and the placeholder, if any,
                // stays.
                if (frame == null) {
                    return;
                }
                // Scaling happens only when both bounds are positive; otherwise the MINI_KIND
                // frame is used as is.
                final Bitmap bitmap = width > 0 && height > 0 ? BitmapUtils.scale(frame, width, height) : frame;
                cache.put(key, bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }
}

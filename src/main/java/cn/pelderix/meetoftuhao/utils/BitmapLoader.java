/*
 * Loads small bitmaps either from a drawable looked up by name or from a local image file. File
 * images are scaled down by BitmapUtils and kept in a shared memory cache keyed by location and
 * size.
 */
package cn.pelderix.meetoftuhao.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import frame.image.BitmapUtils;

import java.io.File;

/**
 * 消息里的小图：应用自带的图（按资源名），或本机上的图片文件（按地址，缩小后留在内存里）
 */
public class BitmapLoader {

    /**
     * Capacity is one thirty-second of the VM's maximum heap, counted in bytes through sizeOf;
     * once the total passes it, the least recently used bitmaps are dropped.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 32)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * 名为 name 的 drawable，没有时为 null
     */
    public static Bitmap decodeResourceByName(String name, Context context) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // getIdentifier returns 0 when no drawable has that name, and that case returns null
        // instead of asking BitmapFactory for a missing id.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }

    /**
     * uri（file:// 地址或本机路径）所指的图，缩到 maxWidth x maxHeight 以内；不在本机上时为 null
     */
    public static Bitmap getCachedBitmap(String uri, int maxWidth, int maxHeight) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        // The size is part of the key, so the same uri asked for at 100 by 200 gets the key uri +
        // "100x200" and is cached separately from other sizes.
        String key = uri + maxWidth + 'x' + maxHeight;
        Bitmap bitmap = cache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        Uri parsed = Uri.parse(uri);
        // Only a bare path or a file: URI is accepted; any other scheme, such as content or http,
        // returns null.
        String path = parsed.getScheme() == null || "file".equals(parsed.getScheme()) ? parsed.getPath() : null;
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        bitmap = BitmapUtils.decodeScaled(path, maxWidth, maxHeight);
        // A failed decode is not cached, so the next call tries again.
        if (bitmap != null) {
            cache.put(key, bitmap);
        }
        return bitmap;
    }
}

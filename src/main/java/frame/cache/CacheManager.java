/*
 * Two-level cache: a process-wide in-memory map sits in front of a DiskCache rooted in the app's
 * external files directory, or in a directory under the internal cache directory when external
 * files are unavailable. get checks memory first, falls back to disk and copies any disk hit into
 * memory. remove clears both levels. putAsync queues a CacheWriteTask on one background thread, so
 * queued writes run one at a time in submission order.
 */
package frame.cache;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

import frame.base.FrameApplication;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 *  缓存管理类
 */
public class CacheManager<T> {

    public static Map<String, Object> memCache = new ConcurrentHashMap<>();
    /**
     * Built during class initialization through cacheDir(), so FrameApplication.getInstance() must
     * already return the application when this class is first touched.
     */
    public static DiskCache diskCache = DiskCache.getInstance(cacheDir());
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void putAsync(String key, Object value) {
        executor.execute(new CacheWriteTask(key, value));
    }

    /**
     * 优先从内存读取 若内存为空从磁盘读取缓存并且存储到内存缓存
     */
    @SuppressWarnings("unchecked")
    public T get(String key) {
        T result = null;
        if (TextUtils.isEmpty(key)) {
            return result;
        }
        Object o = memCache.get(key);
        if (o == null) {
            o = diskCache.readObject(key);
            if (o != null) {
                memCache.put(key, o);
            }
        }
        if (o != null) {
            result = (T) o;
        }
        return result;
    }

    private static File cacheDir() {
        File foo = null;
        if (FrameApplication.getInstance().getExternalFilesDir(null) != null) {
            foo = new File(FrameApplication.externalFilesPath);
        } else {
            foo = new File(FrameApplication.getInstance().getCacheDir(), StringDecoder.decode(""));
            if (!foo.exists()) {
                foo.mkdirs();
            }
        }
        return foo;
    }

    public static void remove(String key) {
        if (memCache.containsKey(key))
            memCache.remove(key);
        diskCache.remove(key);
    }
}

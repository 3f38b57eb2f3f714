/*
 * Reports and clears the app's cached storage across five locations: three paths held by
 * MyApplication, a folder under the external storage root, and Universal Image Loader's cache
 * directory. getFormattedCacheSize adds up their recursive sizes with sizeOf and renders the total
 * with formatSize. clearCache deletes each location recursively, and an exception stops the
 * remaining deletions.
 */
package frame.cache;

import android.content.Context;
import android.os.Environment;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {

    public static String getFormattedCacheSize(Context context) throws Exception { //格式化缓存大小
        long fileSize = sizeOf(new File(MyApplication.externalFilesPath2));
        fileSize += sizeOf(new File(MyApplication.dataPath));
        fileSize += sizeOf(new File(MyApplication.cachePath));
        fileSize += sizeOf(new File(Environment.getExternalStorageDirectory() + File.separator + StringDecoder.decode("")));
        fileSize += sizeOf(StorageUtils.getCacheDirectory(context, true));
        return formatSize(fileSize);
    }

    public static void clearCache(Context context) {
        try {
            deleteRecursive(new File(MyApplication.externalFilesPath2));
            deleteRecursive(new File(MyApplication.dataPath));
            deleteRecursive(new File(MyApplication.cachePath));
            deleteRecursive(new File(Environment.getExternalStorageDirectory() + File.separator + StringDecoder.decode("")));
            deleteRecursive(StorageUtils.getCacheDirectory(context, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes children depth-first before the directory itself; the first child that fails to
     * delete makes the whole call return false and leaves its remaining siblings in place.
     */
    private static boolean deleteRecursive(File dir) { //清空缓存
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursive(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static long sizeOf(File file) {
        long size = 0L;
        try {
            // listFiles returns null for a plain file or a missing path, so a top-level argument
            // that is not a directory counts as 0; only directory contents are summed.
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + sizeOf(fileList[i]);

                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure is logged and the partial sum reached so far is returned.
        return size;
    }

    /**
     * Divides by 1024 at each step, picks the largest unit whose value is at least 1 and rounds to
     * two decimals half-up; below 1 KB a fixed string is returned. Example: 1,536,000 bytes gives
     * 1500 KB and 1.46484375 MB, whose gigabyte value is under 1, so the result is 1.46 followed
     * by that branch's unit suffix.
     */
    public static String formatSize(double size) { //格式化
        double kiloByte = size / 1024;
        String result;
        if (kiloByte < 1) {
            result = StringDecoder.decode("");
        } else {
            double megaByte = kiloByte / 1024;
            if (megaByte < 1) {
                BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
                result = result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode("");
            } else {
                double gigaByte = megaByte / 1024;
                if (gigaByte < 1) {
                    BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
                    result = result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode("");
                } else {
                    double teraBytes = gigaByte / 1024;
                    if (teraBytes < 1) {
                        BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
                        result = result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode("");
                    } else {
                        BigDecimal result4 = new BigDecimal(teraBytes);
                        result = result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + StringDecoder.decode("");
                    }
                }
            }
        }
        return result;
    }

}

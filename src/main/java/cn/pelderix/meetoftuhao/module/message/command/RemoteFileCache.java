/*
 * Keeps remote files in the app cache directory, each named by HashUtils.urlToName of its URL, and
 * downloads them there on a cache miss. fetch copies the body into a temp file first and renames
 * it into place only after the whole copy, so isCached never reports a half-written file.
 */
package cn.pelderix.meetoftuhao.module.message.command;

import cn.pelderix.meetoftuhao.utils.MyApplication;

import frame.cache.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 远程文件（视频来电的背景视频）的本地缓存：文件以地址的摘要为名存在应用缓存目录下。
 */
public class RemoteFileCache {
    /**
     * Read once at construction, so MyApplication must already be set up when a cache is created.
     */
    private final File dir = MyApplication.getInstance2().getCacheDir();

    public boolean isCached(String url) {
        return fileOf(url).isFile();
    }

    public String getCachedPath(String url) {
        return fileOf(url).getPath();
    }

    /**
     * 下载到缓存（在子线程中调用）；返回本地路径，下载失败时返回 null。
     */
    public String fetch(String url) {
        File file = fileOf(url);
        if (file.isFile()) {
            return file.getPath();
        }
        File part = null;
        HttpURLConnection connection = null;
        try {
            // The temp file is created in the same directory as the final file, so the later
            // rename stays within one directory.
            part = File.createTempFile(file.getName(), null, dir);
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // A failed rename returns null, just as a failed download does.
            return part.renameTo(file) ? file.getPath() : null;
        } catch (IOException e) {
            // part is still null only when createTempFile itself threw.
            if (part != null) {
                part.delete();
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private File fileOf(String url) {
        return new File(dir, HashUtils.urlToName(url));
    }
}

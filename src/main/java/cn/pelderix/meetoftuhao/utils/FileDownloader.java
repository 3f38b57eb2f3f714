/*
 * Fetches a URL once into a cache directory, under a name derived from the URL, and reports the
 * local path to a callback, with no progress or cancelling. getOrDownload returns the cached path
 * at once on a hit. Otherwise it runs downloadToCache on a new thread and posts the result code to
 * a handler on the calling thread, which calls back with the path or with an empty string. The
 * response body is written straight into the cache file.
 */
package cn.pelderix.meetoftuhao.utils;

import android.os.Handler;
import android.os.Message;

import cn.pelderix.meetoftuhao.StringDecoder;
import frame.cache.HashUtils;
import frame.cache.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class FileDownloader {
    public static final String cacheDir = MyApplication.cachePath + StringDecoder.decode("");
    public String localPath = "";

    public interface Callback {
        public void onFileReady(String path);
    }

    // Returns 1 when the file is in the cache, -1 on failure
    int downloadToCache(String url) {
        try {
            File fDir = new File(cacheDir);
            fDir.mkdirs();

            localPath = cacheDir + HashUtils.urlToName(url);
            if (new File(localPath).exists()) {

                return 1;
            }

            Logger.log(StringDecoder.decode(""), url);
            URL url_t = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url_t.openConnection();
            // Only the connect step has a 10-second limit; no read timeout is set here.
            conn.setConnectTimeout(10000);

            // The cache file is opened before the status is checked, so a non-200 response leaves
            // an empty file at localPath. The -1 result then makes getOrDownload's handler delete
            // it.
            FileOutputStream fos = new FileOutputStream(localPath);

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
                is.close();
                return 1;
            } else {
                return -1;
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * On a hit this calls back synchronously and returns the path; on a miss it returns null and
     * calls back later.
     */
    public String getOrDownload(final String url, final Callback callback) {
        File fDir = new File(cacheDir);
        fDir.mkdirs();

        localPath = cacheDir + HashUtils.urlToName(url);
        if (new File(localPath).exists()) {
            Logger.log("", StringDecoder.decode(""));
            callback.onFileReady(localPath);
            return localPath;
        } else {
            final Handler resultHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Failure removes the empty or partly written cache file, so the next call
                    // downloads again instead of treating it as a hit.
                    if (msg.what == -1) {
                        // failed
                        new File(localPath).delete();
                        callback.onFileReady("");
                    } else if (msg.what == 1) {
                        callback.onFileReady(localPath);
                    }

                }
            };
            Thread t = new Thread() {
                @Override
                public void run() {
                    // Defaults to failure so that an escaped exception still reports -1.
                    int r = -1;
                    try {
                        r = downloadToCache(url);
                    } catch (Exception e) {
                    }
                    Message msg = resultHandler.obtainMessage();
                    msg.obj = localPath;
                    msg.what = r;
                    resultHandler.sendMessage(msg);

                }

            };

            t.start();

            return null;
        }
    }

}

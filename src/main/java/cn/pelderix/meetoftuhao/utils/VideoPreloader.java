/*
 * Plays a video from a local cache, downloading it first when needed, while a text view shows
 * progress. playVideo stops the previously playing view, then either plays the cached file or
 * submits a LoadTask to a shared thread pool. The first task for a URL registers the URL in
 * pendingHandlers and downloads it. Tasks that arrive during that download add their
 * ProgressHandler to the list and get message 88 when it ends, which re-runs their task. Each step
 * checks that the text view's tag still equals this preloader's tag, so a view rebound to another
 * item ignores stale work.
 */
package cn.pelderix.meetoftuhao.utils;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.view.TextureVideoView;
import frame.cache.FileUtils;
import frame.cache.HashUtils;
import frame.cache.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.ClientProtocolException;

/**
 * VideoPreloader
 */
@SuppressLint("NewApi")
public class VideoPreloader {
    /**
     * Static, so one view is tracked across all preloaders, and each playVideo call stops the one
     * before it.
     */
    public static TextureVideoView currentVideoView;

    public static final String cacheDir = MyApplication.dataPath + StringDecoder.decode("");
    public static final String externalDir = Environment.getExternalStorageDirectory() + StringDecoder.decode("");
    // Handlers waiting for a download of the same url that is already running
    public static ConcurrentHashMap<String, Vector<Handler>> pendingHandlers = new ConcurrentHashMap<String, Vector<Handler>>();
    /**
     * A cached pool creates threads as needed, so several load tasks can run at once.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    private Object tag;
    private String localFile;
    private String url;

    public VideoPreloader(String url, Object tag) {
        this.tag = tag;
        this.url = url;
        // Computed once; downloadVideo derives the same path again from its url argument.
        localFile = cacheDir + HashUtils.urlToName(url);
    }

    /**
     * Runs on a pool thread and reports through its handler: 125 to play, 111 on failure.
     */
    class LoadTask extends Thread {
        TextView view;
        ProgressHandler handler;
        TextureVideoView videoView;

        public LoadTask(ProgressHandler handler) {
            this.view = handler.textView;
            this.handler = handler;
            this.videoView = handler.videoView;
        }

        @Override

        public void run() {
            // The tags match when both are null or when they are equal; a view that has been
            // rebound to another item skips the task.
            if ((tag == null && view.getTag() == null) || (tag != null && tag.equals(view.getTag()))) {
                if (!isCached(url)) {
                    // The first task for a URL claims it by storing an empty waiting list; later
                    // tasks join that list instead of downloading.
                    if (!pendingHandlers.containsKey(url)) {
                        pendingHandlers.put(url, new Vector<Handler>());

                        int r = downloadVideo(url, handler);

                        // Failure deletes the cache file and sends 111, which ProgressHandler
                        // ignores, so the view keeps its last progress text.
                        if (r == -1) {
                            // failed
                            new File(localFile).delete();
                            handler.obtainMessage(111).sendToTarget();
                        } else if (r == -2) {
                            handler.obtainMessage(111).sendToTarget();
                            // cancelled
                            new File(localFile).delete();
                        } else if (r == 1) {
                            handler.obtainMessage(125).sendToTarget();
                        }

                        // Removing the entry ends the claim. Each waiting handler then gets 88 and
                        // resubmits its own LoadTask. After a success that task finds the file
                        // cached and sends 125; after a failure it starts a new download.
                        Vector<Handler> tVector = pendingHandlers.remove(url);
                        if (tVector != null) {
                            for (Handler h : tVector)
                                h.obtainMessage(88).sendToTarget();
                        }

                    } else {
                        Vector<Handler> tVector = pendingHandlers.get(url);
                        if (tVector != null) {
                            // If the entry is already gone, this task ends without sending
                            // anything.
                            tVector.add(handler);
                        }
                    }

                } else {
                    handler.obtainMessage(125).sendToTarget();
                }
            }
        }
    }

    /**
     * Built on the calling thread, so it handles messages on that thread's Looper. The constructor
     * makes the text and the progress bar visible straight away.
     */
    public class ProgressHandler extends Handler {
        TextView textView;
        TextureVideoView videoView;
        ProgressBar progressBar;

        public ProgressHandler(TextView textView, TextureVideoView videoView, ProgressBar progressBar) {
            textView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            this.textView = textView;
            this.videoView = videoView;
            this.progressBar = progressBar;
        }

        /**
         * Mirrors the downloading task's progress onto a view that is waiting on the same URL.
         */
        void showProgress(String progress) {
            if (textView != null) {
                textView.setText(progress + StringDecoder.decode(""));
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages for a view whose tag has changed are dropped.
            if ((tag == null && textView.getTag() == null) || (tag != null && tag.equals(textView.getTag()))) {
                // 88 means the URL's running download has ended, so the task is run again.
                if (msg.what == 88) {
                    executor.execute(new LoadTask(this));
                } else if (msg.what == 124) {
                    String progress = (String) msg.obj;
                    textView.setText(progress + StringDecoder.decode(""));

                    // One fixed progress value gets its own text. Every other value is also copied
                    // to each handler waiting on the same URL.
                    if (progress.equals(StringDecoder.decode(""))) {
                        textView.setText(StringDecoder.decode(""));
                    } else {
                        textView.setText(progress + StringDecoder.decode(""));
                        try {
                            Vector<Handler> Handlers = pendingHandlers.get(url);
                            if (Handlers != null) {
                                for (Handler h : Handlers) {
                                    // Each waiting handler is cast to ProgressHandler; any
                                    // exception in this loop is absorbed by the surrounding catch.
                                    ProgressHandler htmp = (ProgressHandler) h;
                                    htmp.showProgress(progress);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } else if (msg.what != 111) {
                    videoView.setDataSource(localFile);
                    videoView.play();
                    textView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Must run on a thread with a Looper, because a ProgressHandler may be created here.
     */
    public void playVideo(TextView textView, TextureVideoView videoView, ProgressBar progressBar) {
        if (currentVideoView != null)
            currentVideoView.stop();

        currentVideoView = null;
        currentVideoView = videoView;

        if (textView != null) {
            // Marks the view as belonging to this item; tasks and handlers compare against this
            // tag.
            textView.setTag(tag);

            if (isCached(url)) {
                if ((tag == null && textView.getTag() == null) || (tag != null && tag.equals(textView.getTag()))) {
                    videoView.setDataSource(localFile);
                    videoView.play();
                    textView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                }
            } else {
                if (localFile != null && !"".equals(localFile)) {
                    ProgressHandler handler = new ProgressHandler(textView, currentVideoView, progressBar);
                    executor.execute(new LoadTask(handler));
                }
            }
        }
    }

    /**
     * Streams the body into a time-stamped temporary file under externalDir, posting integer
     * percentages as message 124, then copies it into the cache. Returns 1 on success or a cache
     * hit, and -1 on a non-200 response or any exception.
     */
    int downloadVideo(String url, ProgressHandler handler) {
        String extPath = null;
        try {
            File fDir = new File(cacheDir);
            fDir.mkdirs();

            // Shadows the field but holds the same path for the same URL.
            String localFile = cacheDir + HashUtils.urlToName(url);
            if (new File(localFile).exists()) {
                return 1;
            }

            Logger.log(StringDecoder.decode(""), url);

            File extDir = new File(externalDir);
            if (!extDir.exists())
                extDir.mkdirs();
            extPath = externalDir + HashUtils.urlToName(url) + System.currentTimeMillis();
            URL url_t = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) url_t.openConnection();

            // The first getResponseCode call performs the request; the check below reuses that
            // result.
            Logger.log(StringDecoder.decode(""), conn.getResponseCode() + "");

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                FileOutputStream fos = new FileOutputStream(extPath);

                long curLen = 0;
                long contentLen = conn.getContentLength();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    curLen += len;

                    Message msg = new Message();
                    // For example, 3,000 of 12,000 bytes gives "25"; with no content length (-1)
                    // the values are negative.
                    msg.obj = "" + 100 * curLen / contentLen;
                    msg.what = 124;
                    handler.sendMessage(msg);
                }

                fos.close();
                is.close();

                // The cache file is written only after the full body is on disk, and isCached
                // looks only at that file.
                FileUtils.copyFile(new File(extPath), new File(localFile));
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
        } finally {
            // the download's temporary copy is not kept, whether it was copied to the cache or failed
            if (extPath != null) {
                new File(extPath).delete();
            }
        }

    }

    /**
     * Also creates the cache directory as a side effect.
     */
    public Boolean isCached(String url) {
        File fDir = new File(cacheDir);
        fDir.mkdirs();

        String file = cacheDir + HashUtils.urlToName(url);
        if (new File(file).exists()) {
            return true;
        } else {
            return false;
        }
    }
}

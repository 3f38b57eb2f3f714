/*
 * Sets up a handler on the main looper that records progress messages and a callback field that
 * receives the downloaded file's path. The helper resets that field, starts
 * CacheDownloader.getOrDownload, and settles the server until the callback answers.
 */
package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Downloads: a date's video is fetched into the cache as the date's detail screen does it, with progress
 * sent to the screen's handler; the next time it comes from the cache; a failed download leaves nothing behind.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheDownloaderTest {
    @Rule public ServerRule server = new ServerRule();

    private final List<String> progress = new ArrayList<>();
    /**
     * Records the text in each message whose what is 124; other messages are ignored.
     */
    private final Handler screen = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 124) {
                progress.add((String) msg.obj);
            }
        }
    };
    private String ready;

    private String download(String url) throws InterruptedException {
        // Cleared so that a path left over from an earlier call cannot end the wait early.
        ready = null;
        String cached = new CacheDownloader(screen).getOrDownload(url, path -> ready = path);
        // Settles at most 20 times, stopping as soon as the callback sets ready.
        for (int i = 0; i < 20 && ready == null; i++) {
            server.settle();
        }
        return cached;
    }

    @Test
    public void videoIsDownloadedOnceThenServedFromTheCache() throws Exception {
        String url = Constants.basePrefix + "/video/7.mp4";
        server.answer(url, "video bytes of date 7");

        // An uncached URL returns null at once, and the path arrives only through the callback.
        assertNull(download(url));
        assertNotNull(ready);
        assertEquals("video bytes of date 7", new String(Files.readAllBytes(new File(ready).toPath()), "UTF-8"));
        assertEquals("100", progress.get(progress.size() - 1));

        int requests = server.requests().size();
        assertEquals(ready, download(url));
        // An unchanged request count proves the second call was served from the cache.
        assertEquals(requests, server.requests().size());
    }

    @Test
    public void failedDownloadAnswersEmptyAndCachesNothing() throws Exception {
        int port;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening on it,
        // so the download fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/video/8.mp4";

        assertNull(download(url));
        // On failure the callback receives an empty string rather than a path.
        assertEquals("", ready);
        assertFalse(new File(CacheDownloader.cacheDir + frame.cache.HashUtils.urlToName(url)).exists());
    }
}

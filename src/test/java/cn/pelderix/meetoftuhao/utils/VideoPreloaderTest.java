package cn.pelderix.meetoftuhao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.view.TextureVideoView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The feed's video player (downloads): a clicked video is fetched into the cache, then shown in place of
 * its progress text, and no temporary copy is left; played again, it comes from the cache at once.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPreloaderTest {
    @Rule public ServerRule server = new ServerRule();

    @After
    public void stopPlaying() {
        VideoPreloader.currentVideoView = null;
    }

    @Test
    public void feedVideoIsFetchedThenShownAndNextTimePlaysFromTheCache() throws Exception {
        String url = Constants.basePrefix + "/video/dynamic-3.mp4";
        server.answer(url, "video bytes of dynamic 3");
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        TextView progressText = new TextView(feed);
        TextureVideoView video = new TextureVideoView(feed);
        ProgressBar bar = new ProgressBar(feed);
        video.setVisibility(View.GONE);

        new VideoPreloader(url, url + 0).playVideo(progressText, video, bar);
        assertSame(video, VideoPreloader.currentVideoView);
        for (int i = 0; i < 20 && video.getVisibility() != View.VISIBLE; i++) {
            server.settle();
        }
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(View.GONE, progressText.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        File cached = new File(VideoPreloader.cacheDir + frame.cache.HashUtils.urlToName(url));
        assertEquals("video bytes of dynamic 3", new String(Files.readAllBytes(cached.toPath()), "UTF-8"));
        // the download went to the external folder under the video's name and a time, and is not kept there
        File temporary = new File(VideoPreloader.externalDir + frame.cache.HashUtils.urlToName(url));
        for (String name : temporary.getParentFile().list()) {
            assertFalse(name, name.startsWith(temporary.getName()));
        }

        int requests = server.requests().size();
        TextView againText = new TextView(feed);
        TextureVideoView again = new TextureVideoView(feed);
        again.setVisibility(View.GONE);
        new VideoPreloader(url, url + 1).playVideo(againText, again, new ProgressBar(feed));
        assertEquals(View.VISIBLE, again.getVisibility());
        assertEquals(requests, server.requests().size());
    }
}

/*
 * Plays a TextureVideoView through Robolectric's shadow MediaPlayer. A play request made before
 * the surface exists waits until onSurfaceTextureAvailable is called directly. Playback then
 * starts and can be paused, and the listener sees one prepare and one completion. Main-looper
 * idling drives the shadow player's preparation and its playback clock.
 */
package cn.pelderix.meetoftuhao.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.robolectric.Shadows.shadowOf;

/**
 * The video view: a video asked to play before its surface is there starts once it is prepared on that surface,
 * pauses, and reports its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TextureVideoViewTest {

    @Test
    public void playsOnceItsSurfaceIsThereThenPausesAndReportsTheEnd() {
        // The shadow player accepts only registered sources. This registers "/v.mp4" with a 1000
        // ms duration and a preparation delay of 0 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/v.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextureVideoView video = new TextureVideoView(activity);
        final List<String> events = new ArrayList<>();
        video.setListener(new TextureVideoView.OnVideoListener() {
            public void onPrepared() {
                events.add("prepared");
            }

            public void onCompletion() {
                events.add("completed");
            }
        });
        video.setDataSource("/v.mp4");
        video.play();
        idle(0);
        // With no surface yet, play only records the request: after the looper runs, nothing is
        // playing.
        assertFalse(video.isPlaying());

        // The TextureView callback is invoked by hand with a fresh SurfaceTexture, and with that
        // the earlier play request starts.
        video.onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        idle(0);
        assertTrue(video.isPlaying());
        video.pause();
        assertFalse(video.isPlaying());
        video.play();
        // Two seconds pass the 1000 ms duration, so completion fires. Only one "prepared" is
        // recorded, so resuming after pause does not prepare again.
        idle(2);
        assertEquals("[prepared, completed]", events.toString());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}

package frame.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import frame.FrameTestApp;
import frame.analytics.Analytics;
import frame.base.FrameApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * PrefStore keeps one store: what is saved under a key is read back under it, whether through the application
 * or a given context (the timer receiver writes with its context, the rest of the app reads without one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameTestApp.class)
public class PrefStoreTest {

    @Test
    public void contextAndApplicationShareOneStore() {
        PrefStore.saveLong(FrameApplication.getInstance(), "time", 123L);
        PrefStore.saveBoolean(FrameApplication.getInstance(), "synced", true);
        assertEquals(123L, PrefStore.getLong2("time"));
        assertTrue(PrefStore.getBoolean2("synced"));

        PrefStore.saveLong("time", 456L);
        assertEquals(456L, PrefStore.readLong(FrameApplication.getInstance(), "time", 0));
    }

    @Test
    public void uploadAnswerWithNothingCachedDoesNotCrash() {
        // the store's key is hidden (""), so the cache answers null: nothing was cached yet
        Analytics.refreshMicrospot();
        Analytics.flushMicrospot();
    }

    @Test
    public void writeOverCapacityWithNothingToEvictFinishes() throws Exception {
        File dir = new File(FrameApplication.getInstance().getCacheDir(), "small");
        final DiskCache cache = DiskCache.getInstance(dir, 10, Integer.MAX_VALUE);
        cache.readObject("missing"); // a read of a missing key tracks a file that is not there
        Thread writer = new Thread(new Runnable() {
            @Override
            public void run() {
                cache.writeObject("big", "more than ten bytes");
            }
        });
        writer.setDaemon(true);
        writer.start();
        writer.join(5000);
        assertFalse(writer.isAlive());
        assertTrue(new File(dir, "big".hashCode() + "").exists());
    }

    @Test
    public void rewrittenAndRemovedEntriesGiveBackTheirRoom() throws Exception {
        File dir = new File(FrameApplication.getInstance().getCacheDir(), "hundred");
        DiskCache cache = DiskCache.getInstance(dir, 100, Integer.MAX_VALUE);
        Thread.sleep(200); // the cache counts what its (empty) folder holds on a thread of its own
        cache.writeBytes("kept", new byte[30]);
        SystemClock.sleep(10);
        cache.writeBytes("news", new byte[30]);
        SystemClock.sleep(10);
        cache.writeBytes("news", new byte[30]); // written again: 60 bytes on disk
        SystemClock.sleep(10);
        cache.remove("news"); // 30 bytes on disk
        SystemClock.sleep(10);
        cache.writeBytes("big", new byte[60]); // 90 bytes fit in 100: nothing is evicted
        assertEquals(30, new File(dir, "kept".hashCode() + "").length());
    }
}

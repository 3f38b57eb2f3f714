package frame.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import frame.FrameTestApp;
import frame.base.FrameApplication;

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
}

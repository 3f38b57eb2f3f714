package frame.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
    public void valuesComeBackUnderTheirKeysAndDefaultsWhenMissing() {
        PrefStore.saveString("s", "v");
        PrefStore.saveInt("i", 7);
        PrefStore.saveBoolean("b", true);
        assertEquals("v", PrefStore.getString2("s"));
        assertEquals(7, PrefStore.getInt2("i"));
        assertTrue(PrefStore.getBoolean2("b"));
        assertNull(PrefStore.getString2("missing"));
        assertEquals(-1, PrefStore.readInt("missing", -1));

        PrefStore.remove2("s");
        assertFalse(PrefStore.contains2("s"));
    }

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

/*
 * Checks the launcher with external storage removed: it finishes without showing its layout, shows
 * one toast and sends nothing to the stub server.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void withoutStorageTheLauncherSaysSoAndLeavesBeforeAnyRequest() throws Exception {
        // as given no device gets further: CommonUtils.isSdCardMounted compares the state with a hidden string
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // setup runs create, start and resume, so anything the launcher schedules on resume is
        // included.
        LoadingActivity launcher = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        // Runs the main looper a while so that a request already on its way would reach the server
        // before the final check.
        server.settle();

        assertTrue(launcher.isFinishing());
        assertNull(launcher.findViewById(R.id.loading_bottom_rl));
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(server.requests().isEmpty());
    }
}

/*
 * Opens the gift benefits screen with an intent whose extra, under the key "", holds a page
 * address, then checks that the screen's web view loaded exactly that address. It then sends two
 * key presses straight to onKeyDown: volume up must leave the screen open and back must finish it.
 * The port 9 address on the local host means no real page comes back, so only the requested
 * address is checked.
 */
package cn.pelderix.meetoftuhao.module.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.module.date.activity.GiftbenefitsActivity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gift benefits page shows the address the reply screen hands it; other keys leave it open, back closes it. */
@RunWith(RobolectricTestRunner.class)
public class GiftbenefitsJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsTheGivenPageAndBackCloses() {
        String url = "http://127.0.0.1:9/gifts";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftbenefitsActivity.class).putExtra("", url);
        GiftbenefitsActivity activity = Robolectric.buildActivity(GiftbenefitsActivity.class, intent).setup().get();

        WebView web = activity.findViewById(R.id.webview);
        // The shadow records the last address passed to the web view, whether or not the page
        // loads.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // a key other than back (volume) keeps the page open
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // isFinishing turns true once back calls finish on the activity.
        assertTrue(activity.isFinishing());
    }
}

/*
 * Shows a message box on a plain activity, then checks its text, both showing flags and the
 * confirm callback after a button click.
 */
package cn.pelderix.meetoftuhao.module.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message box shows its message, is known to be up while shown (incoming calls wait for it), and its button
 * closes it and confirms.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageDialogTest {

    @Test
    public void confirmClosesTheBoxAndCallsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array gives the anonymous listener a counter it can change, which a local
        // int would not allow.
        final int[] confirmed = { 0 };
        MessageDialog dialog = new MessageDialog(activity);
        dialog.setMessage("m");
        dialog.setListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        });
        dialog.show();
        // isShowing is a static flag on the class, set while a box is up, separate from the
        // Dialog's own isShowing() checked below.
        assertTrue(MessageDialog.isShowing);
        assertEquals("m", ((TextView) dialog.findViewById(R.id.message_dialog_msg_tx)).getText().toString());

        dialog.findViewById(R.id.message_dialog_confirm_btn).performClick();
        // Both flags must clear on the button click alone, with no dismiss call from the test.
        assertFalse(dialog.isShowing());
        assertFalse(MessageDialog.isShowing);
        // Exactly one confirm per click.
        assertEquals(1, confirmed[0]);
    }
}

/*
 * Covers my home page's links to the photo wall, the full-size picture and the profile editor, the
 * editor's refusal to save an empty profile, its save and back paths, and the picture picker's
 * shrinking of large files. Tests sign in through the static MyApplication.currentUser, cleared
 * after each test. Answers to posts are handed straight to the activities' callbacks. The picker
 * test writes random-noise PNGs to temp files, runs SelectImgActivity on each and compares the
 * returned path with the one given.
 */
package cn.pelderix.meetoftuhao.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.module.user.activity.SelectImgActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;
import javax.imageio.ImageIO;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.module.base.activity.ImageDetailActivity;
import cn.pelderix.meetoftuhao.module.date.view.ConfirmDialog;
import cn.pelderix.meetoftuhao.module.user.activity.MeHomeActivity;
import cn.pelderix.meetoftuhao.module.user.activity.PersonalDetailsEditorActivity;
import cn.pelderix.meetoftuhao.module.user.activity.VideoAndPhotoActivity;
import cn.pelderix.meetoftuhao.parser.JsonParser;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import frame.upload.HttpResponse;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void signOut() {
        MyApplication.currentUser = null;
    }

    @Test
    public void myHomeOpensPhotosAndTheEditorWhichRefusesAnEmptyProfile() throws Exception {
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
        MeHomeActivity home = Robolectric.buildActivity(MeHomeActivity.class).setup().get();

        home.findViewById(R.id.personal_me_home_picture_wall_ll).performClick();
        // The photo wall is started for a result, so it is read through
        // getNextStartedActivityForResult rather than getNextStartedActivity.
        assertEquals(VideoAndPhotoActivity.class.getName(),
                shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // my picture opens full size; its addresses share one hidden extra key, so none arrives and it closes
        home.findViewById(R.id.user_me_home_personal_detail_head_iv).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ImageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(Robolectric.buildActivity(ImageDetailActivity.class, detail).setup().get().isFinishing());

        home.findViewById(R.id.user_me_home_edit_img).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalDetailsEditorActivity.class.getName(), next.getComponent().getClassName());
        PersonalDetailsEditorActivity editor =
                Robolectric.buildActivity(PersonalDetailsEditorActivity.class, next).setup().get();
        // Opening the editor asks the server for the birthday options.
        assertNotNull(server.await(Constants.instance.birthdayOptionsUrl));
        // the log-in left no nickname and the sex label is a hidden string: saving is refused, both rows marked
        int toasts = ShadowToast.shownToastCount();
        // The toast count is read before the click, so the check below proves exactly one new
        // toast.
        editor.findViewById(R.id.personaldetail_editor_finish_ll).performClick();
        server.settle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Marked rows are checked through the resource id their background drawable was created
        // from.
        assertEquals(R.drawable.interface_error_bg, shadowOf(
                editor.findViewById(R.id.personaldetail_editor_sex_rl).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.interface_error_bg, shadowOf(
                editor.findViewById(R.id.personaldetail_editor_nickname_rl).getBackground()).getCreatedFromResId());
        // Recorded requests hold the path without the base prefix, hence the cut.
        String update = Constants.instance.updateProfileUrl.substring(Constants.basePrefix.length());
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals(update)));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void aPictureOver200KbIsShrunkToANewFileAndASmallOneHandedBackAsItIs() throws Exception {
        // Random RGB pixels barely compress. A 400-pixel square holds 160,000 pixels, about 480 KB
        // raw, so its PNG lands well over 200 KB, while a 40-pixel square holds 1,600 pixels,
        // about 5 KB, and stays under it.
        File big = noise(400), small = noise(40);
        assertTrue(big.length() > 200 * 1024 && small.length() < 200 * 1024);
        // A picture under the limit comes back with its own path.
        assertEquals(small.getPath(), picked(small));
        String shrunk = picked(big);
        // A picture over the limit comes back as a different, non-empty file.
        assertNotEquals(big.getPath(), shrunk);
        assertTrue(new File(shrunk).length() > 0);
    }

    /** Opens the picker as the date screen does, waits for its work, confirms: the path it hands back. */
    private String picked(File picture) throws Exception {
        // The picture's path goes in as an extra, as the date screen starts the picker.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectImgActivity.class)
                .putExtra(StringDecoder.decode(""), picture.getPath());
        SelectImgActivity select = Robolectric.buildActivity(SelectImgActivity.class, intent).setup().get();
        // The picker's work finishes off the main thread while the progress bar shows. Each pass
        // sleeps 50 ms to let that work run, then idles the main looper to deliver what it posted,
        // for at most 100 passes or about 5 seconds.
        for (int i = 0; i < 100 && select.findViewById(R.id.select_img_pb).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The confirm button sets the result, which the shadow holds as the result intent.
        select.findViewById(R.id.selectimg_btn2).performClick();
        return shadowOf(select).getResultIntent().getStringExtra(StringDecoder.decode(""));
    }

    private static File noise(int side) throws Exception {
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        // Seeding with the side length makes each picture the same on every run.
        Random random = new Random(side);
        for (int x = 0; x < side; x++) {
            for (int y = 0; y < side; y++) {
                image.setRGB(x, y, random.nextInt());
            }
        }
        File file = File.createTempFile("picture", ".png");
        // The temp file is removed when the JVM exits.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void savingTheProfileOfAUserWithNoNicknameStoredClosesTheEditor() throws Exception {
        // the log-in leaves no nickname; the save's good answer is handed over (posts fail here on the hidden charset)
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
        // Built without an intent, as the editor opened on its own.
        PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
        // The save's answer is given to the callback directly, with the request code passed here.
        editor.onResponse(new HttpResponse("{\"\":{\"\":7}}"), 112);
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backFromTheEditorAsksToSaveAndDiscardingCloses() throws Exception {
        MyApplication.currentUser = JsonParser.parseUser2(new JSONObject("{\"\":{\"\":7}}"));
        PersonalDetailsEditorActivity editor = Robolectric.buildActivity(PersonalDetailsEditorActivity.class).setup().get();
        editor.findViewById(R.id.personaldetails_back_ly).performClick();
        // The back click shows a confirm dialog instead of closing the editor, and the dialog is
        // taken as the latest one shown.
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.discardButton.performClick();
        assertTrue(editor.isFinishing());
    }
}

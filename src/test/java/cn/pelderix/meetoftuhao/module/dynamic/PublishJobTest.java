/*
 * Hands text, picture and video dynamics to PublishManager.submit against the ServerRule's stub
 * server, then checks which addresses are asked for and the state each dynamic ends in. It also
 * checks the upload-state list that a failed dynamic leads to. Two more tests cover the publish
 * screen sending a user on to bind an invitation code, and the image loader's cache path in the
 * picture preview. PublishManager.queue and MyApplication.currentUser are static, so every test
 * starts and ends by resetting them.
 */
package cn.pelderix.meetoftuhao.module.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.ServerRule;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.config.Constants;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicShowStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicUploadStateActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.PublishDynamicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishImgFileBean;
import cn.pelderix.meetoftuhao.module.dynamic.bean.PublishStateBean;
import cn.pelderix.meetoftuhao.module.dynamic.publish.ImageLoader;
import cn.pelderix.meetoftuhao.module.dynamic.publish.PublishManager;
import cn.pelderix.meetoftuhao.module.user.activity.BindInvitationCodeActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import java.io.File;
import java.lang.ref.SoftReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/**
 * A dynamic is handed to PublishManager as the publish button hands it (past its invitation-code check the
 * publish screen can't open here: MyApplication.deviceInfo is never set, PublishDynamicActivity.java:122). Every post
 * fails before its body leaves (hidden charset, HttpRequester.java:384), so each upload ends as a failed one.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void signOut() {
        MyApplication.currentUser = null;
        PublishManager.queue.clear();
    }

    @Before
    public void signIn() {
        User me = new User();
        me.setUserId(7L);
        MyApplication.currentUser = me;
        PublishManager.queue.clear();
    }

    /**
     * Builds a dynamic for submit: type 0 is text only, 1 carries pictures and 2 a video file, as
     * the tests below use them. Each dynamic gets an empty tag list rather than none.
     */
    private static PublishStateBean state(int type, String content) {
        PublishStateBean state = new PublishStateBean();
        state.setType(type);
        state.setContent(content);
        state.setTags(new ArrayList<String>());
        return state;
    }

    /**
     * State 0 means the dynamic is still in progress, and each settle lets the stub server and the
     * upload work move on. The cap of 30 rounds means a stuck upload ends the wait and fails the
     * assertions that follow, instead of hanging the test.
     */
    private void settleUntilDone(PublishStateBean state) throws InterruptedException {
        for (int i = 0; i < 30 && state.getState() == 0; i++) {
            server.settle();
        }
    }

    @Test
    public void failedTextDynamicIsListedAsFailed() throws Exception {
        // a screen that shows the publish state (VideoAndPhotoActivity's base) is in front while the upload runs
        DynamicShowStateActivity shower = Robolectric.buildActivity(DynamicShowStateActivity.class).setup().get();
        PublishStateBean state = state(0, "hello");
        PublishManager.submit(state);
        assertNotNull(server.await(Constants.instance.publishUrl));
        settleUntilDone(state);
        // The failed upload's outcome reaches the showing screen through the main looper, so the
        // looper is idled before the started activity is read.
        ShadowLooper.idleMainLooper();

        Intent next = shadowOf(shower).getNextStartedActivity();
        assertEquals(DynamicUploadStateActivity.class.getName(), next.getComponent().getClassName());
        DynamicUploadStateActivity activity = Robolectric.buildActivity(DynamicUploadStateActivity.class, next).setup().get();
        ListView list = activity.findViewById(R.id.dynamic_upload_state_listview);
        // A ListView makes its rows only during layout, so it is measured and laid out before its
        // first child is read. The row must show the text and the icon of a text dynamic.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        View row = list.getChildAt(0);
        assertEquals("hello", ((TextView) row.findViewById(R.id.upload_state_item_text_tx)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.upload_state_item_text_icon).getVisibility());
    }

    @Test
    public void mediaIsUploadedBeforePublishingAndAFailedUploadStopsIt() throws Exception {
        File file = File.createTempFile("media", ".jpg");
        file.deleteOnExit();
        // Both dynamics point at this 2048-byte file, so each has an existing, non-empty file to
        // upload.
        Files.write(file.toPath(), new byte[2048]);
        PublishStateBean pictures = state(1, "");
        PublishImgFileBean image = new PublishImgFileBean();
        image.setPath(file.getPath());
        List<PublishImgFileBean> images = new ArrayList<>();
        images.add(image);
        pictures.setImages(images);
        PublishStateBean video = state(2, "");
        video.setFilePath(file.getPath());

        PublishManager.submit(pictures);
        PublishManager.submit(video);
        // The picture dynamic is submitted first, so the first address asked for is the picture
        // upload.
        assertNotNull(server.await(Constants.instance.uploadPictureUrl));
        settleUntilDone(pictures);
        settleUntilDone(video);
        assertEquals(2, pictures.getState());
        assertEquals(2, video.getState());
        // request.path is relative to Constants.basePrefix. Every recorded request, the video's
        // included, went to the picture upload address, so neither dynamic reached its publish
        // step once its upload had failed.
        for (StubServer.Request request : server.requests()) {
            assertEquals(Constants.instance.uploadPictureUrl, Constants.basePrefix + request.path);
        }
        // Both failed dynamics stay in the queue, which is why the queue is cleared around each
        // test.
        assertEquals(2, PublishManager.queue.size());
    }

    @Test
    public void userWithoutInvitationCodeIsSentToBindOne() {
        // as HomeActivity's publish button opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class);
        // The one extra that the home page's publish button adds, with key and value read through
        // StringDecoder. The user from signIn carries only an id.
        intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        PublishDynamicActivity activity = Robolectric.buildActivity(PublishDynamicActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(BindInvitationCodeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retryWhosePicturesAreUploadedAlreadyIsPublished() throws Exception {
        // a retry of a dynamic whose picture went up on the first try: only its publish is left
        PublishStateBean pictures = state(1, "");
        PublishImgFileBean image = new PublishImgFileBean();
        // The url marks the picture as uploaded on the earlier try, so the first address the
        // server is asked for is the publish itself.
        image.setPath("/sdcard/a.jpg");
        image.setUrl("pic/a.jpg");
        List<PublishImgFileBean> images = new ArrayList<>();
        images.add(image);
        pictures.setImages(images);

        PublishManager.submit(pictures);
        assertNotNull(server.await(Constants.instance.publishUrl));
    }

    @Test
    public void previewOfAPictureLoadedAlreadyDropsItsLoadingMark() {
        // the publish screen's preview (PhotoDetailDialog) of a picture that its grid has loaded already
        View page = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.yh_user_photo_detail_page_item, null);
        ImageView loading = page.findViewById(R.id.yh_user_photo_detail_item_loading);
        // bitmapCache is static and keyed by path, so the preloaded 1 x 1 bitmap is what the
        // loader finds for this path. The cache is cleared right after so no other test sees the
        // entry.
        ImageLoader.bitmapCache.put("/sdcard/a.jpg", new SoftReference<>(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        new ImageLoader("/sdcard/a.jpg", "", loading).loadBitmap(new ImageView(RuntimeEnvironment.getApplication()), 10, 10);
        // Idling runs any work the loader handed to the main thread before the loading mark is
        // checked.
        ShadowLooper.idleMainLooper();
        ImageLoader.bitmapCache.clear();
        assertEquals(View.GONE, loading.getVisibility());
    }
}

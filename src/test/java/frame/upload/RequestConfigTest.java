package frame.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import frame.FrameTestApp;
import frame.handler.SimpleRequestHandler;
import frame.http.FrameCallback;
import frame.http.FrameUtils;

import java.io.File;
import java.io.FileWriter;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * Sending a request: a RequestConfig sent by a page runs its handler in the background and hands the server's answer
 * to the page's onResponse with the request code, a request that fails reaches onRequestFailed, and a page that is
 * gone (its tasks released) gets nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameTestApp.class)
public class RequestConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;

    static class Page implements FrameCallback {
        HttpResponse response;
        int code;
        int failed;

        @Override
        public void onResponse(HttpResponse response, int requestCode) {
            this.response = response;
            this.code = requestCode;
        }

        @Override
        public void onRequestFailed(int requestCode) {
            failed = requestCode;
        }
    }

    @Before
    public void startServer() throws Exception {
        FileWriter w = new FileWriter(new File(tmp.getRoot(), "list.json"));
        w.write("{\"status\":0,\"items\":[1,2]}");
        w.close();
        server = StubServer.start(0, tmp.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private RequestConfig request(String url) {
        RequestConfig config = new RequestConfig(url);
        config.setHandlerClass(SimpleRequestHandler.class);
        return config;
    }

    /** Runs the main thread's messages until the answer is in (the request itself runs on its own thread). */
    private static void settle(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void answerReachesOnResponseWithItsRequestCode() throws Exception {
        Page page = new Page();
        request("http://127.0.0.1:" + server.port() + "/list").send(page, 21);
        settle(() -> page.response != null);
        assertEquals(21, page.code);
        assertEquals(2, page.response.getJson().optJSONArray("items").length());
    }

    @Test
    public void failedRequestReachesOnRequestFailedAndReleasedPageGetsNothing() throws Exception {
        StubServer closed = StubServer.start(0, tmp.getRoot());
        closed.stop();
        Page page = new Page();
        request("http://127.0.0.1:" + closed.port() + "/list").send(page, 22);
        settle(() -> page.failed != 0);
        assertEquals(22, page.failed);

        Page gone = new Page();
        request("http://127.0.0.1:" + server.port() + "/list").send(gone, 23);
        // the answer is on its way to the main thread when the page goes
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(25);
        }
        FrameUtils.unregister(gone);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(gone.response);
    }
}

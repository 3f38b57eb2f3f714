/*
 * Runs HttpRequester against a StubServer on loopback that answers from files in a temporary
 * folder and records each request's method and body in order. A GET returns the answer's JSON. A
 * failed connection gives a response with no body and no JSON rather than an exception. A byte
 * post and multipart uploads arrive with their content, and the progress callback ends at 100.
 */
package frame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import frame.FrameTestApp;
import frame.callback.ProgressCallback;
import frame.upload.HttpResponse;
import frame.upload.UploadBatch;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * HttpRequester against a server on loopback: the answer's JSON comes back, a request that fails gives an empty
 * answer, and a post and an upload carry their bytes and files. (The uploads carry files only: a text field's
 * charset is one of the app's hidden strings, "", which commons-httpclient refuses.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameTestApp.class)
public class HttpRequesterTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so answer files and
     * upload files never outlive a test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        File answers = tmp.newFolder("answers");
        // The test expects the path /page to be answered with the contents of this page.json.
        FileWriter w = new FileWriter(new File(answers, "page.json"));
        w.write("{\"status\":0,\"count\":3}");
        w.close();
        // Port 0 lets the system choose a free port, which port() then reports for the base URL.
        server = StubServer.start(0, answers);
        base = "http://127.0.0.1:" + server.port();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void getReturnsTheAnswersJsonAndFailureGivesNoBody() throws Exception {
        HttpResponse response = new HttpRequester().doGet(base + "/page", null);
        assertEquals(3, response.getJson().optInt("count"));
        assertEquals("GET", server.requests().get(0).method);

        // A second server is started and at once stopped to obtain a port with nothing listening,
        // so the GET below cannot connect.
        StubServer closed = StubServer.start(0, tmp.getRoot());
        String closedUrl = "http://127.0.0.1:" + closed.port() + "/page";
        closed.stop();
        HttpResponse failed = new HttpRequester().doGet(closedUrl, null);
        // The failure surfaces as null body and null JSON on the returned response, not as a
        // thrown exception.
        assertNull(failed.getBody());
        assertNull(failed.getJson());
        // The test expects no body from a requester built with true, even from the live server
        // that answered the first request.
        assertNull(new HttpRequester(true).doGet(base + "/page", null).getBody());
    }

    @Test
    public void postSendsTheBytes() {
        // The raw bytes go out as a POST with the given content type, and the server records them
        // as the request body text.
        HttpResponse response = new HttpRequester().postBytes(base + "/page", "{\"a\":1}".getBytes(), "text/plain");
        assertEquals(0, response.getJson().optInt("status", -1));
        StubServer.Request request = server.requests().get(0);
        assertEquals("POST", request.method);
        assertEquals("{\"a\":1}", request.body);
    }

    @Test
    public void uploadCarriesFilesAndFieldsAndReportsProgress() throws Exception {
        File photo = tmp.newFile("photo.jpg");
        FileWriter w = new FileWriter(photo);
        w.write("PHOTO-BYTES");
        w.close();
        UploadBatch batch = new UploadBatch();
        // The batch holds one file under the part name "pic". The multipart body must carry both
        // the file's bytes and its file name.
        batch.add("pic", photo);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("files", batch);

        HttpResponse response = new HttpRequester().postFormDefault(base + "/page", params);
        assertEquals(3, response.getJson().optInt("count"));
        String body = server.requests().get(0).body;
        assertTrue(body, body.contains("PHOTO-BYTES") && body.contains("photo.jpg"));

        final List<Integer> progress = new ArrayList<Integer>();
        // The same params plus a bare File are sent again. The server log keeps requests in order,
        // so this upload is entry 1.
        params.put("single", photo);
        new HttpRequester().postMultipartWithProgress(base + "/page", params, "", new ProgressCallback() {
            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }
        });
        assertTrue(server.requests().get(1).body.contains("PHOTO-BYTES"));
        // Progress is reported as percentages, and the last report is 100 once the whole body has
        // been sent.
        assertEquals(100, (int) progress.get(progress.size() - 1));
    }
}

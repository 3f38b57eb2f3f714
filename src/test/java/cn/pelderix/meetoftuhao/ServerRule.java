package cn.pelderix.meetoftuhao;

import cn.pelderix.meetoftuhao.config.Constants;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;
import stubserver.StubServer;

/**
 * Test support: the server stand-in on a free loopback port, answering from files that the test writes, with
 * Constants' base address pointed at it (the one setting that the app reads for its server) while the test runs.
 */
public class ServerRule extends ExternalResource {
    private File answers;
    private StubServer server;
    private String basePrefix;
    private Constants constants;

    @Override
    protected void before() throws IOException {
        basePrefix = Constants.basePrefix;
        constants = Constants.instance;
        answers = Files.createTempDirectory("answers").toFile();
        server = StubServer.start(0, answers);
        Constants.basePrefix = "http://127.0.0.1:" + server.port();
        Constants.instance = new Constants();
    }

    @Override
    protected void after() {
        server.stop();
        Constants.basePrefix = basePrefix;
        Constants.instance = constants;
        delete(answers);
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** The server answers requests to the path of this URL with this JSON. */
    public void answer(String url, String json) throws IOException {
        String path = url.substring(Constants.basePrefix.length());
        File file = new File(answers, (path.isEmpty() || path.equals("/") ? "/index" : path) + ".json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    public List<StubServer.Request> requests() {
        return server.requests();
    }

    /** Waits (running the main looper) until a request for this URL came, and returns it; null after 5 s. */
    public StubServer.Request await(String url) throws InterruptedException {
        String path = url.substring(Constants.basePrefix.length());
        for (int i = 0; i < 100; i++) {
            for (StubServer.Request r : new ArrayList<>(server.requests())) {
                if (r.path.equals(path)) {
                    ShadowLooper.idleMainLooper();
                    return r;
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper for a while, so that answers that are on their way are handed back. */
    public void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper();
    }
}

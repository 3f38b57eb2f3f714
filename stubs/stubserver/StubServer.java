// Stand-in for the app's own server (the addresses in Constants): a small HTTP server on a loopback port. It
// logs each request and answers it with the JSON file that the run gives for the request's path, or {} when
// there is none: the answer to /a/b is <answers>/a/b.json, the answer to / is <answers>/index.json.
// Start it from a test with StubServer.start(port, answersDir) (port 0 takes a free one), or on its own with
//   java stubserver.StubServer [port [answersDir]]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class StubServer {

    /** One request as the server got it. */
    public static class Request {
        public final String method;
        public final String path;
        public final String query;
        public final String body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    private final HttpServer server;
    private final File answersDir;
    private final List<Request> requests = new ArrayList<Request>();

    private StubServer(int port, File answersDir) throws IOException {
        this.answersDir = answersDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    public static StubServer start(int port, File answersDir) throws IOException {
        StubServer stub = new StubServer(port, answersDir);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The requests logged so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        synchronized (requests) {
            requests.add(request);
        }
        System.out.println("stubserver: " + request);
        byte[] body = answerFor(path);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The file given for the path, or {} when there is none (or the path leads out of the answers folder). */
    private byte[] answerFor(String path) throws IOException {
        String name = path.replaceAll("^/+|/+$", "");
        File file = new File(answersDir, (name.isEmpty() ? "index" : name) + ".json");
        boolean inside = file.getCanonicalPath().startsWith(answersDir.getCanonicalPath() + File.separator);
        if (inside && file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        return "{}".getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File answers = new File(args.length > 1 ? args[1] : ".");
        StubServer stub = start(port, answers);
        System.out.println("stubserver: listening on 127.0.0.1:" + stub.port() + ", answers from " + answers.getAbsolutePath());
    }
}

// Stand-in for the app's backend (not the real service): a small HTTP server on the JDK's own
// com.sun.net.httpserver that answers the app's /renren-api/api/ calls from the data files in
// stubs/server/data and serves the pages, PDFs, images and the OAID certificate those answers name.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.core.utils.Const;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Binds to the host and port of {@link Const#BASE_URL}. POSTs under {@value #API_PREFIX} go to
 * {@link StubApi}; GETs of /pages/, /pdf/, /img/ and /oaid/ return the data files of the same
 * path; everything else is 404.
 */
public class StubServer {

    static final String API_PREFIX = "/renren-api/api/";

    /** Data folders whose files are served as they are. */
    private static final List<String> PUBLIC_DIRS = Arrays.asList("pages", "pdf", "img", "oaid");

    private static StubServer running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final StubData data;
    private final StubApi api;

    private StubServer(InetSocketAddress address) throws IOException {
        data = new StubData(baseUrl());
        api = new StubApi(data);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(address, 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts the server on the address of Const.BASE_URL; while one is running in this JVM, returns
     * that one.
     */
    public static synchronized StubServer start() {
        if (running == null) {
            URI uri = URI.create(baseUrl());
            try {
                running = new StubServer(new InetSocketAddress(uri.getHost(), uri.getPort()));
            } catch (IOException e) {
                throw new UncheckedIOException("stub server cannot bind " + uri, e);
            }
        }
        return running;
    }

    public void stop() {
        synchronized (StubServer.class) {
            server.stop(0);
            executor.shutdownNow();
            if (running == this) {
                running = null;
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub server on " + baseUrl() + " (data " + StubData.findDataDir()
                + ", store " + StubData.storeDir() + ")");
        Thread.currentThread().join();
    }

    static String baseUrl() {
        String url = Const.BASE_URL;
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith(API_PREFIX)) {
                if (!"POST".equals(method)) {
                    sendText(ex, 405, "method not allowed");
                    return;
                }
                JSONObject body;
                try {
                    body = readBody(ex);
                } catch (JSONException e) {
                    sendJson(ex, 400, StubApi.fail(400, "请求体不是JSON对象"));
                    return;
                }
                Map<String, Object> result = api.call(path.substring(API_PREFIX.length()), body,
                        ex.getRequestHeaders().getFirst("token"));
                if (result == null) {
                    sendText(ex, 404, "not found");
                } else {
                    sendJson(ex, 200, result);
                }
            } else {
                Path file = publicFile(path);
                if (file == null) {
                    sendText(ex, 404, "not found");
                } else if (!"GET".equals(method)) {
                    sendText(ex, 405, "method not allowed");
                } else {
                    send(ex, 200, contentType(file), Files.readAllBytes(file));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                sendJson(ex, 500, StubApi.fail(500, String.valueOf(e)));
            } catch (IOException ignored) {
                // the answer had already begun
            }
        } finally {
            ex.close();
        }
    }

    private static JSONObject readBody(HttpExchange ex) throws IOException {
        byte[] bytes;
        try (InputStream in = ex.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JSONObject();
        }
        JSONObject body = JSON.parseObject(text);
        return body == null ? new JSONObject() : body;
    }

    /** The data file for a GET path like /pdf/k1_3.pdf, or null when there is none. */
    private Path publicFile(String path) {
        String[] parts = path.split("/", 3);
        if (parts.length < 3 || !PUBLIC_DIRS.contains(parts[1]) || parts[2].isEmpty()) {
            return null;
        }
        Path dir = data.dir().resolve(parts[1]).normalize();
        Path file = dir.resolve(parts[2]).normalize();
        return file.startsWith(dir) && Files.isRegularFile(file) ? file : null;
    }

    private static String contentType(Path file) {
        String name = file.getFileName().toString();
        if (name.endsWith(".html")) {
            return "text/html; charset=utf-8";
        } else if (name.endsWith(".pdf")) {
            return "application/pdf";
        } else if (name.endsWith(".png")) {
            return "image/png";
        }
        return "text/plain; charset=utf-8";
    }

    private static void sendJson(HttpExchange ex, int status, Map<String, Object> result) throws IOException {
        byte[] bytes = JSON.toJSONString(result, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        send(ex, status, "application/json; charset=utf-8", bytes);
    }

    private static void sendText(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}

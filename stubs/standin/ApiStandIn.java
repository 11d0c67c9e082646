// Stand-in for the app's backend API (the server whose base URL the panel hands out): a small HTTP
// server on 127.0.0.1 with an in-memory store seeded from stubs/standin/seed.json. Each area of the
// app registers its endpoints (the paths RetrofitApiInterface names) in its own class of this package.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiStandIn {

    public interface Endpoint {
        Reply handle(Req req) throws Exception;
    }

    /** One request: its form fields (urlencoded or multipart), its uploaded files and the caller's address. */
    public static final class Req {
        public final String path;
        public final String ip;
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Req(String path, String ip) {
            this.path = path;
            this.ip = ip;
        }

        public String get(String name) {
            String v = form.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name, int fallback) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public static final class Reply {
        public final int code;
        public final Object body;

        public Reply(int code, Object body) {
            this.code = code;
            this.body = body;
        }

        public static Reply ok(Object body) {
            return new Reply(200, body);
        }
    }

    public final Store store;
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();

    public ApiStandIn(int port, String seedFile) throws IOException {
        store = Store.load(seedFile);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::api);
        AccountApi.register(this);
        HomeApi.register(this);
        CourseApi.register(this);
        TicketApi.register(this);
        QuestionApi.register(this);
        DiscussApi.register(this);
        WalletApi.register(this);
        server.start();
    }

    public ApiStandIn(int port) throws IOException {
        this(port, System.getProperty("standin.seed", "stubs/standin/seed.json"));
    }

    public void on(String name, Endpoint endpoint) {
        endpoints.put(name, endpoint);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The API base URL the app keeps (ClsSharedPreference.setApiUrl). */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public void stop() {
        server.stop(0);
    }

    private void api(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        if (ex.getRequestMethod().equals("GET")) {
            // Files live beside the API (Global.BASE_URL_FILE is the API URL).
            byte[] data = store.file(name);
            send(ex, data == null ? 404 : 200, data == null ? new byte[0] : data, "application/octet-stream");
            return;
        }
        Req req = new Req(name, ex.getRemoteAddress().getAddress().getHostAddress());
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        parseQuery(ex.getRequestURI().getRawQuery(), req.form);
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), req);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), req.form);
        }
        Endpoint endpoint = endpoints.get(name);
        Reply reply;
        try {
            reply = endpoint == null ? new Reply(404, null) : endpoint.handle(req);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, null);
        }
        System.out.println("[api stand-in] " + name + " " + req.form.keySet() + " -> " + reply.code);
        send(ex, reply.code, reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8),
                "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int code, byte[] data, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req req) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int n = head.indexOf("name=\"");
            if (n < 0) continue;
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=\"")) {
                req.files.put(name, bytes);
            } else {
                req.form.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}

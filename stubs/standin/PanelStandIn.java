// Stand-in for the activation panel (Splash's BASE_URL): answers check_active, and always refuses it,
// so the app's activation check stays in force.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class PanelStandIn {
    public static final String REFUSAL = "این نسخه از برنامه فعال نیست";
    private final HttpServer server;

    public PanelStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            boolean known = ex.getRequestURI().getPath().endsWith("/check_active");
            byte[] body = ("{\"data\":{\"status\":0,\"base_url\":\"\",\"msg\":\"" + REFUSAL + "\"}}").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            try (OutputStream out = ex.getResponseBody()) {
                if (known) out.write(body);
            }
        });
        server.start();
    }

    /** Splash's BASE_URL for this panel (the "panel.url" system property). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/v1/";
    }

    public void stop() {
        server.stop(0);
    }
}

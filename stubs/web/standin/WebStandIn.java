/*
 * Stand-in for the web, which this machine cannot reach: a small HTTP server on this machine that
 * serves the station's files (stubs/web/files: banners, streams, the station's artist JSON).
 * Tests and the start command run it; every address in the station's data points at it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class WebStandIn {
    public static final int PORT = 8642;
    private static final Path FILES = Paths.get("stubs", "web", "files").toAbsolutePath().normalize();
    // Each Robolectric sandbox loads its own copy of this class: the running server is kept in the
    // JVM's system properties so that every copy sees it.
    private static final String SERVER = "standin.server";

    private WebStandIn() {
    }

    public static synchronized void start() throws IOException {
        if (System.getProperties().get(SERVER) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", WebStandIn::serveFile);
        server.start();
        System.getProperties().put(SERVER, server);
    }

    public static synchronized void stop() {
        HttpServer server = (HttpServer) System.getProperties().remove(SERVER);
        if (server != null) {
            server.stop(0);
        }
    }

    private static void serveFile(HttpExchange exchange) throws IOException {
        Path file = FILES.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
        if (!file.startsWith(FILES) || !Files.isRegularFile(file)) {
            reply(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = file.getFileName().toString();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".wav") ? "audio/wav" : "application/json";
        reply(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

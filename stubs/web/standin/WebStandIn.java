/*
 * Stand-in for the web, which this machine cannot reach: a small HTTP server on this machine that
 * serves the station's files (stubs/web/files: banners, streams, the station's artist JSON) and
 * answers the two APIs that FetchArtistJSON calls, LastFM 2.0 (artist.getinfo, track.getInfo) and
 * iTunes search, from the data file stubs/web/music.json. Tests and the start command run it;
 * every address in the station's data points at it, and once it runs, this JVM sends requests for
 * the LastFM and iTunes hosts (http and https) to it.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WebStandIn {
    public static final int PORT = 8642;
    private static final Path FILES = Paths.get("stubs", "web", "files").toAbsolutePath().normalize();
    // Each Robolectric sandbox loads its own copy of this class: the running server is kept in the
    // JVM's system properties so that every copy sees it.
    private static final String SERVER = "standin.server";
    private static final String HOSTS_SENT_HERE = "standin.hosts";
    private static final List<String> API_HOSTS = Arrays.asList("ws.audioscrobbler.com", "itunes.apple.com");
    private static final Path MUSIC = Paths.get("stubs", "web", "music.json").toAbsolutePath();
    private static final String[] LASTFM_IMAGE_SIZES = {"small", "medium", "large", "extralarge"};

    private WebStandIn() {
    }

    public static synchronized void start() throws IOException {
        if (System.getProperties().get(SERVER) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", WebStandIn::serveFile);
        server.createContext("/2.0/", WebStandIn::answerLastFM);
        server.createContext("/search", WebStandIn::answerITunes);
        server.start();
        System.getProperties().put(SERVER, server);
        sendApiHostsHere();
    }

    // The URL stream handler factory can be set once per JVM; its handler uses only java.* types,
    // and the JDK's own handlers, captured by URLs made before it is set.
    private static void sendApiHostsHere() throws IOException {
        if (System.getProperty(HOSTS_SENT_HERE) != null) {
            return;
        }
        final URL jdkHttp = new URL("http://localhost/");
        final URL jdkHttps = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (API_HOSTS.contains(url.getHost())) {
                    return new URL(jdkHttp, "http://localhost:" + PORT + url.getFile()).openConnection();
                }
                return new URL(protocol.equals("http") ? jdkHttp : jdkHttps, url.toString()).openConnection();
            }
        });
        System.setProperty(HOSTS_SENT_HERE, "true");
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

    /** The query's parameters; names arrive URL-encoded in UTF-8. */
    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            parameters.put(nameAndValue[0], nameAndValue.length < 2 ? "" : URLDecoder.decode(nameAndValue[1], "UTF-8"));
        }
        return parameters;
    }

    private static JSONObject music() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(MUSIC), StandardCharsets.UTF_8));
    }

    /** The entry of the list whose key matches the name in any letter case, or null. */
    private static JSONObject named(JSONArray list, String key, String name) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equalsIgnoreCase(name)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray lastFMImages(String imageStem) throws JSONException {
        JSONArray images = new JSONArray();
        for (String size : LASTFM_IMAGE_SIZES) {
            images.put(new JSONObject().put("#text", imageStem + "_" + size + ".png").put("size", size));
        }
        return images;
    }

    private static void answerLastFM(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> parameters = query(exchange);
            String method = parameters.getOrDefault("method", "");
            JSONObject artist = named(music().getJSONArray("lastfm"), "name", parameters.get("artist"));
            JSONObject track = artist == null ? null : named(artist.getJSONArray("tracks"), "name", parameters.get("track"));
            JSONObject answer;
            if (parameters.getOrDefault("api_key", "").isEmpty()) {
                answer = new JSONObject().put("error", 10).put("message", "Invalid API key");
            } else if (method.equalsIgnoreCase("artist.getinfo") && artist != null) {
                answer = new JSONObject().put("artist", new JSONObject().put("name", artist.getString("name"))
                        .put("image", lastFMImages(artist.getString("image"))));
            } else if (method.equalsIgnoreCase("track.getInfo") && track != null) {
                answer = new JSONObject().put("track", new JSONObject().put("name", track.getString("name"))
                        .put("album", new JSONObject().put("image", lastFMImages(track.getString("album")))));
            } else {
                answer = new JSONObject().put("error", 6).put("message", artist == null ? "The artist you supplied could not be found" : "Track not found");
            }
            reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void answerITunes(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> parameters = query(exchange);
            String term = parameters.getOrDefault("term", "").toLowerCase(Locale.ROOT);
            // The limit is not capped here, while iTunes allows at most 200.
            int limit = Integer.parseInt(parameters.getOrDefault("limit", "50"));
            JSONArray albums = music().getJSONArray("itunes");
            JSONArray results = new JSONArray();
            for (int i = 0; i < albums.length() && results.length() < limit; i++) {
                // Matches the term only as a substring of artistName. The iTunes search also
                // matches titles and other fields.
                if (!term.isEmpty() && albums.getJSONObject(i).getString("artistName").toLowerCase(Locale.ROOT).contains(term)) {
                    results.put(albums.getJSONObject(i));
                }
            }
            JSONObject answer = new JSONObject().put("resultCount", results.length()).put("results", results);
            reply(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

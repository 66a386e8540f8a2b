/*
 * Keeps one version string per package in a concurrent map shared by all requests; any method
 * other than POST is treated as a lookup, and every answer is a JSON object sent with its exact
 * byte length.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app store's version service (/app/version): a release publishes a version of a
 * package with POST {"package": ..., "latestVersion": ...}; GET /app/version?package=... answers
 * {"latestVersion": ...} for the last one published, or 404 when none was.
 */
final class AppUpdateService implements HttpHandler {

    private final Gson gson = new Gson();
    private final Map<String, String> published = new ConcurrentHashMap<>();

    static void register(HttpServer server) {
        server.createContext("/app/version", new AppUpdateService());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        int status;
        JsonObject body = new JsonObject();
        if ("POST".equals(ex.getRequestMethod())) {
            JsonObject in = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            published.put(in.get("package").getAsString(), in.get("latestVersion").getAsString());
            status = 200;
        } else {
            String query = ex.getRequestURI().getQuery();
            String pkg = query != null && query.startsWith("package=") ? query.substring(8) : "";
            String version = published.get(pkg);
            if (version == null) {
                status = 404;
                body.addProperty("error", "not_published");
            } else {
                status = 200;
                body.addProperty("latestVersion", version);
            }
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Any authorization code not seen before gets a random one-hour token here, whereas Google accepts
 * only a code it issued to that client for that redirect URI.
 */
package localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Google's OAuth token endpoint (POST /oauth2/v4/token, form body), a plain sign-in:
 * an authorization_code grant with a client id and a code not used before gets an access token;
 * a missing or reused code gets 400 invalid_grant.
 */
final class GoogleTokenEndpoint implements HttpHandler {

    private final Gson gson = new Gson();
    private final Set<String> usedCodes = Collections.newSetFromMap(new ConcurrentHashMap<>());

    static void register(HttpServer server) {
        server.createContext("/oauth2/v4/token", new GoogleTokenEndpoint());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) form.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        Map<String, Object> body = new HashMap<>();
        int status = 200;
        if (!"POST".equals(ex.getRequestMethod()) || !"authorization_code".equals(form.get("grant_type"))
                || form.get("client_id") == null || form.get("code") == null || !usedCodes.add(form.get("code"))) {
            status = 400;
            body.put("error", "invalid_grant");
        } else {
            body.put("access_token", "ya29." + UUID.randomUUID());
            body.put("token_type", "Bearer");
            body.put("expires_in", 3600);
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

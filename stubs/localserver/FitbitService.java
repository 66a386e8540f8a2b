package localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Fitbit web API of one account: the OAuth token endpoint (POST /oauth2/token,
 * authorization_code grant with a code not used before, refresh_token grant with the current
 * refresh token), POST /oauth2/revoke, and, for the current access token, the daily activity
 * series GET /1/user/{id}/activities/{resource}/date/{from}/{to}.json and GET
 * /1/user/{id}/profile.json, answered from what a run puts in with {@link #putDaily} and
 * {@link #putProfile}. A token that was refreshed, revoked or expired gets 401 (revoke: expired_token
 * for a token once issued, invalid_token for any other).
 */
public final class FitbitService {

    public static final String USER_ID = "4BCA7X";

    private static final Gson gson = new Gson();
    private static final Pattern ACTIVITY = Pattern.compile("/1/user/[^/]+/activities/(\\w+)/date/([\\d-]+)/([\\d-]+)\\.json");
    private static final Map<String, String> daily = new ConcurrentHashMap<>();
    private static final Map<String, String> profile = new ConcurrentHashMap<>();
    private static final Set<String> usedCodes = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private static final Set<String> issued = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * The access token never lapses with time here: it stays good until a refresh, a revoke or
     * expireAccessToken, while Fitbit's tokens stop working once expires_in seconds have passed.
     */
    private static volatile String accessToken;
    private static volatile String refreshToken;

    private FitbitService() {
    }

    static void register(HttpServer server) {
        server.createContext("/oauth2/token", FitbitService::token);
        server.createContext("/oauth2/revoke", FitbitService::revoke);
        server.createContext("/1/user/", FitbitService::api);
    }

    /** Sets the account's value of a resource (steps, calories, distance, minutes...) for a day (yyyy-MM-dd). */
    public static void putDaily(String resource, String date, String value) {
        daily.put(resource + "/" + date, value);
    }

    /** Sets the account's profile height (cm) and weight (kg). */
    public static void putProfile(String height, String weight) {
        profile.put("height", height);
        profile.put("weight", weight);
    }

    /** Lets the current access token expire, as Fitbit's do after eight hours. */
    public static void expireAccessToken() {
        accessToken = null;
    }

    private static synchronized void token(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String grant = form.get("grant_type");
        // Any code not traded before is accepted here, and neither the client id nor the
        // redirect_uri is checked, while Fitbit accepts only codes it issued to that client.
        boolean ok = "authorization_code".equals(grant) && form.get("code") != null && usedCodes.add(form.get("code"))
                || "refresh_token".equals(grant) && form.get("refresh_token") != null && form.get("refresh_token").equals(refreshToken);
        // Any Authorization value passes, while Fitbit requires the client's credentials in it and
        // rejects a wrong pair.
        if (!"POST".equals(ex.getRequestMethod()) || ex.getRequestHeaders().getFirst("Authorization") == null || !ok) {
            send(ex, 400, error("invalid_grant"));
            return;
        }
        accessToken = "fa." + UUID.randomUUID();
        refreshToken = "fr." + UUID.randomUUID();
        issued.add(accessToken);
        Map<String, Object> body = new HashMap<>();
        body.put("access_token", accessToken);
        body.put("refresh_token", refreshToken);
        body.put("user_id", USER_ID);
        body.put("token_type", "Bearer");
        body.put("expires_in", 28800);
        send(ex, 200, body);
    }

    private static synchronized void revoke(HttpExchange ex) throws IOException {
        String token = form(ex).get("token");
        if (token == null || !token.equals(accessToken) && !token.equals(refreshToken)) {
            send(ex, 401, error(issued.contains(token) ? "expired_token" : "invalid_token"));
            return;
        }
        accessToken = null;
        refreshToken = null;
        send(ex, 200, new HashMap<>());
    }

    private static void api(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // A token this server never issued also gets expired_token here, where Fitbit answers
        // invalid_token.
        if (accessToken == null || !("Bearer " + accessToken).equals(auth)) {
            send(ex, 401, error("expired_token"));
            return;
        }
        String path = ex.getRequestURI().getPath();
        if (path.endsWith("/profile.json")) {
            Map<String, Object> body = new HashMap<>();
            body.put("user", new HashMap<>(profile));
            send(ex, 200, body);
            return;
        }
        Matcher m = ACTIVITY.matcher(path);
        if (!m.matches()) {
            send(ex, 404, error("not_found"));
            return;
        }
        List<Map<String, String>> series = new ArrayList<>();
        for (LocalDate d = LocalDate.parse(m.group(2)); !d.isAfter(LocalDate.parse(m.group(3))); d = d.plusDays(1)) {
            Map<String, String> entry = new HashMap<>();
            entry.put("dateTime", d.toString());
            entry.put("value", daily.getOrDefault(m.group(1) + "/" + d, "0"));
            series.add(entry);
        }
        send(ex, 200, Collections.singletonMap("activities-" + m.group(1), series));
    }

    private static Map<String, Object> error(String type) {
        Map<String, String> entry = new HashMap<>();
        entry.put("errorType", type);
        Map<String, Object> body = new HashMap<>();
        body.put("errors", Collections.singletonList(entry));
        body.put("success", false);
        return body;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) form.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

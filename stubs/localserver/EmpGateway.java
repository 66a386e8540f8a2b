package localserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the EMP OAuth gateway that com.lge.emplibrary.EmpProxy calls: a plain sign-in
 * that gives each new authorization code its own account, issues an access and a refresh token
 * for it, refreshes them, checks them and answers the account's profile. Calls other than
 * datetime must carry the app key, date and signature headers (their HMAC is not checked).
 */
final class EmpGateway implements HttpHandler {

    private static final String PREFIX = "/oauth/1.0";
    private static final int EXPIRES_IN = 3600;

    private final Gson gson = new Gson();
    private final Map<String, String> codeToUser = new ConcurrentHashMap<>();
    private final Map<String, String> accessToUser = new ConcurrentHashMap<>();
    private final Map<String, String> refreshToUser = new ConcurrentHashMap<>();

    static void register(HttpServer server) {
        server.createContext(PREFIX + "/", new EmpGateway());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        if (ex.getRequestHeaders().getFirst("x-lge-appkey") == null) {
            send(ex, 400, error("missing x-lge-appkey"));
        } else if (path.equals("/datetime")) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date now = new Date();
            send(ex, 200, map("timestamp", String.valueOf(now.getTime()), "date", format.format(now)));
        } else if (ex.getRequestHeaders().getFirst("x-lge-oauth-signature") == null
                || ex.getRequestHeaders().getFirst("x-lge-oauth-date") == null) {
            send(ex, 400, error("missing signature headers"));
        } else if (path.equals("/oauth2/token")) {
            String grant = query.get("grant_type");
            String code = query.get("code");
            String refreshToken = query.getOrDefault("refresh_token", "");
            String user = "authorization_code".equals(grant) && code != null
                    ? codeToUser.computeIfAbsent(code, c -> String.format(Locale.US, "KR%010d", codeToUser.size() + 1))
                    : "refresh_token".equals(grant) ? refreshToUser.get(refreshToken) : null;
            if (user == null) {
                send(ex, 400, error("invalid_grant"));
            } else {
                send(ex, 200, issue(user, code != null ? UUID.randomUUID().toString() : refreshToken));
            }
        } else if (user(ex) == null) {
            send(ex, 401, error("invalid_token"));
        } else if (path.equals("/token")) {
            send(ex, 200, map("user_number", user(ex), "account_type", "LGE"));
        } else if (path.equals("/users/profile")) {
            send(ex, 200, Collections.singletonMap("account", profile(user(ex))));
        } else {
            send(ex, 404, error("not found"));
        }
    }

    private Map<String, String> issue(String user, String refreshToken) {
        String accessToken = UUID.randomUUID().toString();
        accessToUser.put(accessToken, user);
        refreshToUser.put(refreshToken, user);
        return map("access_token", accessToken, "refresh_token", refreshToken,
                "expires_in", String.valueOf(EXPIRES_IN), "oauth2_backend_url", LocalServer.baseUrl() + "/");
    }

    private String user(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        return auth == null || !auth.startsWith("Bearer ") ? null : accessToUser.get(auth.substring(7));
    }

    private Map<String, Object> profile(String user) {
        Map<String, Object> account = new HashMap<>(map("userNo", user, "userIDType", "LGE",
                "displayUserID", user.toLowerCase(Locale.US) + "@example.com", "age", "36", "country", "KR",
                "firstName", "Min", "lastName", "Kim", "gender", "M", "dateOfBirth", "1990-04-01"));
        Map<String, Object> ids = new HashMap<>();
        ids.put("lgeIDList", Collections.singletonList(map("lgeIDType", "EMAIL", "userID", account.get("displayUserID"))));
        account.put("userIDList", Collections.singletonList(ids));
        return account;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) out.put(pair.substring(0, i), java.net.URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    private static Map<String, String> map(Object... kv) {
        Map<String, String> out = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], String.valueOf(kv[i + 1]));
        return out;
    }

    private static Map<String, String> error(String message) {
        return map("error", message);
    }

    private void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

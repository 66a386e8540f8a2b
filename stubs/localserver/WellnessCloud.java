/*
 * Holds every user, image, data set and device in static maps, so the data lasts only as long as
 * this process and is shared by every test run in it. Averages and ranks come only from what was
 * sent to this process.
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the wellness cloud behind io.swagger.client.api.WellnessApi and MiniBCAApi (paths
 * under /wellness). It keeps users, profile images, miniBCA data sets with their data items, and
 * push devices in memory, per EMP account, and answers lists, counts, interval averages and ranks
 * from what it was sent. A call whose "Authorization: Bearer" token was not granted gets 401.
 */
public final class WellnessCloud {

    private static final Gson gson = new Gson();
    /** access token -> EMP user number; filled by the EMP sign-in stand-in (or a test) through grant. */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> users = new LinkedHashMap<>();
    private static final Map<String, JsonObject> images = new HashMap<>();
    private static final Map<String, JsonObject> dataSets = new LinkedHashMap<>();
    private static final Map<String, JsonObject> devices = new HashMap<>();

    private WellnessCloud() {
    }

    public static void register(HttpServer server) {
        server.createContext("/wellness", WellnessCloud::handle);
    }

    /** Lets calls with this EMP access token in, as the account empUserNo. */
    public static void grant(String accessToken, String empUserNo) {
        tokens.put(accessToken, empUserNo);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String account = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
            if (account == null) {
                send(ex, 401, "{\"message\":\"invalid token\"}");
                return;
            }
            String method = ex.getRequestMethod();
            String[] p = ex.getRequestURI().getPath().substring("/wellness/".length()).split("/");
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            JsonObject body = "POST".equals(method) || "PUT".equals(method)
                    ? JsonParser.parseReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject() : null;
            String[] n = p.clone();
            if ((p[0].equals("users") || p[0].equals("devices")) && p.length > 1) n[1] = "*";
            if (p[0].equals("minibca") && p.length > 2 && p[1].equals("datasets")) n[2] = "*";
            String route = method + " " + String.join("/", n);
            Object reply = route(route, p, q, body, account);
            if (reply instanceof Integer) {
                send(ex, (Integer) reply, "{\"message\":\"" + route + "\"}");
            } else {
                send(ex, 200, reply instanceof String ? (String) reply : gson.toJson((JsonElement) reply));
            }
        } catch (RuntimeException e) {
            send(ex, 400, "{\"message\":\"" + e + "\"}");
        }
    }

    /** Answers one call: a JsonElement or String body, or an Integer error status. */
    private static Object route(String route, String[] p, Map<String, String> q, JsonObject body, String account) {
        JsonObject user = p.length > 1 && p[0].equals("users") ? ownUser(p[1], account) : null;
        switch (route) {
            case "GET users":
                JsonArray list = new JsonArray();
                for (JsonObject u : users.values()) {
                    if (account.equals(u.get("account").getAsString())) list.add(u);
                }
                return items(list);
            case "POST users":
                String id = UUID.randomUUID().toString();
                body.addProperty("id", id);
                body.addProperty("account", account);
                users.put(id, body);
                JsonObject created = new JsonObject();
                created.addProperty("id", id);
                return created;
            case "GET users/*":
                return user != null ? user : 404;
            case "PUT users/*":
                if (user == null) return 404;
                for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("newValues").entrySet()) {
                    if (!e.getValue().isJsonNull()) user.add(e.getKey(), e.getValue());
                }
                return "";
            case "DELETE users/*":
                if (user == null) return 404;
                users.remove(p[1]);
                images.remove(p[1]);
                dataSets.values().removeIf(s -> p[1].equals(s.get("userId").getAsString()));
                return "";
            case "GET users/*/image":
                return user != null && images.containsKey(p[1]) ? images.get(p[1]) : 404;
            case "DELETE users/*/image":
                return user != null && images.remove(p[1]) != null ? "" : 404;
            case "POST images":
                if (ownUser(body.get("userId").getAsString(), account) == null) return 404;
                body.addProperty("createdAt", System.currentTimeMillis());
                images.put(body.get("userId").getAsString(), body);
                return body;
            case "GET users/*/items":
                if (user == null) return 404;
                List<JsonObject> found = dataItems(p[1], q.get("dataType"));
                found.sort(Comparator.comparingLong(i -> i.get("createdAt").getAsLong()));
                JsonArray itemList = new JsonArray();
                for (JsonObject i : "firstItem".equals(q.get("type")) && !found.isEmpty() ? found.subList(0, 1) : found) itemList.add(i);
                return items(itemList);
            case "POST devices":
                if (devices.containsKey(account + "/" + body.get("deviceId").getAsString())) return 400;
                // a new device is stored as an update stores it
            case "PUT devices":
                devices.put(account + "/" + body.get("deviceId").getAsString(), body);
                return "";
            case "DELETE devices/*":
                return devices.values().removeIf(d -> p[1].equals(d.get("receiverId").getAsString())) ? "" : 404;
            case "POST minibca/datasets":
                return registerDataSet(body, account);
            case "GET minibca/datasets":
                return listDataSets(q, account);
            case "GET minibca/datasets/*":
                JsonObject set = dataSets.get(p[2]);
                return set != null && ownUser(set.get("userId").getAsString(), account) != null ? set : 404;
            case "PUT minibca/datasets/*":
                JsonObject target = dataSets.get(p[2]);
                if (target == null || ownUser(target.get("userId").getAsString(), account) == null) return 404;
                JsonObject values = body.getAsJsonObject("newValues");
                boolean replace = "replace".equals(body.get("mode").getAsString());
                for (String key : Arrays.asList("bookmark", "snapshot")) {
                    if (values.has(key) && !values.get(key).isJsonNull()) target.add(key, values.get(key));
                    else if (replace) target.remove(key);
                }
                return "";
            case "DELETE minibca/datasets":
                for (String setId : q.get("ids").split(",")) {
                    JsonObject s = dataSets.get(setId);
                    if (s != null && ownUser(s.get("userId").getAsString(), account) != null) dataSets.remove(setId);
                }
                return new JsonObject();
            case "GET minibca/statistics/average":
                return average(q, account);
            case "GET minibca/statistics/rank":
                return rank(q, account);
            default:
                return 404;
        }
    }

    private static Object registerDataSet(JsonObject body, String account) {
        String userId = body.get("userId").getAsString();
        if (ownUser(userId, account) == null) return 400;
        String id = UUID.randomUUID().toString();
        body.addProperty("id", id);
        for (JsonElement item : body.getAsJsonArray("dataItems")) {
            item.getAsJsonObject().addProperty("id", UUID.randomUUID().toString());
        }
        dataSets.put(id, body);
        JsonObject reply = new JsonObject();
        reply.addProperty("id", id);
        reply.add("dataItems", body.get("dataItems"));
        reply.add("createdAt", body.get("createdAt"));
        return reply;
    }

    /** byRange, byCount, snapshotExistByCount, countOnly, snapshotExistCountOnly; newest first. */
    private static Object listDataSets(Map<String, String> q, String account) {
        String type = q.get("type");
        if (ownUser(q.get("userId"), account) == null) return 404;
        List<JsonObject> sets = new ArrayList<>();
        for (JsonObject s : dataSets.values()) {
            long at = s.get("createdAt").getAsLong();
            boolean snapshot = s.has("snapshot") && !s.get("snapshot").isJsonNull() && !s.get("snapshot").getAsString().isEmpty();
            if (!q.get("userId").equals(s.get("userId").getAsString())
                    || (type.startsWith("snapshotExist") && !snapshot)
                    || (type.equals("byRange") && (at < Long.parseLong(q.get("from")) || at > Long.parseLong(q.get("to"))))
                    || (type.endsWith("ByCount") || type.equals("byCount")) && at > Long.parseLong(q.get("anchor"))) {
                continue;
            }
            sets.add(s);
        }
        sets.sort(Comparator.comparingLong((JsonObject s) -> s.get("createdAt").getAsLong()).reversed());
        if (q.containsKey("count") && sets.size() > Integer.parseInt(q.get("count"))) {
            sets = sets.subList(0, Integer.parseInt(q.get("count")));
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("count", sets.size());
        if (!type.endsWith("CountOnly") && !type.equals("countOnly")) {
            JsonArray list = new JsonArray();
            sets.forEach(list::add);
            reply.add("items", list);
        }
        return reply;
    }

    /** Averages of one data type per day, week (from Monday) or month in tzId; newest first. */
    private static Object average(Map<String, String> q, String account) {
        if (ownUser(q.get("userId"), account) == null) return 404;
        TreeMap<Long, double[]> buckets = new TreeMap<>(Comparator.reverseOrder());
        boolean byRange = "byRange".equals(q.get("type"));
        for (JsonObject item : dataItems(q.get("userId"), q.get("dataType"))) {
            long at = item.get("createdAt").getAsLong();
            if (byRange ? at < Long.parseLong(q.get("from")) || at > Long.parseLong(q.get("to")) : at > Long.parseLong(q.get("anchor"))) {
                continue;
            }
            Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(q.getOrDefault("tzId", "UTC")));
            cal.setTimeInMillis(at);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            if ("week".equals(q.get("interval"))) {
                cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
            } else if ("month".equals(q.get("interval"))) {
                cal.set(Calendar.DATE, 1);
            }
            double[] sum = buckets.computeIfAbsent(cal.getTimeInMillis(), k -> new double[2]);
            sum[0] += item.get("value").getAsDouble();
            sum[1]++;
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, double[]> b : buckets.entrySet()) {
            if (!byRange && list.size() >= Integer.parseInt(q.get("count"))) break;
            JsonObject stat = new JsonObject();
            stat.addProperty("timestamp", b.getKey());
            stat.addProperty("value", b.getValue()[0] / b.getValue()[1]);
            list.add(stat);
        }
        JsonObject reply = items(list);
        reply.addProperty("count", list.size());
        return reply;
    }

    /**
     * The user's place among the users with a latest value of the data type, within the user's
     * country and ten-year age group unless the query says All; sort "asc" ranks the lowest first.
     */
    private static Object rank(Map<String, String> q, String account) {
        JsonObject me = ownUser(q.get("userId"), account);
        if (me == null) return 404;
        String query = q.get("query");
        Map<String, Double> latest = new HashMap<>();
        for (JsonObject u : users.values()) {
            if ((query.startsWith("inMyCountry") && !str(u, "countryCode").equals(str(me, "countryCode")))
                    || (query.endsWith("MyAgeGroup") && age(u) / 10 != age(me) / 10)) {
                continue;
            }
            List<JsonObject> items = dataItems(u.get("id").getAsString(), q.get("dataType"));
            items.sort(Comparator.comparingLong(i -> i.get("createdAt").getAsLong()));
            if (!items.isEmpty()) latest.put(u.get("id").getAsString(), items.get(items.size() - 1).get("value").getAsDouble());
        }
        Double mine = latest.get(me.get("id").getAsString());
        boolean asc = "asc".equalsIgnoreCase(q.get("sort"));
        TreeMap<Long, Integer> bars = new TreeMap<>();
        int ranking = 1;
        for (double v : latest.values()) {
            bars.merge(Math.round(v), 1, Integer::sum);
            if (mine != null && (asc ? v < mine : v > mine)) ranking++;
        }
        JsonObject user = new JsonObject();
        user.addProperty("ranking", mine == null ? null : ranking);
        user.addProperty("age", age(me));
        user.addProperty("gender", str(me, "gender"));
        user.addProperty("percentile", mine == null ? null : 100.0 * ranking / latest.size());
        user.addProperty("value", mine);
        JsonArray points = new JsonArray();
        for (Map.Entry<Long, Integer> bar : bars.entrySet()) {
            JsonObject point = new JsonObject();
            point.addProperty("value", bar.getKey().doubleValue());
            point.addProperty("count", bar.getValue());
            points.add(point);
        }
        JsonObject reply = new JsonObject();
        reply.add("user", user);
        reply.add("points", points);
        reply.addProperty("sampleCount", latest.size());
        return reply;
    }

    private static JsonObject ownUser(String id, String account) {
        JsonObject u = id == null ? null : users.get(id);
        return u != null && account.equals(u.get("account").getAsString()) ? u : null;
    }

    private static List<JsonObject> dataItems(String userId, String dataType) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : dataSets.values()) {
            for (JsonElement e : s.getAsJsonArray("dataItems")) {
                JsonObject i = e.getAsJsonObject();
                if (userId.equals(str(i, "userId")) && (dataType == null || dataType.equals(str(i, "dataType")))) found.add(i);
            }
        }
        return found;
    }

    /** Age in whole years from a birthday that starts with its year, e.g. "1990-01-01". */
    private static int age(JsonObject user) {
        String birthday = str(user, "birthday");
        return birthday.length() < 4 ? 0 : Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject items(JsonArray list) {
        JsonObject reply = new JsonObject();
        reply.add("items", list);
        return reply;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

/*
 * Every generated API call goes through one process-wide Volley queue, created lazily by
 * getInstance. invoke builds the header map, wraps the call in an anonymous Request whose body is
 * the JSON of the given object, and queues it. Volley then parses the reply on its network thread
 * through parseNetworkResponse and deserialize, and hands the result to the listener through
 * deliverResponse. The API classes use withQuery and escapeString to build URLs before they call
 * invoke.
 */
package io.swagger.client;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the generated API calls through one Volley queue. Bodies are written and replies read
 * with JsonUtil; a String reply is handed over as its text.
 */
public class ApiInvoker {

    /**
     * Set once by getInstance and kept for the life of the process, so every API object shares
     * this one queue.
     */
    private static ApiInvoker instance;
    private final RequestQueue requestQueue;

    private ApiInvoker() {
        // NoCache stores no reply, so every call reaches the network. start must run before queued
        // requests are dispatched.
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        requestQueue.start();
    }

    /**
     * synchronized so that two threads calling at once cannot each build and start their own
     * queue.
     */
    public static synchronized ApiInvoker getInstance() {
        if (instance == null) {
            instance = new ApiInvoker();
        }
        return instance;
    }

    /** Appends the non-null parameters as a query string. */
    public static String withQuery(String path, Object... namesAndValues) {
        StringBuilder sb = new StringBuilder(path);
        // Arguments are read as name, value pairs, so an even count is expected. A null value
        // drops its pair: withQuery("/users", "type", "all", "count", null) gives
        // "/users?type=all".
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) {
                // The first pair gets '?' and later ones '&'; if the path already held a '?',
                // every pair gets '&'. Values are escaped, names are not.
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(namesAndValues[i]).append('=').append(escapeString(String.valueOf(namesAndValues[i + 1])));
            }
        }
        return sb.toString();
    }

    public static String escapeString(String str) {
        try {
            // URLEncoder writes a space as '+', which is then rewritten to %20. A literal '+' was
            // already encoded as %2B, so it is left alone: "a b+c" becomes "a%20b%2Bc".
            return URLEncoder.encode(str, "UTF-8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public static Object deserialize(String json, Class<?> cls) {
        // A String return type gets the reply text unchanged, so endpoints with no JSON model,
        // even with an empty body, still succeed.
        if (String.class.equals(cls)) {
            return json;
        }
        return JsonUtil.deserializeToObject(json, cls);
    }

    /**
     * Queues one call. authorization and appKey go out as the Authorization and x-lge-appkey
     * headers, version as the api-version header.
     */
    public <T> void invoke(int method, String url, String authorization, String appKey, Integer version, final Object body,
                           final Class<T> returnType, final Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Null arguments are left out rather than sent as empty headers. The request below
        // captures this map.
        final Map<String, String> headers = new HashMap<>();
        if (authorization != null) headers.put("Authorization", authorization);
        if (appKey != null) headers.put("x-lge-appkey", appKey);
        if (version != null) headers.put("api-version", String.valueOf(version));
        requestQueue.add(new Request<T>(method, url, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                return body == null ? null : JsonUtil.serialize(body).getBytes(Charset.forName("UTF-8"));
            }

            @Override
            @SuppressWarnings("unchecked")
            protected Response<T> parseNetworkResponse(NetworkResponse response) {
                String json = new String(response.data, Charset.forName("UTF-8"));
                // The cast is unchecked because of erasure; deserialize returns either the raw
                // text or an object of returnType. Cache headers are parsed even though the
                // queue's cache is NoCache.
                return Response.success((T) deserialize(json, returnType), HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(T response) {
                // Volley calls this only after parsing has succeeded, on its delivery thread,
                // which is the main thread by default.
                listener.onResponse(response);
            }
        });
    }
}

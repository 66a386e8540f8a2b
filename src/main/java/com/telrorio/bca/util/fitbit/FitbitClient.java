/*
 * Turns each call into one Volley request on a process-wide queue and reports the outcome to the
 * FitbitCallback given at construction. fetchActivity and fetchProfile send GET requests with a
 * Bearer token, parse the reply into a JSONObject themselves, and tag results ACTIVITIES or
 * PROFILECALL. The four token methods send form-encoded POST bodies built from getParams and share
 * one pair of listeners, so all of them report under POSTCALL. Each fetch or token method queues
 * at most one request and returns at once; results arrive later through the callback.
 */
package com.telrorio.bca.util.fitbit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.google.gson.JsonSyntaxException;
import com.telrorio.bca.R;
import com.telrorio.bca.AppLog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds and queues HTTP requests for activity data, the profile, and the token calls, and reports
 * every result to one callback. Each result carries the fixed tag of the kind of call that made
 * it, so overlapping calls keep their tags apart.
 */
public class FitbitClient {

    private static final String TAG = "b";

    /**
     * Grant value shared by requestAccessToken and requestGoogleToken.
     */
    private static String GRANT_TYPE_AUTHORIZATION_CODE = "authorization_code";
    /**
     * Path pieces with a slash at each end, in the shape fetchActivity's last branch needs for its
     * type argument, so the date range can follow directly.
     */
    public static String CALORIES_URL_PATH = "/activities/calories/date/";
    public static String STEPS_URL_PATH = "/activities/steps/date/";
    public static String DISTANCE_URL_PATH = "/activities/distance/date/";
    public static String CALORIES_RESOURCE = "activities-calories";
    public static String STEPS_RESOURCE = "activities-steps";
    public static String DISTANCE_RESOURCE = "activities-distance";
    public static String LIGHTLY_ACTIVE_RESOURCE = "activities-minutesLightlyActive";
    public static String FAIRLY_ACTIVE_RESOURCE = "activities-minutesFairlyActive";
    public static String VERY_ACTIVE_RESOURCE = "activities-minutesVeryActive";
    private static String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";

    /**
     * Form field names; each token call puts only its own subset of these into the POST body.
     */
    private static String PARAM_GRANT_TYPE = "grant_type";
    private static String PARAM_CLIENT_ID = "client_id";
    private static String PARAM_CLIENT_SECRET = "client_secret";
    private static String PARAM_CODE = "code";
    private static String PARAM_REDIRECT_URI = "redirect_uri";
    private static String PARAM_REFRESH_TOKEN = "refresh_token";
    private static String PARAM_EXPIRES_IN = "expires_in";
    private static String PARAM_TOKEN = "token";

    /**
     * Read once per client: the bca.server.url system property, when set, replaces the default
     * host, and the version and user segment are always appended, so a property value ending in a
     * slash would produce a double slash.
     */
    private String API_USER_BASE_URL = System.getProperty("bca.server.url", "https://api.fitbit.com") + "/1/user/";
    private static String PROFILE_PATH = "/profile";
    private static String ACTIVITIES_PATH = "/activities";
    private static String JSON_SUFFIX = ".json";
    /**
     * Must be non-null: every listener below calls it without a check.
     */
    private FitbitCallback callback = null;
    /**
     * Used to read string resources for the token calls and, on first use, to build the shared
     * queue.
     */
    private Context context = null;
    private String requestTag = null;
    // One queue for the process: callers make a new client for each call.
    private static RequestQueue requestQueue = null;

    /**
     * Lazily creates the shared queue under the class lock, so two clients racing on first use
     * still end up with one queue; it is built from the context of whichever client gets here
     * first, and later clients reuse it.
     */
    private RequestQueue getQueue() {
        synchronized (FitbitClient.class) {
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            return requestQueue;
        }
    }

    /**
     * Stores both arguments; no request is made until one of the fetch or token methods runs.
     */
    public FitbitClient(FitbitCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Shared by all four token methods, so a caller cannot tell from the tag which of them
     * produced a result.
     */
    private Response.Listener<JSONObject> successListener = response -> {
        callback.onSuccess("POSTCALL", response);
    };
    /**
     * Same sharing as successListener: every token-call failure, including network errors, arrives
     * as POSTCALL.
     */
    private Response.ErrorListener errorListener = error -> {
        callback.onError("POSTCALL", error);
    };

    /**
     * Queues one GET for an activity time series between startDate and endDate and reports it
     * under ACTIVITIES; type must be non-null, since it is compared before any check on it.
     */
    public void fetchActivity(String type, String userId, String accessToken, String startDate, String endDate) {
        // With a null userId nothing is queued and the callback is never called, so a caller
        // waiting on it gets no reply.
        if (userId != null) {
            requestTag = "ACTIVITIES";
            AppLog.d("type = " + type);
            AppLog.trace();
            StringBuilder sb = new StringBuilder();
            // The fixed range is used only when both dates are empty or null; e.g. startDate null
            // and endDate empty both pass TextUtils.isEmpty and take this branch.
            if (TextUtils.isEmpty(startDate) && TextUtils.isEmpty(endDate)) {

                sb.append("2018-09-01");
                sb.append("/");
                sb.append("2018-09-10");
            } else {
                // If just one date is empty it still lands here, leaving an empty segment on that
                // side of the separator, and a null one is appended as the text null.
                sb.append(startDate);
                sb.append(File.separator);
                sb.append(endDate);
            }
            AppLog.d("date range = " + sb.toString());
            RequestQueue queue = getQueue();
            String url;
            // The three minute types match case-insensitively and get their own path, e.g. type
            // MINUTESVERYACTIVE with user U1 and dates S, E gives base +
            // U1/activities/minutesVeryActive/date/S/E.json. Any other type is inserted verbatim
            // after the user id, so it must be a full path like STEPS_URL_PATH, which gives base +
            // U1/activities/steps/date/S/E.json.
            if (type.equalsIgnoreCase("minutesLightlyActive")) {
                url = API_USER_BASE_URL + userId + ACTIVITIES_PATH + "/minutesLightlyActive/date/" + sb.toString() + JSON_SUFFIX;
            } else if (type.equalsIgnoreCase("minutesFairlyActive")) {
                url =
                    API_USER_BASE_URL + userId + ACTIVITIES_PATH + "/minutesFairlyActive/date/" + sb.toString() + JSON_SUFFIX;
            } else if (type.equalsIgnoreCase("minutesVeryActive")) {
                url =
                    API_USER_BASE_URL + userId + ACTIVITIES_PATH + "/minutesVeryActive/date/" + sb.toString() + JSON_SUFFIX;
            } else
                url = API_USER_BASE_URL + userId + type + sb.toString() + JSON_SUFFIX;
            AppLog.d("url = " + url);
            // Method 0 is Volley's GET; the lambda is the error listener, so network failures and
            // parse errors from parseNetworkResponse both reach the callback as ACTIVITIES.
            Request request =
                new Request(
                    0, url,
                    error -> {
                        callback.onError("ACTIVITIES", error);
                    }
                ) {
                    @Override
                    protected void deliverResponse(Object response){
                        // Success goes straight to the callback with this request's own tag.
                        handleResponse((JSONObject) response);
                    }

                    /**
                     * Passing some request headers
                     * */
                    @Override
                    public Map<String, String> getHeaders() {
                        // Built on each send from the accessToken captured when fetchActivity ran,
                        // so a later token change does not affect requests already queued.
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", "Bearer " + accessToken);
                        return headers;
                    }

                    // Overrides Volley's raw parsing so the body becomes a JSONObject before
                    // delivery; any failure is turned into a Response.error instead of being
                    // thrown.
                    @Override
                    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                        try {
                            // Decodes the bytes with the charset named in the response headers.
                            String jsonString =
                                new String(
                                    response.data,
                                    HttpHeaderParser.parseCharset(response.headers)
                                );
                            // Attaching the parsed cache entry lets the queue's cache follow the
                            // server's caching headers.
                            return Response.success(
                                new JSONObject(jsonString),
                                HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            // Each catch wraps the cause in ParseError, which Volley hands to the
                            // error listener above.
                            return Response.error(new ParseError(e));
                        } catch (JsonSyntaxException e) {
                            return Response.error(new ParseError(e));
                        } catch (JSONException je) {
                            // A body that is valid JSON but not an object, such as an array, also
                            // ends here, so only JSON objects ever reach onSuccess.
                            return Response.error(new ParseError(je));
                        }
                    }

                    // Called only from deliverResponse; keeps the success tag for this request in
                    // one place.
                    protected void handleResponse(JSONObject response) {
                        callback.onSuccess("ACTIVITIES", response);
                    }
                };
            // Returns at once; the request runs on the queue's threads and the callback fires
            // later.
            queue.add(request);
        }

    }

    /**
     * Queues one GET for the user's profile and reports it under PROFILECALL; the argument order
     * is token first then user id, the reverse of fetchActivity.
     */
    public void fetchProfile(String accessToken, String userId) {
        // As in fetchActivity, a null userId queues nothing and no callback follows.
        if (userId != null) {
            requestTag = "PROFILECALL";
            RequestQueue queue = getQueue();
            // E.g. user U1 gives base + U1/profile.json.
            String url = API_USER_BASE_URL + userId + PROFILE_PATH + JSON_SUFFIX;
            Request request =
                new Request(
                    0, url,
                    error -> {
                        callback.onError("PROFILECALL", error);
                    }
                ) {
                    @Override
                    protected void deliverResponse(Object response){
                        handleResponse((JSONObject) response);
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", "Bearer " + accessToken);
                        return headers;
                    }

                    @Override
                    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                        // Only the status code is logged here, before the same JSON parsing as
                        // fetchActivity.
                        AppLog.d("response : " + response.statusCode);
                        try {
                            String jsonString =
                                new String(
                                    response.data,
                                    HttpHeaderParser.parseCharset(response.headers)
                                );
                            return Response.success(
                                new JSONObject(jsonString),
                                HttpHeaderParser.parseCacheHeaders(response));
                        } catch (UnsupportedEncodingException e) {
                            return Response.error(new ParseError(e));
                        } catch (JsonSyntaxException e) {
                            return Response.error(new ParseError(e));
                        } catch (JSONException je) {
                            return Response.error(new ParseError(je));
                        }
                    }

                    protected void handleResponse(JSONObject response) {
                        callback.onSuccess("PROFILECALL", response);
                    }

                };
            queue.add(request);
        }
    }

    /**
     * Exchanges an authorization code for tokens with a form POST to url, sending the code, grant
     * type, client id and redirect URI plus a Basic client header; the result arrives under
     * POSTCALL.
     */
    public void requestAccessToken(String url, JSONObject object, String authCode) {
        requestTag = "POSTCALL";
        RequestQueue queue = getQueue();

        // Method 1 is Volley's POST; object is handed to the JSON request, but getBody is
        // overridden below, so the bytes sent are the form fields from getParams.
        com.android.volley.toolbox.JsonObjectRequest myRequest =
            new com.android.volley.toolbox.JsonObjectRequest(1, url,
                object, successListener, errorListener) {

                // Builds the body from getParams each time it is called, which happens at least
                // twice: once for the log line below and again when Volley sends the request.
                @Override
                public byte[] getBody() {
                    Map<String, String> params;
                    try {
                        // keeps the catch valid when the call declares no checked exception
                        if (false) {
                            throw (com.android.volley.AuthFailureError) null;
                        }
                        params = getParams();
                    } catch (com.android.volley.AuthFailureError e) {
                        e.printStackTrace();
                        params = null;
                    }
                    // An empty or missing param map yields no body at all.
                    if ((params != null) && (params.size() > 0)) {
                        return encodeParams(params, getParamsEncoding());
                    }
                    return null;
                }

                // Joins each entry as key=value& with both sides URL-encoded, leaving a trailing
                // ampersand; e.g. a map holding code mapped to "a b" gives code=a+b&. HashMap
                // gives no order, so field order in the body can vary.
                private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
                    StringBuilder encodedParams = new StringBuilder();
                    try {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                            encodedParams.append('=');
                            encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                            encodedParams.append('&');
                        }
                        return encodedParams.toString().getBytes(paramsEncoding);
                    } catch (UnsupportedEncodingException uee) {
                        // Wraps the checked exception so getBody, which declares none, still fails
                        // loudly on an encoding the platform lacks.
                        throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                    }
                }

                // Fields are read from string resources through context each time the body is
                // built.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(PARAM_CODE, authCode);
                    params.put(PARAM_GRANT_TYPE, GRANT_TYPE_AUTHORIZATION_CODE);
                    params.put(PARAM_CLIENT_ID, context.getString(R.string.fitbit_client_id));
                    params.put(PARAM_REDIRECT_URI, context.getString(R.string.fitbit_redirect_url));
                    return params;
                }

                // Basic credentials are the client id and secret joined by a colon and
                // Base64-encoded; NO_WRAP keeps the result on one line, since a line break inside
                // a header value would split the header.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    String secretKey    = context.getString(R.string.fitbit_client_secret);
                    String authString = context.getString(R.string.fitbit_client_id) + ":" + secretKey;
                    String auth = "Basic "
                        + Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
        // The log calls below run getHeaders and getBody eagerly, before the request is queued;
        // only header names are printed, not their values.
        AppLog.d("Url: " + myRequest.getUrl());
        try {
            // keeps the catch valid when the call declares no checked exception
            if (false) {
                throw (com.android.volley.AuthFailureError) null;
            }
            AppLog.d("Header: " + myRequest.getHeaders().keySet());
        } catch (com.android.volley.AuthFailureError e) {
            e.printStackTrace();
        }

        // getBody is non-null here because getParams always returns four entries.
        AppLog.d("Body: " + myRequest.getBody().length + " bytes");
        AppLog.d("Body CT: " + myRequest.getBodyContentType());
        // Queued last; results reach successListener or errorListener.
        queue.add(myRequest);
    }

    /**
     * Trades a refresh token for new tokens with a form POST; the body carries only refresh_token
     * and grant_type, and the client is identified by the Basic header alone.
     */
    public void refreshAccessToken(String url, JSONObject object, String refreshToken) {
        requestTag = "POSTCALL";
        RequestQueue queue = getQueue();

        com.android.volley.toolbox.JsonObjectRequest myRequest =
            new com.android.volley.toolbox.JsonObjectRequest(1, url,
                object, successListener, errorListener) {

                @Override
                public byte[] getBody() {
                    Map<String, String> params;
                    try {
                        // keeps the catch valid when the call declares no checked exception
                        if (false) {
                            throw (com.android.volley.AuthFailureError) null;
                        }
                        params = getParams();
                    } catch (com.android.volley.AuthFailureError e) {
                        e.printStackTrace();
                        params = null;
                    }
                    if ((params != null) && (params.size() > 0)) {
                        return encodeParams(params, getParamsEncoding());
                    }
                    return null;
                }

                private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
                    StringBuilder encodedParams = new StringBuilder();
                    try {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                            encodedParams.append('=');
                            encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                            encodedParams.append('&');
                        }
                        return encodedParams.toString().getBytes(paramsEncoding);
                    } catch (UnsupportedEncodingException uee) {
                        throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                    }
                }

                // Two entries, so getBody never returns null for the length log below.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(PARAM_REFRESH_TOKEN, refreshToken);
                    params.put(PARAM_GRANT_TYPE, GRANT_TYPE_REFRESH_TOKEN);
                    return params;
                }

                // Same Basic client header as requestAccessToken.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    String secretKey    = context.getString(R.string.fitbit_client_secret);
                    String authString = context.getString(R.string.fitbit_client_id) + ":" + secretKey;
                    String auth = "Basic "
                        + Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
        AppLog.d("Url: " + myRequest.getUrl());
        try {
            // keeps the catch valid when the call declares no checked exception
            if (false) {
                throw (com.android.volley.AuthFailureError) null;
            }
            AppLog.d("Header: " + myRequest.getHeaders().keySet());
        } catch (com.android.volley.AuthFailureError e) {
            e.printStackTrace();
        }

        AppLog.d("Body: " + myRequest.getBody().length + " bytes");
        AppLog.d("Body CT: " + myRequest.getBodyContentType());
        queue.add(myRequest);
    }

    /**
     * Revokes a token with a form POST whose body holds just the token field, authenticated by the
     * same Basic client header; the reply is reported as POSTCALL like the other token calls.
     */
    public void revokeToken(String url, JSONObject object, String token) {
        requestTag = "POSTCALL";
        RequestQueue queue = getQueue();

        com.android.volley.toolbox.JsonObjectRequest myRequest =
            new com.android.volley.toolbox.JsonObjectRequest(1, url,
                object, successListener, errorListener) {

                @Override
                public byte[] getBody() {
                    Map<String, String> params;
                    try {
                        // keeps the catch valid when the call declares no checked exception
                        if (false) {
                            throw (com.android.volley.AuthFailureError) null;
                        }
                        params = getParams();
                    } catch (com.android.volley.AuthFailureError e) {
                        e.printStackTrace();
                        params = null;
                    }
                    if ((params != null) && (params.size() > 0)) {
                        return encodeParams(params, getParamsEncoding());
                    }
                    return null;
                }

                private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
                    StringBuilder encodedParams = new StringBuilder();
                    try {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                            encodedParams.append('=');
                            encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                            encodedParams.append('&');
                        }
                        return encodedParams.toString().getBytes(paramsEncoding);
                    } catch (UnsupportedEncodingException uee) {
                        throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                    }
                }

                // Single entry, so the body is e.g. token=xyz& and never null.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(PARAM_TOKEN, token);
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    String secretKey    = context.getString(R.string.fitbit_client_secret);
                    String authString = context.getString(R.string.fitbit_client_id) + ":" + secretKey;
                    String auth = "Basic "
                        + Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
                    headers.put("Authorization", auth);
                    return headers;
                }
            };
        AppLog.d("Url: " + myRequest.getUrl());
        try {
            // keeps the catch valid when the call declares no checked exception
            if (false) {
                throw (com.android.volley.AuthFailureError) null;
            }
            AppLog.d("Header: " + myRequest.getHeaders().keySet());
        } catch (com.android.volley.AuthFailureError e) {
            e.printStackTrace();
        }

        AppLog.d("Body: " + myRequest.getBody().length + " bytes");
        AppLog.d("Body CT: " + myRequest.getBodyContentType());
        queue.add(myRequest);
    }

    /**
     * Exchanges an authorization code with a second provider: every credential, including the
     * client secret, travels in the form body and no Authorization header is sent; it still
     * reports through the shared POSTCALL listeners.
     */
    public void requestGoogleToken(String url, JSONObject object, String authCode) {
        requestTag = "POSTCALL";
        RequestQueue queue = getQueue();

        com.android.volley.toolbox.JsonObjectRequest myRequest =
            new com.android.volley.toolbox.JsonObjectRequest(1, url,
                object, successListener, errorListener) {

                @Override
                public byte[] getBody() {
                    Map<String, String> params;

                    try {
                        // keeps the catch valid when the call declares no checked exception
                        if (false) {
                            throw (com.android.volley.AuthFailureError) null;
                        }
                        params = getParams();
                    } catch (com.android.volley.AuthFailureError e) {
                        e.printStackTrace();
                        params = null;
                    }
                    if ((params != null) && (params.size() > 0)) {
                        return encodeParams(params, getParamsEncoding());
                    }
                    return null;
                }

                private byte[] encodeParams(Map<String, String> params, String paramsEncoding) {
                    StringBuilder encodedParams = new StringBuilder();
                    try {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                            encodedParams.append('=');
                            encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                            encodedParams.append('&');
                        }
                        return encodedParams.toString().getBytes(paramsEncoding);
                    } catch (UnsupportedEncodingException uee) {
                        throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
                    }
                }

                // Five fields: client id, client secret, grant type, code and redirect URI, with
                // the id, secret and redirect taken from the google_ string resources.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    String redirectURI = context.getString(R.string.google_redirect_url);
                    String clientId = context.getString(R.string.google_client_id);
                    String clientSecret = context.getString(R.string.google_client_secret);
                    String grantType   = GRANT_TYPE_AUTHORIZATION_CODE;
                    // The client secret is left out of this log line while the other three values
                    // are printed.
                    AppLog.d("r-uri: " + redirectURI + ", " +
                        "clientId: " + clientId + ", " +
                        "grantType: " + grantType);

                    params.put(PARAM_CLIENT_ID, clientId);
                    params.put(PARAM_CLIENT_SECRET, clientSecret);
                    params.put(PARAM_GRANT_TYPE, grantType);
                    params.put(PARAM_CODE, authCode);
                    params.put(PARAM_REDIRECT_URI, redirectURI);
                    return params;
                }

                // Only the form Content-Type is set, so unlike the other token calls there is no
                // Basic header.
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
                    return headers;
                }
            };
        AppLog.d("Url: " + myRequest.getUrl());
        try {
            // keeps the catch valid when the call declares no checked exception
            if (false) {
                throw (com.android.volley.AuthFailureError) null;
            }
            // The whole header map is logged here, which holds only Content-Type.
            AppLog.d("Header: " + myRequest.getHeaders());
        } catch (com.android.volley.AuthFailureError e) {
            e.printStackTrace();
        }

        AppLog.d("Body: " + myRequest.getBody().length + " bytes");
        AppLog.d("Body CT: " + myRequest.getBodyContentType());
        queue.add(myRequest);
    }
}

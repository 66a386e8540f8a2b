/*
 * Connects the app to a user's Fitbit account and imports activity and profile values into the
 * local wellness database. The constructor binds a browser custom-tabs service, and authorize()
 * uses it to open the authorization page. onActivityResult() then needs setAuthCode() to have
 * stored the returned code first, and trades that code for tokens that TokenResponseCallback saves
 * in AppSettings and passes to the AuthListener. Data reads either query the local DAOs or, when
 * asked for remote data, send requests through the util.fitbit helper client with the stored
 * Fitbit user id and access token. Remote results replace the stored rows for the range with
 * averages per day, week or month. The listener fields and the pending code are shared mutable
 * state, so each new authorize, exchange or revoke call replaces the listener that responses still
 * in flight will report to.
 */
package com.telrorio.bca.callback;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessDataCallback;
import com.lge.wellnesssdk.WellnessPoint;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.config.BcaConfig;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.CallbackErrorReporter;
import com.telrorio.bca.util.db.DatabaseHelper;
import com.telrorio.bca.util.d.dao.WellnessDao;
import com.telrorio.bca.util.d.dao.WellnessPointDao;
import com.telrorio.bca.util.fitbit.FitbitCallback;

import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FitbitClient {
    private final String tag = FitbitClient.class.getSimpleName();
    /**
     * Holds the code passed to setAuthCode() until onActivityResult() uses it and resets it to
     * null; null or empty there counts as a cancelled authorization.
     */
    private String authCode = null;
    private Class<? extends Activity> activityClass = null;

    /**
     * Kept after binding so that unbind() can release the same connection; it is non-null from the
     * constructor onward.
     */
    private android.support.customtabs.CustomTabsServiceConnection serviceConnection = null;
    /**
     * Set only when the service connects and cleared when it disconnects; it stays null until the
     * asynchronous bind completes.
     */
    private android.support.customtabs.CustomTabsClient customTabsClient = null;
    /**
     * Session created on connect; authorize() builds its intent from whatever this holds at call
     * time, which is null before the service has connected.
     */
    private android.support.customtabs.CustomTabsSession customTabsSession = null;
    private android.support.customtabs.CustomTabsIntent customTabsIntent = null;
    /**
     * Authorization URL without the consent prompt; authorize() uses it when an access token is
     * already stored.
     */
    private String authUrl = null;
    /**
     * Same URL with prompt=consent appended; authorize() uses it when no access token has been
     * stored yet.
     */
    private String consentUrl = null;
    private Context context = null;

    private String authorizeEndpoint = "https://www.fitbit.com/oauth2/authorize";
    /**
     * Base address can be replaced through the bca.server.url system property, which redirects
     * both the token and revoke endpoints at once.
     */
    private String tokenEndpoint = System.getProperty("bca.server.url", "https://api.fitbit.com") + "/oauth2/token";
    private String revokeEndpoint = System.getProperty("bca.server.url", "https://api.fitbit.com") + "/oauth2/revoke";
    // parameters
    private String scopes = "activity%20profile%20weight";
    /**
     * Source of the Fitbit user id and access token that every remote fetch uses, and the place
     * where token responses are written.
     */
    AppSettings sessionStore;

    /**
     * One row is written per bucket, under a random identifier that also keys the matching
     * summaryDao row.
     */
    private WellnessDao recordDao;
    /**
     * Stores the formatted value string for each bucket, linked to its recordDao row by the shared
     * identifier.
     */
    private WellnessPointDao summaryDao;

    /**
     * Replaced by each authorize() or exchangeCode() call; TokenResponseCallback and notifyError()
     * report to whichever listener is current when the response arrives.
     */
    private AuthListener listener = null;
    private RevokeListener revokeListener = null;

    public interface AuthListener {
        /**
         * Called when athorization succeeds to retrieve an access-token/refresh-token.
         *
         * @param accessToken  Access-token
         * @param refreshToken Refresh-token
         */
        void onSuccess(String accessToken, String refreshToken);

        /**
         * Invoked from onActivityResult() when no code was stored or the stored code equals
         * access_denied.
         */
        void onCancel();

        /**
         * Called
         * - when an error accurs to echange authorized code to an access-token/refresh-token.
         *
         * @param err  error
         * @param desc description of the error.
         */
        void onError(AuthError err, String desc);
    }

    public interface RevokeListener {
        /**
         * Called when revoking the user's token from Fitbit services is succeeded .
         */
        void onSuccess();

        /**
         * Called when revoking the user's token is failed.
         *
         * @param err  error
         * @param desc description of the error.
         */
        void onError(RevokeError err, String desc);
    }

    /**
     * Definition of error types related to user-authorization.
     */
    public enum AuthError {
        NOT_DEFINED,
        INVALID_GRANT,
        INVALID_REQUEST,
        UNSUPPORTED_GRANT_TYPE,

        /**
         * Used when Volley returns no network response and the error is a NoConnectionError or
         * NetworkError; other errors without a response become INTERNAL_ERROR.
         */
        NETWROK_ERROR,
        OTHERS,
        /**
         * Used when an error response has no body, or when its body lacks the expected JSON errors
         * array.
         */
        INVALID_RESPONSE,
        INTERNAL_ERROR
    }

    /**
     * Errors reported to a RevokeListener; INVALID_TOKEN and EXPIRED_TOKEN come from the errorType
     * of the first entry in the response's errors array.
     */
    public enum RevokeError {
        NOT_DEFINED,
        INVALID_TOKEN,
        EXPIRED_TOKEN,

        NETWROK_ERROR,
        OTHERS,
        INVALID_RESPONSE,
        INTERNAL_ERROR
    }

    /**
     * Both DAOs share one writable database from the DatabaseHelper singleton; the custom-tabs
     * bind starts here, so a session may exist by the time authorize() is called.
     */
    public FitbitClient(Application application, AppSettings settings) {
        context = application.getApplicationContext();
        sessionStore = settings;
        DatabaseHelper dbhWrapper = DatabaseHelper.getInstance(context);
        recordDao = new WellnessDao(context, dbhWrapper.getWritableDatabase());
        summaryDao = new WellnessPointDao(context, dbhWrapper.getWritableDatabase());
        initCustomTabs();
        Timber.d("[Constructor]");
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the service binding if the client is collected without an explicit unbind()
        // call.
        super.finalize();
        unbind();
    }

    public void unbind() {
        // Only the null check guards this call; the connection field is not cleared afterwards.
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
    }

    private void initCustomTabs() {
        // The client id and redirect URL come from string resources; scopes is inserted as is, so
        // its spaces must already be percent-encoded.
        consentUrl = String.format("%s?response_type=code&client_id=%s&redirect_uri=%s&scope=%s&prompt=consent",
                authorizeEndpoint,
                context.getString(R.string.fitbit_client_id),
                context.getString(R.string.fitbit_redirect_url),
                scopes);
        authUrl = String.format("%s?response_type=code&client_id=%s&redirect_uri=%s&scope=%s",
                authorizeEndpoint,
                context.getString(R.string.fitbit_client_id),
                context.getString(R.string.fitbit_redirect_url),
                scopes);

        // start and bind it
        serviceConnection = new android.support.customtabs.CustomTabsServiceConnection() {
            // When the service connects, this stores the client, calls warmup with no flags, and
            // opens the session that authorize() will attach to its intent.
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, android.support.customtabs.CustomTabsClient client) {
                customTabsClient = client;
                customTabsClient.warmup(0L);
                customTabsSession = customTabsClient.newSession(new android.support.customtabs.CustomTabsCallback() {
                    @Override
                    public void onNavigationEvent(int navigationEvent, Bundle extras) {
                        Timber.w("onNavigationEvent: Code = " + navigationEvent);

                        // Every navigation event is only logged; the switch has just a default
                        // branch that returns.
                        switch (navigationEvent) {
                            default:
                                return;
                        }
                    }
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the client is cleared; the previously created session object is left in its
                // field.
                customTabsClient = null;
            }
        };

        // A false result is logged only; without a connection no session is ever created.
        boolean ok = android.support.customtabs.CustomTabsClient.bindCustomTabsService(context, "com.android.chrome", serviceConnection);
        AppLog.info("[initChromeTab:bindCustomTabsService:result] " + ok);
    }

    /**
     * Returns false without opening anything if listener is null; otherwise it stores the listener
     * and launches the page, and returns true before any result exists.
     */
    public boolean authorize(Activity activity, AuthListener listener) {
        if (listener != null) {
            this.listener = listener;
            customTabsIntent =
                    new android.support.customtabs.CustomTabsIntent.Builder(customTabsSession)
                            .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                            .setShowTitle(true)
                            .build();

            // A stored access token means the user has authorized before, so the page is opened
            // without forcing the consent screen again.
            if (sessionStore.getFitbitAccessToken() != null) {
                customTabsIntent.intent.setData(Uri.parse(authUrl));
            } else {
                customTabsIntent.intent.setData(Uri.parse(consentUrl));
            }
            // onActivityResult() recognises the result only by this same request code.
            activity.startActivityForResult(customTabsIntent.intent, 9998);
            return true;
        }
        return false;
    }

    /**
     * Accepts only a non-null listener and a non-empty code. The code goes to the token endpoint
     * through the helper's refreshAccessToken, and the outcome reaches the listener through
     * TokenResponseCallback.
     */
    public boolean exchangeCode(String authCode, AuthListener listener) {
        if (listener != null && authCode != null && !"".equals(authCode)) {
            this.listener = listener;
            com.telrorio.bca.util.fitbit.FitbitClient fitbitApi = new com.telrorio.bca.util.fitbit.FitbitClient(new TokenResponseCallback(), context);
            fitbitApi.refreshAccessToken(tokenEndpoint, null, authCode);
            return true;
        }
        return false;
    }

    /**
     * Rejects a null listener and a null or empty token with false. Otherwise the revoke request
     * is sent asynchronously, and the parsed result is mapped onto RevokeListener callbacks.
     */
    public boolean revokeToken(String token, RevokeListener listener) {
        if (listener != null && token != null && !"".equals(token)) {
            this.revokeListener = listener;
            com.telrorio.bca.util.fitbit.FitbitClient fitbitApi = new com.telrorio.bca.util.fitbit.FitbitClient(new FitbitCallback() {
                @Override
                public void onSuccess(String s, JSONObject jsonObject) {
                    AppLog.info(s + ", " + jsonObject.toString());
                    revokeListener.onSuccess();
                }

                @Override
                public void onError(String s, VolleyError apiError) {
                    // A network response means the server answered; its body is parsed for an
                    // error type. With no response, the Volley error class decides between a
                    // network error and an internal error.
                    if (apiError.networkResponse != null) {
                        if (apiError.networkResponse.data != null) {
                            String bodyString = new String(apiError.networkResponse.data, Charset.defaultCharset());
                            try {
                                JSONObject json = new JSONObject(bodyString);
                                // Expects a body such as
                                // {"errors":[{"errorType":"invalid_token"}]}; if the array is
                                // missing, getJSONArray throws and the listener receives
                                // INVALID_RESPONSE.
                                JSONArray jsonArray = json.getJSONArray("errors");
                                JSONObject errorsObj = jsonArray.getJSONObject(0);

                                // If the first error entry has no errorType, no listener method is
                                // called and the body is only logged.
                                if (!errorsObj.isNull("errorType")) {
                                    String errorMsg = errorsObj.getString("errorType");
                                    if (errorMsg.equals("invalid_token")) {
                                        revokeListener.onError(RevokeError.INVALID_TOKEN, apiError.getMessage());
                                    } else if (errorMsg.equals("expired_token")) {
                                        revokeListener.onError(RevokeError.EXPIRED_TOKEN, apiError.getMessage());
                                    } else {
                                        //Some other error
                                        revokeListener.onError(RevokeError.OTHERS, null);
                                    }
                                }
                                AppLog.info("body: " + json.toString() + ", status: " + apiError.networkResponse.statusCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                revokeListener.onError(RevokeError.INVALID_RESPONSE, null);
                            }
                        } else {
                            // Error response without any description.
                            revokeListener.onError(RevokeError.INVALID_RESPONSE, null);
                        }
                    } else {
                        if (revokeListener != null) {
                            if (apiError instanceof NoConnectionError || apiError instanceof NetworkError) {
                                revokeListener.onError(RevokeError.NETWROK_ERROR, apiError.getMessage());
                            } else {
                                revokeListener.onError(RevokeError.INTERNAL_ERROR, apiError.getMessage());
                            }
                        }
                    }
                }
            }, context);
            fitbitApi.revokeToken(revokeEndpoint, null, token);
            return true;
        }
        return false;
    }

    /**
     * Must run before onActivityResult() for the result to be treated as a grant rather than a
     * cancel.
     */
    public void setAuthCode(String code) {
        authCode = code;
    }

    /**
     * Returns true only for the authorization request code, whatever the result code or intent;
     * all other codes return false so the caller can handle them.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 9998:
                if (authCode != null && "".equals(authCode) != true) {
                    // Example: a stored code of access_denied produces onCancel(), while any other
                    // non-empty value is sent to the token endpoint.
                    if (authCode.equals("access_denied") == true) {
                        listener.onCancel();
                    }else {
                        com.telrorio.bca.util.fitbit.FitbitClient fitbitApi = new com.telrorio.bca.util.fitbit.FitbitClient(new TokenResponseCallback(), context);
                        fitbitApi.requestAccessToken(tokenEndpoint, null, new String(authCode));
                    }
                } else {
                    listener.onCancel();
                }

                // Cleared on every handled result, so a later result without a new setAuthCode()
                // call is reported as a cancel.
                authCode = null;

                return true;
        }
        return false;
    }

    /**
     * Drops the error silently when no listener has been registered.
     */
    private void notifyError(AuthError error, String msg) {
        if (listener != null) {
            listener.onError(error, msg);
        }
    }

    /**
     * Shared handler for token responses from both exchangeCode() and onActivityResult(); it
     * writes the tokens to AppSettings and reports to the current listener.
     */
    class TokenResponseCallback implements FitbitCallback {
        @Override
        public void onSuccess(String s, JSONObject jsonObject) {
            // only the field names are logged, the body carries the tokens
            AppLog.debug("Sucess Result: " + jsonObject.names());
            String access_token = null;
            String refresh_token = null;
            String user_id = null;

            try {
                // Each field is stored only when present and non-null, so a response without a
                // refresh_token keeps the previously stored refresh token in its own setting.
                if (jsonObject.isNull("access_token")) {
                    AppLog.debug("[notifySucess] access_token is null.");
                } else {
                    access_token = jsonObject.getString("access_token");
                    sessionStore.setFitbitAccessToken(access_token);
                }

                if (jsonObject.isNull("refresh_token")) {
                    AppLog.debug("[notifySucess] refresh_token is already published.");
                } else {
                    refresh_token = jsonObject.getString("refresh_token");
                    sessionStore.setFitbitRefreshToken(refresh_token);
                }

                if (jsonObject.isNull("user_id")) {
                    AppLog.debug("[notifySucess] user_id is null.");
                } else {
                    user_id = jsonObject.getString("user_id");
                    sessionStore.setFitbitUserId(user_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs even after a JSONException, so the listener still gets onSuccess, possibly
                // with null tokens. saveFitbitCredentials receives only the values parsed before
                // the failure.
                if (listener != null) {
                    sessionStore.saveFitbitCredentials(access_token, refresh_token, user_id);
                    listener.onSuccess(access_token, refresh_token);
                }
            }
        }

        @Override
        public void onError(String s, VolleyError apiError) {
            if(apiError.networkResponse != null) {
                if (apiError.networkResponse.data != null) {
                    String bodyString = new String(apiError.networkResponse.data, Charset.defaultCharset());
                    try {
                        JSONObject json = new JSONObject(bodyString);
                        JSONArray jsonArray = json.getJSONArray("errors");
                        JSONObject errorsObj = jsonArray.getJSONObject(0);

                        // Maps the server's errorType onto AuthError; any unrecognised type
                        // becomes OTHERS with no description, and a missing errorType notifies
                        // nobody.
                        if (!errorsObj.isNull("errorType")) {
                            String errorMsg = errorsObj.getString("errorType");
                            if (errorMsg.equals("invalid_grant")) {
                                FitbitClient.this.notifyError(AuthError.INVALID_GRANT, apiError.getMessage());
                            } else if (errorMsg.equals("invalid_request")) {
                                FitbitClient.this.notifyError(AuthError.INVALID_REQUEST, apiError.getMessage());
                            } else if (errorMsg.equals("unsupported_grant_type")) {
                                FitbitClient.this.notifyError(AuthError.UNSUPPORTED_GRANT_TYPE, apiError.getMessage());
                            } else {
                                //Some other error
                                FitbitClient.this.notifyError(AuthError.OTHERS, null);
                            }
                        }
                        AppLog.debug("body: " + json.toString() + ", status: " + apiError.networkResponse.statusCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Error response without any description.
                        FitbitClient.this.notifyError(AuthError.INVALID_RESPONSE, null);
                    }
                } else {
                    // Error response without any description.
                    FitbitClient.this.notifyError(AuthError.INVALID_RESPONSE, null);
                }
            } else {
                // A failure without a network response is logged with its message before it is
                // classified.
                AppLog.debug("[notifyError] " + "error: " + apiError.toString() + ", error msg: " + apiError.getMessage());
                if (FitbitClient.this.listener != null) {
                    if (apiError instanceof NoConnectionError || apiError instanceof NetworkError) {
                        FitbitClient.this.listener.onError(AuthError.NETWROK_ERROR, apiError.getMessage());
                    } else {
                        FitbitClient.this.listener.onError(AuthError.INTERNAL_ERROR, apiError.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Normalises the range to whole days and widens it to full weeks or months for those
     * intervals. It then either fetches remote data (all is true and the source is FIT_BIT) or
     * answers straight from recordDao. With all set and any other source, the callback is never
     * invoked.
     */
    public void getDataInRange(Context context, String userId, Wellness.DataSource dataSource,
                               Wellness.DataType dataType, Date startDate, Date endDate,
                               Wellness.DataInterval dataInterval, boolean all,
                               String token, WellnessDataCallback callback, String reqId) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
        AppLog.debug("date = " + sdf.format(startDate) + ", " + sdf.format(endDate));

        // Both bounds default to the current time; only the interval branch replaces them with the
        // passed dates.
        Date start = new Date();
        Date end = new Date();
        if (dataInterval != Wellness.DataInterval.NO_INTERVAL) {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                // Formatting to a date-only string and parsing it back drops the time of day,
                // giving local midnight of that date.
                start = simpleDateFormat.parse(simpleDateFormat.format(startDate));
                end = simpleDateFormat.parse(simpleDateFormat.format(endDate));
                // Adds 86,399,000 ms (one day minus one second), so the end becomes 23:59:59 of
                // the end date.
                end.setTime(end.getTime() + 1000 * 60 * 60 * 24 - 1000);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // setFirstDayOfWeek(SUNDAY) makes DAY_OF_WEEK adjustments stay inside a
            // Sunday-to-Saturday week.
            if (dataInterval == Wellness.DataInterval.WEEK) {
                calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                calendar.setTime(start);
                // Sets the weekday within the calendar's current week, which starts on Sunday.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                start = calendar.getTime();

                calendar.setTime(end);
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                // Example: an end date on a Wednesday moves to the Saturday three days later. The
                // 23:59:59 time is kept.
                end = calendar.getTime();

            } else if (dataInterval == Wellness.DataInterval.MONTH) {
                calendar.setTime(start);
                // Example: a start of March 17 becomes March 1 at midnight, and an end in February
                // of a non-leap year becomes February 28 at 23:59:59.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                start = calendar.getTime();

                calendar.setTime(end);
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                end = calendar.getTime();
            }
        }


        if (all) {
            if (Wellness.DataSource.FIT_BIT == dataSource) {
                AppLog.info("fitbit get date, dataInterval = " + dataInterval);
                // The data type and interval are passed as their string forms; readWellnessData
                // compares them with equalsIgnoreCase.
                readWellnessData(userId, token, start, end, dataType.getType(), dataInterval.getType(), callback, reqId);
            }
        } else {
            // The local path returns whatever rows exist for the widened range and calls success
            // synchronously on the calling thread.
            List<WellnessData> dataList = recordDao.queryRange(userId, start, end, dataType.getType(), dataInterval.getType(), dataSource.getType());
            callback.success(dataList, reqId);
        }
    }

    // reads the three active-minutes series and sums them per date
    private void readActiveMinutes(String userId, String token, Date startDate, Date endDate, String dataInterval, WellnessDataCallback callback, String log) {
        // Starts three independent requests that share one collector; the collector builds the
        // result only once all three series are non-empty.
        ActiveMinutesCollector aggregator = new ActiveMinutesCollector(userId, dataInterval, startDate, endDate, callback);
        //aggregate data by date
        requestMinutes(userId, token, startDate, endDate, "minutesLightlyActive", aggregator, log);
        requestMinutes(userId, token, startDate, endDate, "minutesFairlyActive", aggregator, log);
        requestMinutes(userId, token, startDate, endDate, "minutesVeryActive", aggregator, log);
    }

    /**
     * The result goes to the given SensorDataCallback tagged with the resource type, so the
     * collector can tell which series arrived. The request uses the stored Fitbit user id and
     * access token.
     */
    private void requestMinutes(String userId, String token, Date startDate, Date endDate, String type, SensorDataCallback callback, String log) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        com.telrorio.bca.util.fitbit.FitbitClient client = new com.telrorio.bca.util.fitbit.FitbitClient(new FitbitCallback() {
            @Override
            public void onSuccess(String s, JSONObject jsonObject) {
                AppLog.debug("[import data notifySuccess] : " + s);
                AppLog.debug("[import data response] : " + jsonObject);
                try {
                    // Maps each dateTime string to its numeric value; a later entry with the same
                    // date overwrites an earlier one.
                    Map<String, Double> data = new ConcurrentHashMap<>();
                    if (jsonObject != null) {
                        JSONArray jsonMinutes = null;
                        // Whichever of the three resource arrays is present in the body is read;
                        // checks run in the lightly, fairly, very order.
                        if (jsonObject.has(com.telrorio.bca.util.fitbit.FitbitClient.LIGHTLY_ACTIVE_RESOURCE)) {
                            jsonMinutes = jsonObject.getJSONArray(com.telrorio.bca.util.fitbit.FitbitClient.LIGHTLY_ACTIVE_RESOURCE);
                        } else if (jsonObject.has(com.telrorio.bca.util.fitbit.FitbitClient.FAIRLY_ACTIVE_RESOURCE)) {
                            jsonMinutes = jsonObject.getJSONArray(com.telrorio.bca.util.fitbit.FitbitClient.FAIRLY_ACTIVE_RESOURCE);
                        } else if (jsonObject.has(com.telrorio.bca.util.fitbit.FitbitClient.VERY_ACTIVE_RESOURCE)) {
                            jsonMinutes = jsonObject.getJSONArray(com.telrorio.bca.util.fitbit.FitbitClient.VERY_ACTIVE_RESOURCE);
                        }
                        if (jsonMinutes != null) {
                            for (int i = 0; i < jsonMinutes.length(); i++) {
                                JSONObject jsonDuration = jsonMinutes.getJSONObject(i);
                                if (jsonDuration != null) {
                                    if (jsonDuration.has("dateTime") && jsonDuration.has("value")) {
                                        data.put(jsonDuration.getString("dateTime"), Double.parseDouble(jsonDuration.getString("value")));
                                    }
                                }
                            }
                        }
                        AppLog.info("Response (contains request infos):");
                        AppLog.info(data.toString());
                        // An empty map is still delivered when no array was found, and the
                        // collector treats that as missing data.
                        callback.onResult(data, type, log);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s, VolleyError apiError) {
                // With no HTTP response, 5000 is passed as the code; otherwise the HTTP status
                // code is passed.
                callback.fail(apiError.networkResponse != null ? apiError.networkResponse.statusCode : 5000, "Server Internal Error : " + apiError.getMessage(), log);
            }
        }, context);
        client.fetchActivity(type, sessionStore.getFitbitUserId(), sessionStore.getFitbitAccessToken(), sdf.format(startDate), sdf.format(endDate));
    }

    /**
     * Fetches one daily series (calories, steps or distance) over the range and groups consecutive
     * dates into buckets. Each bucket's average is stored locally, and the buckets are returned as
     * a list. Duration requests go to readActiveMinutes instead, because that value is the sum of
     * three series.
     */
    private void readWellnessData(String userId, String token, Date startDate, Date endDate, String dataType, String dataInterval, WellnessDataCallback callback, String log) {
        if (Wellness.DataType.DURATION.getType().equalsIgnoreCase(dataType)) {
            readActiveMinutes(userId, token, startDate, endDate, dataInterval, callback, log);
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // Null for any type other than calorie, distance or step; that value is passed on to
        // fetchActivity unchanged.
        String remoteType = toRemoteType(dataType);
        com.telrorio.bca.util.fitbit.FitbitClient client = new com.telrorio.bca.util.fitbit.FitbitClient(new FitbitCallback() {
            @Override
            public void onSuccess(String s, JSONObject jsonObject) {
                AppLog.debug("[import data notifySuccess] : " + s);
                AppLog.debug("[import data response] : " + jsonObject);
                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    List<WellnessData> dataList = new ArrayList<>();
                    Map<String, Double> data = new ConcurrentHashMap<>();
                    if (jsonObject != null) {
                        JSONArray jsonMinutes = null;
                        Calendar calendar = Calendar.getInstance();

                        // The response is checked for calories, then steps, then distance; the
                        // first array found supplies the values.
                        if (jsonObject.has(com.telrorio.bca.util.fitbit.FitbitClient.CALORIES_RESOURCE)) {
                            jsonMinutes = jsonObject.getJSONArray(com.telrorio.bca.util.fitbit.FitbitClient.CALORIES_RESOURCE);

                        } else if (jsonObject.has(com.telrorio.bca.util.fitbit.FitbitClient.STEPS_RESOURCE)) {
                            jsonMinutes = jsonObject.getJSONArray(com.telrorio.bca.util.fitbit.FitbitClient.STEPS_RESOURCE);

                        } else if (jsonObject.has(com.telrorio.bca.util.fitbit.FitbitClient.DISTANCE_RESOURCE)) {
                            jsonMinutes = jsonObject.getJSONArray(com.telrorio.bca.util.fitbit.FitbitClient.DISTANCE_RESOURCE);
                        }

                        if (jsonMinutes != null) {
                            for (int i = 0; i < jsonMinutes.length(); i++) {
                                JSONObject jsonDuration = jsonMinutes.getJSONObject(i);
                                if (jsonDuration != null) {
                                    if (jsonDuration.has("dateTime") && jsonDuration.has("value")) {
                                        AppLog.info("dateTime = " + jsonDuration.getString("dateTime") + ", value= " + jsonDuration.getString("value"));
                                        if (jsonObject.has(com.telrorio.bca.util.fitbit.FitbitClient.CALORIES_RESOURCE)) {
                                            // values of this resource are scaled down by 1000
                                            data.put(jsonDuration.getString("dateTime"), Double.parseDouble(jsonDuration.getString("value")) * 0.001f);
                                        } else {
                                            data.put(jsonDuration.getString("dateTime"), Double.parseDouble(jsonDuration.getString("value")));
                                        }
                                    }
                                }
                            }
                        }

                        // Existing FIT_BIT rows for this type, interval and range are removed
                        // first, so a repeated import replaces rows rather than adding copies.
                        recordDao.deleteData(userId, startDate, endDate, dataType, dataInterval, Wellness.DataSource.FIT_BIT.getType());
                        // Running sum for the current bucket, whatever the data type; it is reset
                        // only after a non-zero bucket is written.
                        Double distance = 0.0;
                        long size = 0;
                        int days = 0;

                        // size is the bucket length used as the divisor, and days counts how many
                        // more dates remain before the bucket closes.
                        if (Wellness.DataInterval.WEEK.getType().equalsIgnoreCase(dataInterval)) {
                            size = 7;
                            days = 6;
                        } else if (Wellness.DataInterval.MONTH.getType().equalsIgnoreCase(dataInterval)) {
                            calendar.setTime(startDate);
                            int dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                            size = dayOfMonth;
                            days = dayOfMonth - 1;
                        } else {
                            size = 1;
                            days = 0;
                        }

                        // The TreeSet orders the yyyy-MM-dd keys as strings, which matches
                        // chronological order, so buckets fill with consecutive dates.
                        Set<String> set = new TreeSet<String>();
                        set.addAll(data.keySet());
                        for (String key : set) {
                            // data was sorted by Key
                            distance += data.get(key);
                            // Example for WEEK: seven daily values of 100 starting on a Sunday.
                            // days counts down from 6 over the first six keys; at the Saturday the
                            // sum is 700, and one point of 700 / 7 = "100.00" is written, spanning
                            // that Sunday to Saturday.
                            if (days == 0) {
                                if (distance != 0) {
                                    List<WellnessPoint> points = new ArrayList<>();
                                    Date date = simpleDateFormat.parse(key);
                                    Date endAt = new Date();
                                    // The end of the bucket is 23:59:59 on the last date in it.
                                    endAt.setTime(date.getTime() + 1000 * 60 * 60 * 24 - 1000);

                                    if (!Wellness.DataInterval.DAY.getType().equalsIgnoreCase(dataInterval)) {
                                        // Moves the start back size - 1 days from the last date;
                                        // for a 28-day month ending on the 28th, this gives the
                                        // 1st.
                                        date.setTime(date.getTime() - 1000 * 60 * 60 * 24 * (size - 1));
                                    }
                                    // Two decimals in the default locale, so the decimal separator
                                    // follows the device's language setting.
                                    String distanceStr = String.format(Locale.getDefault(), "%.2f", distance / size);

                                    // The random 30-character identifier links the recordDao row
                                    // to its summaryDao value.
                                    String identifier = BcaConfig.randomString(30);
                                    recordDao.insertData(identifier, userId, endAt, date, "", null,
                                            Wellness.DataSource.FIT_BIT.getType(), dataType, dataInterval, true);

                                    summaryDao.insertSummary(identifier, date, endAt, distanceStr);
                                    points.add(new WellnessPoint(date, endAt, distanceStr));

                                    // Wellness.DataType.map converts the string type back to an
                                    // enum name for valueOf; a type missing from the map would
                                    // fail here and be reported through CallbackErrorReporter.
                                    dataList.add(new WellnessData(userId, Wellness.DataType.valueOf(Wellness.DataType.map.get(dataType)), date, endAt, points));
                                    distance = 0.0;
                                }

                                // Weeks keep a fixed length of 7, so only the countdown is reset.
                                if (Wellness.DataInterval.WEEK.getType().equalsIgnoreCase(dataInterval)) {
                                    days = 6;
                                } else if (Wellness.DataInterval.MONTH.getType().equalsIgnoreCase(dataInterval)) {
                                    // The length of the next month is read from the day after the
                                    // current key. Example: closing at January 31 gives February,
                                    // so the next bucket expects 28 or 29 dates.
                                    Date date = simpleDateFormat.parse(key);
                                    calendar.setTime(new Date(date.getTime() + 1000 * 60 * 60 * 24));
                                    int dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                                    size = dayOfMonth;
                                    days = dayOfMonth - 1;
                                }

                            } else {
                                // Only dates inside a bucket decrement the counter; the closing
                                // date resets it instead.
                                days--;
                            }
                        }

                        AppLog.info("Response (contains request infos):");
                        AppLog.info(dataList.toString());
                        callback.success(dataList, log);
                    }
                } catch (Exception e) {
                    // Any parse, JSON or database failure while building the result is routed to
                    // the callback through CallbackErrorReporter rather than being dropped.
                    CallbackErrorReporter.reportError(e, callback, log);
                }
            }

            @Override
            public void onError(String s, VolleyError apiError) {
                callback.fail(apiError.networkResponse != null ? apiError.networkResponse.statusCode : 5000, "Server Internal Error : " + apiError.getMessage(), log);
            }
        }, context);
        // Dates are sent as yyyy-MM-dd strings, so the time parts set by getDataInRange do not
        // affect the request.
        client.fetchActivity(remoteType, sessionStore.getFitbitUserId(), sessionStore.getFitbitAccessToken(), sdf.format(startDate), sdf.format(endDate));
    }

    /**
     * Collects the lightly, fairly and very active minute series from three separate requests.
     * Once all three have data, it sums them per date and writes bucketed duration averages in the
     * same way readWellnessData does.
     */
    class ActiveMinutesCollector implements SensorDataCallback {
        private final SimpleDateFormat dataFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        private final String userId;
        private final String interval;
        private final Date startDate;
        private final Date endDate;
        private final WellnessDataCallback callback;
        /**
         * These start as empty maps; an empty map is what makes onResult wait for the remaining
         * series.
         */
        private Map<String, Double> lightlyActiveMinutes;
        private Map<String, Double> fairlyActiveMinutes;
        private Map<String, Double> veryActiveMinutes;

        ActiveMinutesCollector(String userId, String dataInterval, Date startDate, Date endDate, WellnessDataCallback callback) {
            this.userId = userId;
            this.interval = dataInterval;
            this.startDate = startDate;
            this.endDate = endDate;
            this.callback = callback;

            this.lightlyActiveMinutes = new ConcurrentHashMap<>();
            this.fairlyActiveMinutes = new ConcurrentHashMap<>();
            this.veryActiveMinutes = new ConcurrentHashMap<>();
        }

        /**
         * Called once per series response. The first calls store their map and return, and only
         * the call that completes the set does the delete, insert and success callback.
         */
        @Override
        public void onResult(Map<String, Double> data, String type, String log) {
            try {
                AppLog.debug("durationType = " + type);
                // A type that matches none of the cases stores nothing, but the completeness check
                // below still runs.
                switch (type) {
                    case "minutesLightlyActive":
                        this.lightlyActiveMinutes = data;
                        break;
                    case "minutesFairlyActive":
                        this.fairlyActiveMinutes = data;
                        break;
                    case "minutesVeryActive":
                        this.veryActiveMinutes = data;
                        break;
                }
                Calendar calendar = Calendar.getInstance();
                // Here distance holds the bucket length in days and is used as the divisor, not as
                // an accumulated value.
                long distance = 0;
                int days = 0;

                AppLog.debug("dataInterval = " + interval);

                if (Wellness.DataInterval.WEEK.getType().equalsIgnoreCase(interval)) {
                    distance = 7;
                    days = 6;
                } else if (Wellness.DataInterval.MONTH.getType().equalsIgnoreCase(interval)) {
                    calendar.setTime(startDate);
                    int dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    distance = dayOfMonth;
                    days = dayOfMonth - 1;
                } else {
                    distance = 1;
                    days = 0;
                }

                AppLog.debug("size : " + lightlyActiveMinutes.size() + ", " + fairlyActiveMinutes.size() + ", " + veryActiveMinutes.size());
                // If any series came back empty, no rows are written and the callback is not
                // invoked.
                if (lightlyActiveMinutes.size() == 0 || fairlyActiveMinutes.size() == 0 || veryActiveMinutes.size() == 0) {
                    // no data to process
                    return;
                }

                // Removes stored duration rows for the range before inserting, so re-importing
                // replaces earlier results.
                recordDao.deleteData(userId, startDate, endDate, Wellness.DataType.DURATION.getType(), interval, Wellness.DataSource.FIT_BIT.getType());
                Double duration = 0.0;

                List<WellnessData> dataList = new ArrayList<>();
                Set<String> set = new TreeSet<String>();
                set.addAll(lightlyActiveMinutes.keySet());
                // Only dates in the lightly active series are iterated; each date's value is
                // looked up in the other two maps.
                for (String key : set) {
                    // data was sorted by Key
                    duration += lightlyActiveMinutes.get(key) + fairlyActiveMinutes.get(key) + veryActiveMinutes.get(key);
                    if (days == 0) {
                        if (duration != 0) {
                            Date date = dataFormat.parse(key);
                            Date end = new Date();
                            end.setTime(date.getTime() + 1000 * 60 * 60 * 24 - 1000);

                            if (!Wellness.DataInterval.DAY.getType().equalsIgnoreCase(interval)) {
                                date.setTime(date.getTime() - 1000 * 60 * 60 * 24 * (distance - 1));
                            }
                            // Example for DAY: a total of 45 is written as "45.00" for that date,
                            // from midnight to 23:59:59.
                            String result = String.format(Locale.getDefault(), "%.2f", duration / distance);

                            List<WellnessPoint> points = new ArrayList<>();
                            String identifier = BcaConfig.randomString(30);
                            recordDao.insertData(identifier, userId, end, date, "", null,
                                    Wellness.DataSource.FIT_BIT.getType(), Wellness.DataType.DURATION.getType(), interval, true);

                            summaryDao.insertSummary(identifier, date, end, result);
                            points.add(new WellnessPoint(date, end, result));

                            dataList.add(new WellnessData(userId, Wellness.DataType.DURATION, date, end, points));
                            duration = 0.0;
                        }

                        if (Wellness.DataInterval.WEEK.getType().equalsIgnoreCase(interval)) {
                            days = 6;
                        } else if (Wellness.DataInterval.MONTH.getType().equalsIgnoreCase(interval)) {
                            Date date = dataFormat.parse(key);
                            calendar.setTime(new Date(date.getTime() + 1000 * 60 * 60 * 24));
                            int dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                            distance = dayOfMonth;
                            days = dayOfMonth - 1;
                        }

                    } else {
                        days--;
                    }
                }
                // Success is reported once with every non-zero bucket; exceptions are only
                // printed, and the callback then receives nothing.
                callback.success(dataList, log);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Any series failure goes straight to the outer callback; the other two requests may still
         * arrive later.
         */
        @Override
        public void fail(int code, String desc, String log) {
            callback.fail(code, desc, log);
        }
    }

    /**
     * Maps the local type string to the helper's URL path constant for that resource.
     */
    private String toRemoteType(String dataType) {
        if (dataType.equalsIgnoreCase(Wellness.DataType.CALORIE.getType())) {
            return com.telrorio.bca.util.fitbit.FitbitClient.CALORIES_URL_PATH;
        } else if (dataType.equalsIgnoreCase(Wellness.DataType.DISTANCE.getType())) {
            return com.telrorio.bca.util.fitbit.FitbitClient.DISTANCE_URL_PATH;
        } else if (dataType.equalsIgnoreCase(Wellness.DataType.STEP.getType())) {
            return com.telrorio.bca.util.fitbit.FitbitClient.STEPS_URL_PATH;
        }
        return null;
    }


    // get single data point
    public void getData(Context context, String userId, Wellness.DataSource dataSource,
                        Wellness.DataType dataType, boolean all,
                        String token, WellnessDataCallback callback, String requestId) {

        AppLog.debug(":::::fromServer = " + all);
        // With all set and the FIT_BIT source, WEIGHT reads the profile weight and every other
        // type reads height; with all set and any other source, no callback is made.
        if (all) {
            if (Wellness.DataSource.FIT_BIT == dataSource) {
                AppLog.info("fitbit get date, dataType = " + dataType);
                if (dataType == Wellness.DataType.WEIGHT) {
                    readProfileWeight(userId, token, callback, requestId);
                } else {
                    readProfileHeight(userId, token, callback, requestId);
                }
            }
        } else {
            // Returns at most one record: the latest with NO_INTERVAL for this type and source,
            // looked up relative to the current time.
            List<WellnessData> dataList = recordDao.queryLatest(userId, dataType.getType(), Wellness.DataInterval.NO_INTERVAL.getType(), dataSource.getType(), new Date(), 1);
            callback.success(dataList, requestId);
        }
    }

    /**
     * Reads the user's profile and stores its height as one point dated now. A missing or empty
     * height is reported as code 5000.
     */
    private void readProfileHeight(String userId, String token, WellnessDataCallback callback, String requestId) {
        String fitbitUserID = sessionStore.getFitbitUserId();

        com.telrorio.bca.util.fitbit.FitbitClient client = new com.telrorio.bca.util.fitbit.FitbitClient(new FitbitCallback() {
            @Override
            public void onSuccess(String s, JSONObject jsonObject) {
                AppLog.debug("ProFile [notifySuccess] : " + s);
                AppLog.debug("ProFile [response] : " + jsonObject);
                try {
                    if (jsonObject != null) {
                        JSONObject jsonProfile;
                        String height = null;

                        // The height value is expected inside the user object of the profile
                        // response.
                        if (jsonObject.has("user")) {
                            jsonProfile = jsonObject.getJSONObject("user");

                            if (jsonProfile.has("height")) {
                                height = jsonProfile.getString("height");
                                AppLog.debug("height = " + height);
                            } else {
                                callback.fail(5000, "Server Internal Error : no height field", requestId);
                                return;
                            }

                            if (TextUtils.isEmpty(height)) {
                                callback.fail(5000, "Server Internal Error", requestId);
                                return;
                            }

                            List<WellnessData> dataList = new ArrayList<>();
                            List<WellnessPoint> points = new ArrayList<>();

                            // The same timestamp is used as both start and end, because the value
                            // is a single reading.
                            Date date = new Date();

                            String identifier = BcaConfig.randomString(30);
                            recordDao.insertData(identifier, userId, date, date, "", null,
                                    Wellness.DataSource.FIT_BIT.getType(), Wellness.DataType.HEIGHT.getType(), Wellness.DataInterval.NO_INTERVAL.getType(), true);

                            summaryDao.insertSummary(identifier, date, date, height);
                            points.add(new WellnessPoint(date, date, height));

                            dataList.add(new WellnessData(userId, Wellness.DataType.HEIGHT, date, date, points));
                            callback.success(dataList, requestId);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CallbackErrorReporter.reportError(e, callback, requestId);
                }
            }

            @Override
            public void onError(String s, VolleyError apiError) {
                AppLog.debug("::::::error = " + apiError);
                callback.fail(apiError.networkResponse != null ? apiError.networkResponse.statusCode : 5000, "Server Internal Error : " + apiError.getMessage(), requestId);
            }
        }, context);
        client.fetchProfile(token, fitbitUserID);
    }

    /**
     * Reads the profile weight and stores it as one point stamped with the current time. A missing
     * user object or weight field leaves weight null, and that is reported as code 5000.
     */
    public void readProfileWeight(String userId, String token, WellnessDataCallback callback, String requestId) {
        String fitbitUserID = sessionStore.getFitbitUserId();

        com.telrorio.bca.util.fitbit.FitbitClient client = new com.telrorio.bca.util.fitbit.FitbitClient(new FitbitCallback() {
            @Override
            public void onSuccess(String s, JSONObject jsonObject) {
                AppLog.debug("ProFile [notifySuccess] : " + s);
                AppLog.debug("ProFile [response] : " + jsonObject);
                try {
                    String weight = null;
                    JSONObject jsonProfile;
                    if (jsonObject != null) {
                        if (jsonObject.has("user")) {
                            try {
                                jsonProfile = jsonObject.getJSONObject("user");
                                // getString throws when the field is missing; the inner catch
                                // keeps weight null so the empty check below handles it.
                                weight = jsonProfile.getString("weight");
                                AppLog.debug("weight = " + weight);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (TextUtils.isEmpty(weight)) {
                        callback.fail(5000, "Server Internal Error", requestId);
                        return;
                    }

                    List<WellnessData> dataList = new ArrayList<>();
                    List<WellnessPoint> points = new ArrayList<>();

                    // Start and end share this timestamp, and the record uses NO_INTERVAL, so
                    // getData's local path can return it as the latest value.
                    Date date = new Date();

                    String identifier = BcaConfig.randomString(30);
                    recordDao.insertData(identifier, userId, date, date, "", null,
                            Wellness.DataSource.FIT_BIT.getType(), Wellness.DataType.WEIGHT.getType(), Wellness.DataInterval.NO_INTERVAL.getType(), true);

                    summaryDao.insertSummary(identifier, date, date, weight);
                    points.add(new WellnessPoint(date, date, weight));

                    dataList.add(new WellnessData(userId, Wellness.DataType.WEIGHT, date, date, points));
                    callback.success(dataList, requestId);


                } catch (Exception e) {
                    CallbackErrorReporter.reportError(e, callback, requestId);
                }
            }

            @Override
            public void onError(String s, VolleyError apiError) {
                callback.fail(apiError.networkResponse != null ? apiError.networkResponse.statusCode : 5000, "Server Internal Error : " + apiError.getMessage(), requestId);
            }
        }, context);
        client.fetchProfile(token, fitbitUserID);
    }
}

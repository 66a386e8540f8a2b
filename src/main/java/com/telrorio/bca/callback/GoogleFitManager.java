/*
 * Signs a user in and out of Google Fit, revokes access, and reads fitness history into the app's
 * local wellness store. The sign-in, logout and revoke calls store the caller's activity and
 * callback in inherited fields, rebuild apiClient, and keep the pending action in requestType. The
 * onConnected handlers read requestType to run a deferred logout or revoke through silentSignIn.
 * The read entry points widen a date range, then either query Google Fit through readRange,
 * readMonthly, readIntervalData or readByType, or answer from the local DAOs. Each Google Fit
 * result is written as a row plus a summary point and returned through
 * WellnessDataCallback.success, or sent to CallbackErrorReporter when the read status fails.
 */
package com.telrorio.bca.callback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessDataCallback;
import com.lge.wellnesssdk.WellnessPoint;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.auth.GoogleAuthProvider;
import com.telrorio.bca.config.BcaConfig;
import com.telrorio.bca.util.CallbackErrorReporter;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.db.DatabaseHelper;
import com.telrorio.bca.util.d.dao.WellnessDao;
import com.telrorio.bca.util.d.dao.WellnessPointDao;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * GoogleFitManager
 * Google Fit sign-in and data reads; read results are stored in the local wellness database.
 */
public class GoogleFitManager extends GoogleAuthProvider {
    private static final String TAG = GoogleFitManager.class.getSimpleName();
    /**
     * Activity that the current apiClient was auto-managed with. connectClient uses it to call
     * stopAutoManage before replacing the client, and connect(Context) sets it to null because the
     * client built there is not auto-managed.
     */
    private FragmentActivity managedActivity;

    //* sign-in methods. (login, logout, revoke)
    // [START signIn]
    /**
     * signIn
     * <p>
     * 지정된 구글 계정으로 로그인할 수있는 화면을 호출해주는 api
     */
    public boolean signIn(FragmentActivity activity, WellnessResultCallback<String> resultCallback) {
        // A null activity or callback rejects the request with false and leaves the stored
        // callback, activity and client unchanged.
        if ((resultCallback == null) || (activity == null)) {
            return false;
        }
        // The callback lives in a shared field, so a later signIn, logout or revoke replaces it,
        // and any result delivered afterwards goes to the newest caller.
        callback = resultCallback;

        this.activity = activity;
        // Rebuilds apiClient for this activity before the sign-in request is issued, so the
        // request runs on a client tied to the caller's lifecycle.
        buildSignInOptions(this.activity);
        requestType = RequestType.TYPE_LOGIN;
        // silentSignIn is inherited. TYPE_LOGIN is passed and also left in requestType, but the
        // onConnected handlers act only on logout or revoke and then reset requestType to
        // TYPE_NONE.
        silentSignIn(requestType);
        // true only means the request was started. The outcome arrives later through the stored
        // callback, for example from onActivityResult or onConnectionFailed.
        return true;
    }
    // [END signIn]

    //** [START] sign-out method
    public void requestLogout(FragmentActivity activity, WellnessResultCallback<String> resultCallback) {
        Timber.d("[GoogleFitManager:requestLogout]");
        // As in signIn, null input is dropped, but here silently, with no return value and no
        // callback.
        if ((resultCallback == null) || (activity == null)) {
            return;
        }

        callback = resultCallback;

        this.activity = activity;
        // apiClient is the client just rebuilt by buildSignInOptions, so the connected check below
        // is made on that new instance.
        buildSignInOptions(this.activity);
        if (true == apiClient.isConnected()) {
            //* already connected, so sign out now.
            requestType = RequestType.TYPE_NONE;    //* Initialize the request.
            // requestType is cleared before this immediate call so that a later onConnected does
            // not run the logout a second time.
            super.silentSignIn(RequestType.TYPE_FOR_LOGOUT);

        } else {
            //* not connected yet, so sign out once the client connects.
            requestType = RequestType.TYPE_FOR_LOGOUT;
        }
    }
    //** [END] sign-out method

    /**
     * requestRevoke
     * Revokes access now if the client is connected, otherwise once it connects.
     */
    public void requestRevoke(FragmentActivity activity, WellnessResultCallback<String> resultCallback) {
        // Same shape as requestLogout: null input is dropped without any callback.
        if ((resultCallback == null) || (activity == null)) {
            return;
        }

        callback = resultCallback;

        this.activity = activity;
        buildSignInOptions(this.activity);
        // When the client is connected, the revoke runs at once, and requestType is cleared first
        // so onConnected cannot repeat it.
        if (true == apiClient.isConnected()) {
            requestType = RequestType.TYPE_NONE;
            super.silentSignIn(RequestType.TYPE_FOR_REVOKE);

        } else {
            // When the client is not connected, TYPE_FOR_REVOKE waits in requestType for the
            // onConnected handler of the client that connects next.
            requestType = RequestType.TYPE_FOR_REVOKE;
        }
    }

    //** [START] sign-in methods
    // [START configure_signin]
    @Override
    protected void buildSignInOptions(FragmentActivity activity) {
        //* google Sign-In options with the fitness read scopes
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/fitness.body.read"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
                .build();

        // Every call builds a fresh client from these options, and connectClient tears down the
        // previous client first.
        connectClient(gso);
    }
    // [END configure_signin]

    @Override
    protected void connectClient(GoogleSignInOptions gso) {
        // The old client is detached from its managing activity and disconnected before it is
        // replaced. The library allows only one auto-managed client per activity and id, so
        // building a second one without stopAutoManage would fail.
        if (apiClient != null) {
            // managedActivity is null when the old client came from connect(Context), which does
            // not enable auto-management, so stopAutoManage is skipped in that case.
            if (managedActivity != null) {
                apiClient.stopAutoManage(managedActivity);
            }
            apiClient.disconnect();
        }
        // The new client is auto-managed by the caller's activity. The library therefore connects
        // and disconnects it with that activity's lifecycle and reports unresolved failures to
        // this object's onConnectionFailed.
        apiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, this)
                .addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(com.google.android.gms.fitness.Fitness.HISTORY_API)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Timber.v("[GoogleFitManager:onConnected] Sign In, mRequestType: " + String.valueOf(requestType));
                        // Only logout and revoke are deferred until connection. A pending
                        // TYPE_LOGIN or TYPE_NONE does nothing here.
                        if (requestType == RequestType.TYPE_FOR_REVOKE || requestType == RequestType.TYPE_FOR_LOGOUT) {
                            silentSignIn(requestType);
                        }
                        // The reset runs on every connection, so a deferred action runs at most
                        // once per request.
                        requestType = RequestType.TYPE_NONE;    //* Initialize the request.
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        // Both named suspension causes report FAILED with the NOT_DEFINED code.
                        // Any other cause only resets requestType below.
                        if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                            callback.onResult(WellnessResultCallback.ResultCode.FAILED,
                                    null, WellnessResultCallback.ErrorCode.NOT_DEFINED.getCode());
                            Timber.i("Connection lost.  Cause: Network Lost.");
                        } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                            Timber.i("Connection lost.  Reason: Service Disconnected");
                            callback.onResult(WellnessResultCallback.ResultCode.FAILED,
                                    null, WellnessResultCallback.ErrorCode.NOT_DEFINED.getCode());
                        }

                        // Any suspension drops a pending logout or revoke, so the caller has to
                        // request it again.
                        requestType = RequestType.TYPE_NONE;    //* Initialize the request.
                    }
                })
                .build();
        // Recorded after build so the next connectClient call can stop auto-management on this
        // activity.
        managedActivity = activity;
    }

    public void connect(Context context) {
        // A client is built only when none exists. A client built earlier by connectClient is
        // reused as it is, with its own callbacks and APIs.
        if (apiClient == null) {
            // This client is not auto-managed, so connectClient has no activity to detach from
            // later.
            managedActivity = null;
            // Scopes are added directly, and the Recording API is included so the connection
            // handler below can subscribe to background recording.
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(com.google.android.gms.fitness.Fitness.HISTORY_API)
                    .addApi(com.google.android.gms.fitness.Fitness.RECORDING_API)
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.body.read"))
                    .addScope(new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                            AppLog.info("[GoogleFitManager:onConnected] Sign In, mRequestType: " + String.valueOf(requestType));
                            // Same deferred logout and revoke handling as the handler on the
                            // auto-managed client.
                            if (requestType == RequestType.TYPE_FOR_REVOKE || requestType == RequestType.TYPE_FOR_LOGOUT) {
                                silentSignIn(requestType);
                            }
                            requestType = RequestType.TYPE_NONE;    //* Initialize the request.

                            // Names the step stream of the Google Play services package by its
                            // stream name. buildRequest builds the same source for step reads, so
                            // the subscription and the read refer to the same stream.
                            DataSource stepDataSource = new DataSource.Builder()
                                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                                    .setType(1)
                                    .setStreamName("estimated_steps")
                                    .setAppPackageName("com.google.android.gms")
                                    .build();
                            // Each connection issues the four subscriptions again, for steps,
                            // calories, distance and activity samples, and all of them share
                            // recordingCallback.
                            if (apiClient != null) {
                                com.google.android.gms.fitness.Fitness.RecordingApi.subscribe(apiClient, stepDataSource)
                                        .setResultCallback(recordingCallback);
                                com.google.android.gms.fitness.Fitness.RecordingApi.subscribe(apiClient, DataType.TYPE_CALORIES_EXPENDED)
                                        .setResultCallback(recordingCallback);
                                com.google.android.gms.fitness.Fitness.RecordingApi.subscribe(apiClient, DataType.TYPE_DISTANCE_DELTA)
                                        .setResultCallback(recordingCallback);
                                com.google.android.gms.fitness.Fitness.RecordingApi.subscribe(apiClient, DataType.TYPE_ACTIVITY_SAMPLES)
                                        .setResultCallback(recordingCallback);

                            }
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                // callback is null until signIn, requestLogout or requestRevoke
                                // stores one. This client can be built without any of those calls,
                                // hence the null checks.
                                if (callback != null) {
                                    callback.onResult(WellnessResultCallback.ResultCode.FAILED,
                                            null, WellnessResultCallback.ErrorCode.NOT_DEFINED.getCode());
                                }
                                AppLog.debug("Connection lost.  Cause: Network Lost.");
                            } else if (cause == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                AppLog.debug("Connection lost.  Reason: Service Disconnected");
                                if (callback != null) {
                                    callback.onResult(WellnessResultCallback.ResultCode.FAILED,
                                            null, WellnessResultCallback.ErrorCode.NOT_DEFINED.getCode());
                                }
                            }

                            requestType = RequestType.TYPE_NONE;    //* Initialize the request.
                        }
                    })
                    .build();
        }

        // A connection is requested only when the client is idle, so repeated calls while it is
        // connecting or connected do not restart it. connect() returns before the connection
        // completes.
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }

    /**
     * Google Subscription callback
     */
    ResultCallback<Status> recordingCallback = new ResultCallback() {
        // The field is initialised when the object is built, before connect(Context) can use it.
        // Nothing is logged unless status.isSuccess() is true.
        @Override
        public void onResult(Result result) {

            // The raw ResultCallback receives a Result, and the subscribe calls that use this
            // callback produce a Status, so the cast holds.
            final Status status = (Status) result;
            if (status.isSuccess()) {
                //* -5001: the subscription already exists
                if (status.getStatusCode() == -5001) {
                    AppLog.info("Already subscribed to the Recording API");
                } else {
                    AppLog.info("Subscribed to the Recording API");
                }
            }
        }
    };

    //**** For Use Callback
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        AppLog.debug(":::requestCode = " + requestCode
                + ", resultCode = " + resultCode);

        // Only this request code is handled. Results for other request codes are only logged.
        if (requestCode == 9003) {

            // Decodes the sign-in result from the returned intent. A null result is reported as
            // FAILED with NOT_DEFINED.
            com.google.android.gms.auth.api.signin.GoogleSignInResult result =
                    com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                Timber.d("onActivityResult:GET_AUTH_CODE:success:" + result.getStatus().isSuccess());

                // Success reports SUCCEEDED with no payload. Failure passes the sign-in status
                // code as the error code, so the caller sees the library's reason.
                if (result.isSuccess()) {
                    Timber.v("[onActivityResult] SignIn Sucess.");

                    callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null,
                            WellnessResultCallback.ErrorCode.NOT_DEFINED.getCode());

                } else {
                    Timber.v("[onActivityResult] SignIn Fail.");

                    callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, result.getStatus().getStatusCode());
                }
            } else {

                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null,
                        WellnessResultCallback.ErrorCode.NOT_DEFINED.getCode());

            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.d("[GoogleFitManager:onConnectionFailed]:" + connectionResult);
        // A failed connection drops any pending logout or revoke.
        requestType = RequestType.TYPE_NONE;

        // Without a stored callback, the failure is only logged.
        if (callback != null) {
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, connectionResult.getErrorCode());
        }

    }

    /**
     * Builds an aggregate read over the given range, split into buckets of barIdx days each. tag
     * selects the data type. Example: barIdx 7 over Sunday 00:00:00 to Saturday 23:59:59 yields
     * one bucket.
     */
    private DataReadRequest buildRequest(Date startDate, Date endDate, String tag, int barIdx) {
        AppLog.debug(":::::::::::::::::::::::::dataTypeId = " + tag);
        DataReadRequest.Builder readRequest = new DataReadRequest.Builder();
        DataReadRequest readrequest;
        // Tags are matched case-insensitively against the Wellness type strings.
        if (tag.equalsIgnoreCase(Wellness.DataType.CALORIE.getType())) {
            readRequest.aggregate(DataType.TYPE_CALORIES_EXPENDED, DataType.AGGREGATE_CALORIES_EXPENDED);
            readrequest = readRequest.bucketByTime(barIdx, TimeUnit.DAYS)
                    .setTimeRange(startDate.getTime(), endDate.getTime(), TimeUnit.MILLISECONDS)
                    .build();

        } else if (tag.equalsIgnoreCase(Wellness.DataType.STEP.getType())) {

            // Steps are read from the named estimated_steps stream rather than from the bare data
            // type, matching the subscription made in connect(Context).
            DataSource stepDataSource = new DataSource.Builder()
                    .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .setType(1)
                    .setStreamName("estimated_steps")
                    .setAppPackageName("com.google.android.gms")
                    .build();

            readRequest.aggregate(stepDataSource, DataType.AGGREGATE_STEP_COUNT_DELTA);

            readrequest = readRequest.bucketByTime(barIdx, TimeUnit.DAYS)
                    .setTimeRange(startDate.getTime(), endDate.getTime(), TimeUnit.MILLISECONDS)
                    .build();
        } else if (tag.equalsIgnoreCase(Wellness.DataType.DISTANCE.getType())) {

            readRequest.aggregate(DataType.TYPE_DISTANCE_DELTA, DataType.AGGREGATE_DISTANCE_DELTA);
            readrequest = readRequest.bucketByTime(barIdx, TimeUnit.DAYS)
                    .setTimeRange(startDate.getTime(), endDate.getTime(), TimeUnit.MILLISECONDS)
                    .build();

        } else {

            // Any tag other than calorie, step or distance falls back to activity segments
            // summarized per activity. Each resulting point carries an activity and a duration,
            // which the duration branches read through FIELD_ACTIVITY and FIELD_DURATION.
            readRequest.aggregate(DataType.TYPE_ACTIVITY_SEGMENT, DataType.AGGREGATE_ACTIVITY_SUMMARY);
            readrequest = readRequest.bucketByTime(barIdx, TimeUnit.DAYS)
                    .setTimeRange(startDate.getTime(), endDate.getTime(), TimeUnit.MILLISECONDS)
                    .build();
        }

        return readrequest;

    }

    /**
     * read functions
     * Widens the range to whole days (and whole weeks or months), then reads from Google Fit
     * or from the local database.
     */
    public void connect(Context context, String platformUserId, Wellness.DataSource dataSource, Wellness.DataType dataTypeId, Date startDate,
                        Date endDate, Wellness.DataInterval interval, boolean needsConnect, String timeZone,
                        WellnessDataCallback callback, String trasactionId) {
        Calendar calendar;
        // With NO_INTERVAL the block below is skipped. Both bounds then stay at the moment of this
        // call, and the caller's startDate and endDate are not used.
        Date newDateStart = new Date();
        Date newDateEnd = new Date();

        if (interval == Wellness.DataInterval.NO_INTERVAL) {

        } else {
            calendar = Calendar.getInstance();
            // Formatting to yyyy-MM-dd and parsing back truncates both dates to midnight of their
            // day in the device's default time zone.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String startTime = formatter.format(startDate);
            String endTime = formatter.format(endDate);
            try {
                newDateStart = formatter.parse(startTime);
                newDateEnd = formatter.parse(endTime);

                // Moves the end from midnight to 23:59:59 of the same day, adding 86,400,000 ms
                // minus 1,000 ms.
                newDateEnd.setTime(newDateEnd.getTime() + 1000 * 60 * 60 * 24 - 1000);
            } catch (ParseException e) {
                // A parse failure is only printed. The bounds keep whatever was assigned before
                // the failure, which is initially the current time.
                e.printStackTrace();
            }

            // Set Start Date & end date for Week, Month.
            if (interval == Wellness.DataInterval.WEEK) {

                // A Sunday-first week is set explicitly so that DAY_OF_WEEK below moves within a
                // Sunday-to-Saturday week, whatever the locale's usual first day.
                calendar.setFirstDayOfWeek(Calendar.SUNDAY);
                calendar.setTime(newDateStart);
                // DAY_OF_WEEK is set within the calendar's current week, which starts on Sunday.
                // The time of day from newDateStart (midnight) is kept.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                newDateStart = calendar.getTime();
                calendar.setTime(newDateEnd);
                // The end moves to the Saturday of its week. Time of day stays 23:59:59 from the
                // step above.
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
                // Example: a range from a Wednesday to the Thursday of the following week becomes
                // Sunday 00:00:00 to the second Saturday 23:59:59. That is two full weeks, which
                // buildRequest splits into two 7-day buckets.
                newDateEnd = calendar.getTime();

            } else if (interval == Wellness.DataInterval.MONTH) {

                calendar.setTime(newDateStart);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                // The start moves to the 1st of its month and keeps its midnight time.
                newDateStart = calendar.getTime();


                calendar.setTime(newDateEnd);
                // getActualMaximum gives the length of the month now set in the calendar, 28 to 31
                // days. For example, an end on the 14th of a 30-day month moves to the 30th at
                // 23:59:59.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                newDateEnd = calendar.getTime();
            }
        }

        if (needsConnect) {
            AppLog.debug("google fit get date");
            connect(context);
            // The live path passes the widened bounds and the type string on. readRange stores and
            // returns the results asynchronously.
            readRange(context, platformUserId, newDateStart, newDateEnd, dataTypeId.getType(), interval, callback, trasactionId);
        } else {
            // The local path runs queryRange with the user, the widened range, the type, the
            // interval and the source, and passes the rows to callback.success synchronously.
            callback.success(getWellnessDao(context).queryRange(platformUserId, newDateStart, newDateEnd, dataTypeId.getType(), interval.getType(), dataSource.getType()), trasactionId);
        }
    }

    public void readRecent(Context context, String partnerId, Wellness.DataSource dataSource, Wellness.DataType dataTypeId, boolean needsConnect,
                           String timeZone, WellnessDataCallback callback, String transactionId) {
        WellnessDao wellnessDao = getWellnessDao(context);
        // Rows older than the configured retention span are purged on every call, before either
        // path runs.
        wellnessDao.deleteOlderThan(BcaConfig.retentionMillis);

        if (needsConnect) {
            AppLog.info("google fit get date");
            connect(context);
            // readByType reads one weight or height sample from Google Fit, stores it and returns
            // it.
            readByType(context, partnerId, dataTypeId.getType(), callback, transactionId);
        } else {
            // The local path asks queryLatest for NO_INTERVAL entries of this type and source,
            // relative to the current time.
            callback.success(wellnessDao.queryLatest(partnerId, dataTypeId.getType(), Wellness.DataInterval.NO_INTERVAL.getType(), dataSource.getType(), new Date(), 1), transactionId);
        }
    }

    public void readRange(Context context, String platformUserId, Date startDate, Date endDate, String dataTypeId, Wellness.DataInterval interval,
                          WellnessDataCallback callback, String trasactionId) {

        if (interval == Wellness.DataInterval.MONTH) {
            // Months go to readMonthly because the bucket widths used here are fixed day counts,
            // while months vary in length. Every other interval goes to readIntervalData.
            readMonthly(context, platformUserId, startDate, endDate, dataTypeId, callback, trasactionId);
        } else {
            readIntervalData(context, platformUserId, startDate, endDate, dataTypeId, interval, callback, trasactionId);
        }
    }

    /**
     * month 단위를 제외한 모든 단위 읽기/sync
     */

    public void readIntervalData(final Context context, final String platformUserId, Date startDate, Date endDate, final String dataTypeId, final Wellness.DataInterval interval,
                                 final WellnessDataCallback callback, final String trasactionId) {
        // barIdx is the bucket width in days: 7 for WEEK, otherwise 1. It is also the divisor that
        // turns bucket totals into per-day averages below.
        int barIdx = 1;
        if (interval == Wellness.DataInterval.WEEK) {
            barIdx = 7;
        }


        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd EE, HH:mm");
        AppLog.debug("::::::call start - end date = " + sdf.format(startDate) + " - " + sdf.format(endDate));

        DataReadRequest readrequest = buildRequest(startDate, endDate, dataTypeId, barIdx);

        // The read is asynchronous. Everything below runs in the result callback, so this method
        // returns before any data is stored.
        com.google.android.gms.fitness.Fitness.HistoryApi.readData(apiClient, readrequest).setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                DataReadResult dataReadResult = (DataReadResult) result;
                // On a failed status the error is reported and success is never called for this
                // request.
                if (!dataReadResult.getStatus().isSuccess()) {
                    CallbackErrorReporter.reportError(new Exception(dataReadResult.getStatus().toString()), callback, trasactionId);
                    return;
                }

                // Recomputed inside the callback with the same rule as the outer barIdx, because
                // the callback reads interval directly.
                int barIdx = 1;
                if (interval == Wellness.DataInterval.WEEK) {
                    barIdx = 7;
                }
                //Used for aggregated data
                List<WellnessData> arrayList = new ArrayList<>();

                 // An empty bucket list still reaches callback.success, with an empty list.
                 if (dataReadResult.getBuckets().size() > 0) {
                     AppLog.debug("DataSet bucket size(): " + dataReadResult.getBuckets().size());
                     AppLog.debug("DataSet bucket : " + dataReadResult.getBuckets().toString());

                     String dateFormat = "yyyy-MM-dd HH:mm:ss.SSS";
                     for (Bucket bucket : dataReadResult.getBuckets()) {
                         List<DataSet> dataSets = bucket.getDataSets();
                         AppLog.debug(bucket.getActivity());
                         AppLog.debug(new Date(bucket.getStartTime(TimeUnit.MILLISECONDS)).toString());
                         AppLog.debug(new Date(bucket.getEndTime(TimeUnit.MILLISECONDS)).toString());

                         if (dataSets != null) {
                             for (DataSet dataSet : dataSets) {

                                 AppLog.info("DataSet Dataset : " + dataSet.toString());
                                 AppLog.info("DataSet Point : " + dataSet.getDataPoints().toString());
                                 AppLog.info("DataSet Point size : " + dataSet.getDataPoints().size());

                                 // val and valInt are reset for each data set. Duration sums
                                 // therefore add up across the points of one set and restart for
                                 // the next set.
                                 String val = "";
                                 int valInt = 0;
                                 for (int idx = 0; idx < dataSet.getDataPoints().size(); idx++) {
                                     DataPoint dp = dataSet.getDataPoints().get(idx);
                                     AppLog.debug("dp = " + new Date(bucket.getStartTime(TimeUnit.MILLISECONDS)).toString());
                                     AppLog.debug("dp = " + new Date(bucket.getEndTime(TimeUnit.MILLISECONDS)).toString());
                                     // points is created per data point, so each WellnessData
                                     // below carries exactly one WellnessPoint.
                                     List<WellnessPoint> points = new ArrayList<>();

                                     // build DataSource
                                     Date newStartDate = (new Date(bucket.getStartTime(TimeUnit.MILLISECONDS)));
                                     // For DAY and WEEK the end is the last millisecond of a 1- or
                                     // 7-day span from the bucket start, for example start plus
                                     // 604,799,999 ms for a week. For any other interval it stays
                                     // at the current time.
                                     Date newEndDate = new Date();
                                     if (interval == Wellness.DataInterval.DAY) {
                                         newEndDate = new Date(bucket.getStartTime(TimeUnit.MILLISECONDS) + 1000 * 60 * 60 * 24 - 1);
                                     } else if (interval == Wellness.DataInterval.WEEK) {
                                         newEndDate = new Date(bucket.getStartTime(TimeUnit.MILLISECONDS) + 1000 * 60 * 60 * 24 * 7 - 1);
                                     }

                                     SimpleDateFormat df = new SimpleDateFormat(dateFormat, Locale.getDefault());
                                     StringBuilder sb = new StringBuilder("");
                                     // Points without a data type are skipped entirely and produce
                                     // no row and no result entry.
                                     if (dp.getDataType() != null) {
                                         sb.append("dataPoint: ");
                                         sb.append("type: ");
                                         sb.append(dp.getDataType().getName());
                                         sb.append("\n");
                                         sb.append(", range: [");
                                         sb.append(df.format(newStartDate));
                                         sb.append("-");
                                         sb.append(df.format(newEndDate));
                                         sb.append("]\n");
                                         sb.append(", fields: [ ");

                                         if (dataTypeId.equalsIgnoreCase(Wellness.DataType.DURATION.getType())) {
                                             Field field = Field.FIELD_DURATION;
                                             AppLog.info(":::: duration type = " + dp.getValue(Field.FIELD_ACTIVITY).asActivity());
                                             // Points whose activity is still or in_vehicle add
                                             // nothing. While nothing has been summed for the set
                                             // they are skipped; otherwise they fall through and
                                             // store the running total.
                                             if (dp.getValue(Field.FIELD_ACTIVITY) != null && ("still".equalsIgnoreCase(dp.getValue(Field.FIELD_ACTIVITY).asActivity())
                                                     || "in_vehicle".equalsIgnoreCase(dp.getValue(Field.FIELD_ACTIVITY).asActivity()))) {
                                                 AppLog.info("::durationValue = " + valInt);
                                                 if (valInt == 0) {
                                                     continue;
                                                 }
                                             } else {

                                                 // Milliseconds are cut to whole minutes by integer
                                                 // division, then divided by barIdx, also as
                                                 // integers, before the rounding. For example,
                                                 // 5,400,000 ms in a week becomes 5,400, then 90,
                                                 // then 12 minutes per day.
                                                 int duration = (int) (Math.round(dp.getValue(field).asInt() / 1000 / 60 / barIdx * 100d) / 100d);
                                                 valInt += duration;
                                                 AppLog.info(":::durationValue = " + valInt);
                                                 val = String.valueOf(valInt);

                                                 sb.append(field.getName());
                                                 sb.append("=");
                                                 sb.append(valInt);
                                                 sb.append(" ");
                                                 AppLog.info(":::idx = " + idx + ", dataSet.getDataPoints() index = " + (dataSet.getDataPoints().size() - 1));
                                                 // Every point except the last in the set only adds
                                                 // to valInt. The total is stored once the last point
                                                 // is reached.
                                                 if (idx < dataSet.getDataPoints().size() - 1) {
                                                     continue;
                                                 }
                                             }
                                         } else {
                                             // Outside duration mode, each non-null field of the
                                             // point overwrites val, so when a point has several
                                             // fields the last one is stored.
                                             if (dp.getDataType().getFields() != null) {
                                                 for (Field field : dp.getDataType().getFields()) {
                                                     if (dp.getValue(field) == null) {
                                                         continue;
                                                     }

                                                     if (dataTypeId.equalsIgnoreCase(Wellness.DataType.STEP.getType())) {

                                                         // Steps are divided by barIdx and rounded to two
                                                         // decimals. For example, 10,000 steps in a week
                                                         // gives 1428.57 per day.
                                                         val = String.valueOf(Math.round(dp.getValue(field).asInt() / (double) barIdx * 100d) / 100d);
                                                     } else {
                                                         // Other types are read as floats, divided by barIdx,
                                                         // scaled by 0.001 and rounded to two decimals. For
                                                         // example, 3,500 over one day gives 3.5, which turns
                                                         // metres into kilometres for distance.
                                                         val = String.valueOf(Math.round(dp.getValue(field).asFloat() / barIdx * 0.001f * 100d) / 100d);
                                                     }

                                                     sb.append(field.getName());
                                                     sb.append("=");
                                                     sb.append(val);
                                                     sb.append(" ");
                                                 }
                                             }
                                         }

                                         // A new id from generateId links the wellness row to its
                                         // summary point.
                                         String wellnessId = BcaConfig.generateId(30);
                                         WellnessDao wellnessDao = getWellnessDao(context);
                                         WellnessPointDao wellnessPointDao = getPointDao(context);
                                         // Rows are tagged with GOOGLE_FIT as the source and with
                                         // this interval, so a local query for GOOGLE_FIT with the
                                         // same type and interval can return them.
                                         wellnessDao.insertData(wellnessId, platformUserId, newEndDate, newStartDate, "", null, Wellness.DataSource.GOOGLE_FIT.getType(), dataTypeId, interval.getType(), true);
                                         wellnessPointDao.insertSummary(wellnessId, newStartDate, newEndDate, val);

                                         points.add(new WellnessPoint(newStartDate, newEndDate, val));
                                         // The enum constant is found by mapping the type string
                                         // through DataType.map and passing the resulting name to
                                         // valueOf.
                                         arrayList.add(new WellnessData(platformUserId, Wellness.DataType.valueOf(Wellness.DataType.map.get(dataTypeId)), newStartDate, newEndDate, points));

                                         AppLog.debug(sb.append(" ]").toString());
                                     }
                                 }
                             }
                         }
                     }
                 }

                // All collected entries are returned in one call after every bucket has been
                // processed.
                callback.success(arrayList, trasactionId);
            }
        });
    }

    /**
     * Reads daily buckets and stores one entry per calendar month holding the daily average of that month.
     */
    private void readMonthly(Context context, String platformUserId, Date startDate, Date endDate,
                             final String dataTypeId, final WellnessDataCallback callback, final String transactionId) {
        // The calendar is captured by the callback. It first supplies the year and month of
        // startDate, and is then reused to test each bucket's end and to build the month bounds.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);

        // Uses daily buckets (width 1) so they can be grouped by calendar month below.
        DataReadRequest readrequest = buildRequest(startDate, endDate, dataTypeId, 1);
        com.google.android.gms.fitness.Fitness.HistoryApi.readData(apiClient, readrequest).setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                // The try covers parsing and the database writes. Any exception ends the read
                // through reportError instead of success.
                try {
                    DataReadResult dataReadResult = (DataReadResult) result;
                    if (!dataReadResult.getStatus().isSuccess()) {
                        CallbackErrorReporter.reportError(new Exception(dataReadResult.getStatus().toString()), callback, transactionId);
                        return;
                    }
                    // sumVal accumulates one month's total across all buckets, data sets and
                    // points that fall in that month.
                    float sumVal = 0f;
                    List<WellnessData> arrayList = new ArrayList<>();
                    int startYear = calendar.get(Calendar.YEAR);
                    int startMonth = calendar.get(Calendar.MONTH);

                    if (dataReadResult.getBuckets().size() > 0) {
                        AppLog.debug("DataSet bucket size(): " + dataReadResult.getBuckets().size());
                        AppLog.debug("DataSet bucket : " + dataReadResult.getBuckets().toString());

                        // count and totalCount let the last bucket flush its month even when that
                        // bucket does not cross into the next month.
                        int count = 0;
                        int totalCount = dataReadResult.getBuckets().size();

                        for (Bucket bucket : dataReadResult.getBuckets()) {
                            List<DataSet> dataSets = bucket.getDataSets();
                            AppLog.debug(new Date(bucket.getStartTime(TimeUnit.MILLISECONDS)).toString());
                            AppLog.debug(new Date(bucket.getEndTime(TimeUnit.MILLISECONDS)).toString());

                            if (dataSets != null) {
                                for (DataSet dataSet : dataSets) {
                                    AppLog.debug("DataSet Dataset : " + dataSet.toString());
                                    AppLog.debug("DataSet Point : " + dataSet.getDataPoints().toString());
                                    AppLog.debug("DataSet Point size : " + dataSet.getDataPoints().size());

                                    String val;
                                    for (int idx = 0; idx < dataSet.getDataPoints().size(); idx++) {
                                        DataPoint dp = dataSet.getDataPoints().get(idx);
                                        AppLog.debug(new Date(bucket.getStartTime(TimeUnit.MILLISECONDS)).toString());
                                        AppLog.debug(new Date(bucket.getEndTime(TimeUnit.MILLISECONDS)).toString());

                                        // build DataSource
                                        Date newStartDate = new Date(bucket.getStartTime(TimeUnit.MILLISECONDS));
                                        // The end minus 1 ms is used only for the log line.
                                        Date newEndDate = new Date(bucket.getEndTime(TimeUnit.MILLISECONDS) - 1);

                                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

                                        if (dp.getDataType() != null) {
                                            StringBuilder sb = new StringBuilder("");
                                            sb.append("dataPoint: ");
                                            sb.append("type: ");
                                            sb.append(dp.getDataType().getName());
                                            sb.append("\n");
                                            sb.append(", range: [");
                                            sb.append(df.format(newStartDate));
                                            sb.append("-");
                                            sb.append(df.format(newEndDate));
                                            sb.append("]\n");
                                            sb.append(", fields: [ ");

                                            if (dataTypeId.equalsIgnoreCase(Wellness.DataType.DURATION.getType())) {
                                                Field field = Field.FIELD_DURATION;
                                                if (dp.getValue(Field.FIELD_ACTIVITY) != null && ("still".equalsIgnoreCase(dp.getValue(Field.FIELD_ACTIVITY).asActivity())
                                                        || "in_vehicle".equalsIgnoreCase(dp.getValue(Field.FIELD_ACTIVITY).asActivity()))) {
                                                    // Still or in_vehicle points add nothing in either
                                                    // case. The continue here only skips the log line.
                                                    if (sumVal == 0) {
                                                        continue;
                                                    }
                                                } else {
                                                    // Converts to whole minutes by integer division, for
                                                    // example 5,400,000 ms becomes 90. There is no
                                                    // division by barIdx here because the month average
                                                    // is taken when the month is flushed.
                                                    float duration = (float) (int) (Math.round(dp.getValue(field).asInt() / 1000 / 60 * 100d) / 100d);

                                                    sumVal += duration;
                                                    AppLog.info(":::totalValue = " + sumVal);

                                                    sb.append(field.getName());
                                                    sb.append("=");
                                                    sb.append(sumVal);
                                                    sb.append(" ");
                                                    AppLog.info(":::idx = " + idx + ", dataSet.getDataPoints() index = " + (dataSet.getDataPoints().size() - 1));
                                                    // For every point except the last, this continue
                                                    // only skips the log line; the sum has already been
                                                    // updated.
                                                    if (idx < dataSet.getDataPoints().size() - 1) {
                                                        continue;
                                                    }
                                                }
                                            } else {
                                                if (dp.getDataType().getFields() != null) {
                                                    for (Field field : dp.getDataType().getFields()) {
                                                        if (dp.getValue(field) == null) {
                                                            continue;
                                                        }

                                                        if (dataTypeId.equalsIgnoreCase(Wellness.DataType.STEP.getType())) {
                                                            // Steps are summed as raw integers. val is used only
                                                            // for the log.
                                                            sumVal += (float) dp.getValue(field).asInt();

                                                            val = String.valueOf(dp.getValue(field).asInt());

                                                        } else {
                                                            // Other types are scaled by 0.001 before summing,
                                                            // for example 3,500 becomes 3.5.
                                                            float fVal = dp.getValue(field).asFloat() * 0.001f;
                                                            sumVal += fVal;
                                                            val = String.valueOf(fVal);
                                                        }

                                                        sb.append(field.getName());
                                                        sb.append("=");
                                                        sb.append(val);
                                                        sb.append(" ");
                                                    }
                                                }
                                            }

                                            AppLog.debug(sb.append(" ]").toString());
                                        }
                                    }
                                }
                            }
                            ++ count;

                            // When buckets start at midnight, as connect arranges for MONTH, a
                            // daily bucket ends at the next midnight. The bucket for a month's
                            // last day therefore ends in the following month and triggers the
                            // flush after its value has been added.
                            Date lastEndDate = new Date(bucket.getEndTime(TimeUnit.MILLISECONDS));
                            calendar.setTime(lastEndDate);
                            //* keep summing while the bucket stays in the same month and is not the last one
                            if(startMonth == calendar.get(Calendar.MONTH)
                                    && startYear == calendar.get(Calendar.YEAR)
                                    && count != totalCount) {
                                // If the bucket is still in the same month and more buckets
                                // remain, summing continues.
                                continue;
                            }

                            // A month whose total is zero produces no row and no result entry.
                            if((double)sumVal != 0) {
                                //insert data
                                List<WellnessPoint> points = new ArrayList<>();
                                // The month start is built from startYear and startMonth rather
                                // than from the bucket, because the bucket end may already lie in
                                // the next month.
                                calendar.set(startYear, startMonth, 1, 0, 0, 0);
                                Date time = calendar.getTime();
                                // cnt is the length of that month, so the stored value is a
                                // per-day average over the whole month, including days without
                                // data. For example, 300,000 steps in a 30-day month gives
                                // 10000.0.
                                int cnt = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                                // The end is the last millisecond of the month. The long literal
                                // keeps cnt times 86,400,000 from overflowing an int: 31 days is
                                // 2,678,400,000.
                                Date newEndDateForFM = new Date(time.getTime() + cnt * 86400000L - 1);
                                String val = String.valueOf(Math.round(sumVal / cnt * 100d) / 100d);

                                WellnessDao wellnessDao = getWellnessDao(context);
                                WellnessPointDao wellnessPointDao = getPointDao(context);
                                DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
                                wellnessDao = new WellnessDao(context, databaseHelper.getWritableDatabase());
                                wellnessPointDao = new WellnessPointDao(context, databaseHelper.getWritableDatabase());
                                String wellnessId = BcaConfig.generateId(30);
                                wellnessDao.insertData(wellnessId, platformUserId, newEndDateForFM, time, "", null, Wellness.DataSource.GOOGLE_FIT.getType(), dataTypeId, Wellness.DataInterval.MONTH.getType(), true);
                                wellnessPointDao.insertSummary(wellnessId, time, newEndDateForFM, val);

                                points.add(new WellnessPoint(time, newEndDateForFM, val));
                                arrayList.add(new WellnessData(platformUserId, Wellness.DataType.valueOf(Wellness.DataType.map.get(dataTypeId)), time, newEndDateForFM, points));
                            }

                            // The next month's year and month come from the bucket end, and sumVal
                            // restarts at zero.
                            calendar.setTime(lastEndDate);
                            startYear = calendar.get(Calendar.YEAR);
                            startMonth = calendar.get(Calendar.MONTH);
                            sumVal = 0f;
                        }

                    }

                    // All months are returned together after the last bucket has been processed.
                    callback.success(arrayList, transactionId);
                } catch (Exception ex) {
                    CallbackErrorReporter.reportError(ex, callback, transactionId);
                }
            }
        });
    }

    /**
     * Each call wraps the writable database from DatabaseHelper.getInstance in a new DAO object.
     */
    public WellnessDao getWellnessDao(Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        return new WellnessDao(context, databaseHelper.getWritableDatabase());
    }

    /**
     * Same pattern as getWellnessDao, for the summary-point table.
     */
    public WellnessPointDao getPointDao(Context context) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);

        return new WellnessPointDao(context, databaseHelper.getWritableDatabase());
    }

    public void readByType(Context context, final String platformUserId,
                           final String dataTypeId, final WellnessDataCallback callback, final String transactionId) {

        // The request reads a single weight or height sample; buildTypeRequest chooses which.
        DataReadRequest readrequest = buildTypeRequest(dataTypeId);
        // Every value from this read is stored with the current time as both start and end, not
        // with the sample's own time range.
        final Date date = new Date();

        com.google.android.gms.fitness.Fitness.HistoryApi.readData(apiClient, readrequest).setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                DataReadResult dataReadResult = (DataReadResult) result;
                if (!dataReadResult.getStatus().isSuccess()) {
                    CallbackErrorReporter.reportError(new Exception(dataReadResult.getStatus().toString()), callback, transactionId);
                    return;
                }

                List<WellnessData> arrayList = new ArrayList<>();


                // This request uses read rather than aggregate, so results come as data sets
                // instead of buckets.
                if (dataReadResult.getDataSets().size() > 0) {
                    AppLog.debug("dataSet.size(): " + dataReadResult.getDataSets().size());
                    for (DataSet dataSet : dataReadResult.getDataSets()) {
                        for (DataPoint dp : dataSet.getDataPoints()) {

                            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
                            List<WellnessPoint> points = new ArrayList<>();
                            // Points without a data type produce neither a row nor a result entry.
                            if (dp.getDataType() == null) {
                                continue;
                            }

                            StringBuilder sb = new StringBuilder("");
                            sb.append("dataPoint: ");
                            sb.append("type: ");
                            sb.append(dp.getDataType().getName());
                            sb.append("\n");
                            sb.append(", range: [");
                            sb.append(df.format(new Date(dp.getStartTime(TimeUnit.MILLISECONDS))));
                            sb.append("-");
                            sb.append(df.format(new Date(dp.getEndTime(TimeUnit.MILLISECONDS) - 1)));
                            sb.append("]\n");
                            sb.append(", fields: [ ");

                            if (dp.getDataType() != null && dp.getDataType().getFields() != null) {
                                for (Field field : dp.getDataType().getFields()) {

                                    Value value = dp.getValue(field);

                                    if (value == null) {
                                        continue;
                                    }

                                    AppLog.debug(value.toString());

                                    String val;
                                    // Height is multiplied by 100, turning metres into
                                    // centimetres, for example 1.75 becomes 175.0. Other types
                                    // keep the value's own string form.
                                    if (dataTypeId.equalsIgnoreCase(Wellness.DataType.HEIGHT.getType())) {
                                        val = String.valueOf(value.asFloat() * 100);
                                    } else {

                                        val = value.toString();
                                    }

                                    // Each non-null field produces one row and one result entry,
                                    // each with a new id and NO_INTERVAL.
                                    String wellnessId = BcaConfig.generateId(30);
                                    WellnessDao wellnessDao = getWellnessDao(context);
                                    WellnessPointDao wellnessPointDao = getPointDao(context);
                                    wellnessDao.insertData(wellnessId, platformUserId, date, date, "", null, Wellness.DataSource.GOOGLE_FIT.getType(), dataTypeId, Wellness.DataInterval.NO_INTERVAL.getType(), true);
                                    wellnessPointDao.insertSummary(wellnessId, date, date, val);

                                    points.add(new WellnessPoint(date, date, val));
                                    arrayList.add(new WellnessData(platformUserId, Wellness.DataType.valueOf(Wellness.DataType.map.get(dataTypeId)), date, date, points));

                                    sb.append(field.getName());
                                    sb.append("=");
                                    sb.append(dp.getValue(field));
                                    sb.append(" ");

                                }
                            }

                            AppLog.debug(":::::MSG = " + sb.append("]").toString());
                        }
                    }
                }
                // An empty result still calls success, with an empty list.
                callback.success(arrayList, transactionId);
            }
        });
    }

    private DataReadRequest buildTypeRequest(String dataTypeId) {
        DataReadRequest readrequest;

        // Weight has its own request. Any other type, including unrecognised ones, reads height.
        if (dataTypeId.equalsIgnoreCase(Wellness.DataType.WEIGHT.getType())) {
            // The time range runs from 1 ms after the epoch to now, which covers the whole
            // history, and the limit of 1 caps how many points come back.
            readrequest = new DataReadRequest.Builder()
                    .read(DataType.TYPE_WEIGHT)
                    .setTimeRange(1, new Date().getTime(), TimeUnit.MILLISECONDS)
                    .setLimit(1)
                    .build();
        } else {
            readrequest = new DataReadRequest.Builder()
                    .read(DataType.TYPE_HEIGHT)
                    .setTimeRange(1, new Date().getTime(), TimeUnit.MILLISECONDS)
                    .setLimit(1)
                    .build();
        }

        return readrequest;
    }



}

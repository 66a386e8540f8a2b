/*
 * Fetches wellness data for one user from the Google Fit or Fitbit client held by WellnessManager2
 * and reports it through a WellnessResultCallback. Each request wraps the outcome in an SDK
 * callback. When a server read fails with 5000, 5001 or 500, the same request is issued again with
 * fromServer false, so it reads local data. The server error code is kept in lastErrorCode and
 * reported as the error code of a later local success, so callers can tell data came from the
 * fallback. Server successes report 0.
 */
package com.telrorio.bca.util.async;

import android.content.Context;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.lge.wellnesssdk.WellnessDataCallback;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.model.datamodel.UserInformation;

import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class WellnessDataFetcherImpl implements WellnessDataFetcher {
    private static final String TAG = "k";

    public static String OAUTH_ERROR_2004 = "LG.OAUTH.EC.2004";
    public static String OAUTH_ERROR_2006 = "LG.OAUTH.EC.2006";
    public static String OAUTH_ERROR_2007 = "LG.OAUTH.EC.2007";

    private final Wellness wellness;
    private final UserInformation userInformation;
    private final WellnessManager2 wellnessManager;
    /**
     * Shared by every request of this fetcher. It is set when a server read fails with 5000, 5001
     * or 500, and reported by local reads that succeed. It starts at -1, so a local read asked for
     * directly succeeds with errorCode -1 unless an earlier fallback has set it.
     */
    private int lastErrorCode = -1;

    public WellnessDataFetcherImpl(UserInformation userInformation, Wellness wellness, WellnessManager2 wellnessManager) {
        this.wellness = wellness;
        this.userInformation = userInformation;
        this.wellnessManager = wellnessManager;
    }

    @Override
    public void fetchWellnessData(Context context, Wellness.DataSource dataSource, Date startDate, Date endDate, boolean fromServer, Wellness.DataType dataType, Wellness.DataInterval dataInterval, String fitbitToken, WellnessResultCallback<List<WellnessData>> wellnessResultCallback) {
        AppLog.d("dataSource = " + dataSource);
        // Only GOOGLE_FIT and FIT_BIT are handled here; any other source makes no request, and the
        // callback is never called.
        if (dataSource == Wellness.DataSource.GOOGLE_FIT) {
            WellnessDataCallback callback = new WellnessDataCallback() {
                @Override
                public void success(List<WellnessData> list, String responseId) {
                    if (null != wellnessResultCallback) {
                        // A server read succeeds with 0. A local read reports lastErrorCode, e.g.
                        // 5001 when it is the fallback after a server 5001.
                        if (fromServer) {
                            wellnessResultCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, list, 0);
                        } else {
                            wellnessResultCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, list, lastErrorCode);
                        }
                    }
                }

                @Override
                public void fail(int errorCode, String s, String s1) {
                    // Server errors: retry with local data
                    if (fromServer && (errorCode == 5000 || errorCode == 5001 || errorCode == 500)) {
                        // Stored before the retry so that the local success can report which
                        // server error caused it.
                        lastErrorCode = errorCode;
                        // The retry uses the same range, interval and callback. If the local read
                        // fails with one of these codes, the failure is reported.
                        fetchWellnessData(context, dataSource, startDate, endDate, false, dataType, dataInterval, fitbitToken, wellnessResultCallback);
                    } else {
                        // Any other code, and any failure of a local read, goes straight to the
                        // caller with null data and the SDK's error code.
                        if (null != wellnessResultCallback) {
                            wellnessResultCallback.onResult(WellnessResultCallback.ResultCode.FAILED, null, errorCode);
                        }
                    }
                }
            };
            // Assumes the user has a user number, since it is read with get() and not checked
            // first.
            wellnessManager.getGoogleFitClient().connect(context, userInformation.getUserNumber().get(), dataSource,
                    dataType, startDate, endDate, dataInterval, fromServer, fitbitToken, callback, "");
        } else if (dataSource == Wellness.DataSource.FIT_BIT) {
            AppLog.trace();
            WellnessDataCallback callback = new WellnessDataCallback() {
                @Override
                public void success(List<WellnessData> list, String responseId) {
                    if (null != wellnessResultCallback) {
                        if (fromServer) {
                            wellnessResultCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, list, 0);
                        } else {
                            wellnessResultCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, list, lastErrorCode);
                        }
                    }
                }

                @Override
                public void fail(int errorCode, String s, String s1) {
                    // Same fallback rule as the Google Fit branch. The retry has fromServer false,
                    // so it cannot retry again.
                    if (fromServer && (errorCode == 5000 || errorCode == 5001 || errorCode == 500)) {
                        lastErrorCode = errorCode;
                        fetchWellnessData(context, dataSource, startDate, endDate, false, dataType, dataInterval, fitbitToken, wellnessResultCallback);
                    } else {
                        if (null != wellnessResultCallback) {
                            wellnessResultCallback.onResult(WellnessResultCallback.ResultCode.FAILED, null, errorCode);
                        }
                    }
                }
            };
            // Range reads go through getDataInRange on the Fitbit client, while the Google Fit
            // branch calls connect with the same arguments.
            wellnessManager.getFitbitClient().getDataInRange(context, userInformation.getUserNumber().get(),
                    dataSource, dataType, startDate, endDate, dataInterval, fromServer, fitbitToken, callback, "");
        }
    }

    @Override
    public void getThirdPartyData(Context context, Wellness.DataSource dataSource, Wellness.DataType dataType, boolean fromServer, String fitbitToken, WellnessResultCallback<List<WellnessData>> wellnessResultCallback) {
        Timber.v("* getThirdPartyData");
        // Extra logging runs only when a source is given; the Fitbit token is masked so its value
        // is not logged.
        if (dataSource != null) {
            Timber.v("* getThirdPartyData : fromServer = " + fromServer);
            Timber.v("* getThirdPartyData : fitbitToken = " + (fitbitToken == null ? "null" : "***"));
        }
        // GOOGLE_FIT reads through readRecent; every other source, null included, takes the Fitbit
        // branch.
        if (dataSource == Wellness.DataSource.GOOGLE_FIT) {
            WellnessDataCallback callback = new WellnessDataCallback() {
                @Override
                public void success(List<WellnessData> list, String responseId) {
                    AppLog.d("fromServer = " + fromServer + ", list = " + list);
                    // Unlike fetchWellnessData, success here calls the callback without a null
                    // check, so callers must pass one.
                    if (fromServer) {
                        wellnessResultCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, list, 0);
                    } else {
                        wellnessResultCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, list, lastErrorCode);
                    }
                }

                @Override
                public void fail(int errorCode, String s, String s1) {
                    // The fallback mirrors fetchWellnessData. The recursive call passes fromServer
                    // false, and its fail branch needs fromServer to retry, so there is at most
                    // one fallback per request.
                    if (fromServer && (errorCode == 5000 || errorCode == 5001 || errorCode == 500)) {
                        lastErrorCode = errorCode;
                        getThirdPartyData(context, dataSource, dataType, false, fitbitToken, wellnessResultCallback);
                    } else {
                        if (null != wellnessResultCallback) {
                            wellnessResultCallback.onResult(WellnessResultCallback.ResultCode.FAILED, null, errorCode);
                        }
                    }
                }
            };
            wellnessManager.getGoogleFitClient().readRecent(context, userInformation.getUserNumber().get(), dataSource, dataType, fromServer, fitbitToken, callback, "");
        } else {
            WellnessDataCallback callback = new WellnessDataCallback() {
                @Override
                public void success(List<WellnessData> list, String responseId) {
                    if (fromServer) {
                        wellnessResultCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, list, 0);
                    } else {
                        wellnessResultCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, list, lastErrorCode);
                    }
                }

                @Override
                public void fail(int errorCode, String s, String s1) {
                    if (fromServer && (errorCode == 5000 || errorCode == 5001 || errorCode == 500)) {
                        lastErrorCode = errorCode;
                        getThirdPartyData(context, dataSource, dataType, false, fitbitToken, wellnessResultCallback);
                    } else {
                        if (null != wellnessResultCallback) {
                            wellnessResultCallback.onResult(WellnessResultCallback.ResultCode.FAILED, null, errorCode);
                        }
                    }
                }
            };
            // getData reads recent Fitbit data with no date range, matching readRecent in the
            // Google Fit branch.
            wellnessManager.getFitbitClient().getData(context, userInformation.getUserNumber().get(),
                    dataSource, dataType, fromServer, fitbitToken, callback, "");
        }
    }
}

package com.telrorio.bca.util;

import android.app.Activity;
import android.app.Application;
import android.support.v7.app.AlertDialog;

import com.telrorio.bca.R;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.util.async.WellnessDataFetcherImpl;
import com.telrorio.bca.util.async.WellnessManager2;

import timber.log.Timber;

/**
 * Tells the user why an account call can't go on: no network, or an EMP session that can no
 * longer be renewed (406 with OAuth error 2004, 2006 or 2007).
 */
public class NetworkErrorHandler {

    public enum DisplayMode {
        POPUP
    }

    private final WellnessManager2 wellnessManager;
    private final Application application;

    public NetworkErrorHandler(WellnessManager2 wellnessManager, Application application) {
        this.wellnessManager = wellnessManager;
        this.application = application;
    }

    /**
     * True, with the network message shown, when the network is down or the app runs offline;
     * false when the call may go on.
     */
    public boolean handleError(DisplayMode mode, Activity activity) {
        BcaApplication app = (BcaApplication) application;
        if (app.isNetworkAvailable() && !app.isOffline()) {
            return false;
        }
        show(mode, activity, R.string.minibca_network_unavailable_and_retry);
        return true;
    }

    public void handleResponseCode(DisplayMode mode, int responseCode, String responseBody, Activity activity) {
        Timber.d("[NetworkErrorHandler] responseCode: " + responseCode + ", responseBody: " + responseBody);
        boolean sessionEnded = responseCode == 406 && responseBody != null
                && (responseBody.contains(WellnessDataFetcherImpl.OAUTH_ERROR_2004)
                || responseBody.contains(WellnessDataFetcherImpl.OAUTH_ERROR_2006)
                || responseBody.contains(WellnessDataFetcherImpl.OAUTH_ERROR_2007));
        show(mode, activity, sessionEnded ? R.string.minibca_login_fail_and_retry : R.string.minibca_network_unavailable_and_retry);
    }

    private void show(DisplayMode mode, Activity activity, int message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.minibca_ok, null)
                .show();
    }
}

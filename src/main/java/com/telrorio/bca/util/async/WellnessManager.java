/*
 * Holds the Wellness SDK session for the signed-in account and runs its remaining job, renewing
 * the EMP token when the job is refused. initialize builds the service info from the account's
 * country and user number plus the registration id. On success it starts the job with the final
 * callback and turns on the application's lock-on-resume; stop reverses this. The other calls
 * check that the session exists and fail through their callback when it does not. setJobListener
 * must be called before the job can return 401, because the refresher is used without a check.
 */
package com.telrorio.bca.util.async;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessCallback;
import com.lge.wellnesssdk.WellnessException;
import com.lge.wellnesssdk.WellnessServiceInfo;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.model.datamodel.AccountInformation;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.service.WellnessServiceProvider;

import java.util.Map;

import timber.log.Timber;

/**
 * This class manages the Wellness session and its remaining job.
 *
 */
public class WellnessManager {
    private static final String TAG = "ag";

    private Wellness wellness = null;
    private Application application;
    /**
     * Holds initialize's finalCallback and is read only to start the job there.
     */
    private WellnessResultCallback callback = null;
    private EmpTokenRefresher jobListener = null;

    public WellnessManager(Application application) {
        this.application = application;
    }

    public Wellness getWellness() {
        return wellness;
    }

    public void setJobListener(EmpTokenRefresher jobListener) {
        this.jobListener = jobListener;
    }

    public void initialize(AccountInformation accountInfo, String registrationId, WellnessResultCallback initCallback, WellnessResultCallback finalCallback) throws WellnessException {
        WellnessServiceInfo wellnessServiceInfo = new WellnessServiceInfo(WellnessServiceProvider.getServiceId(),
                accountInfo.getLocale().getCountry(),
                accountInfo.getUserNumber(),
                registrationId,
                "");
        // getInstance may return null. That is reported to initCallback as FAILED with -1 and
        // leaves the lock-on-resume setting untouched.
        wellness = Wellness.getInstance(application, wellnessServiceInfo, true);
        if (wellness != null) {
            Timber.v("[Wellness.initialize : Succeeded]");
            if (initCallback != null) {
                initCallback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
            }

            // initCallback hears about the session before the job has run; finalCallback hears how
            // the job ended.
            callback = finalCallback;
            startRemainingJob(callback);

            ((BcaApplication) application).getComponent(application).getActivityCallbacks().setLockOnResume(true);
        } else {
            Timber.v("[Wellness.initialize : Failed]");
            if (initCallback != null) {
                initCallback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
            }
        }
    }

    public void stop() {
        if(wellness != null) {
            wellness.stopRemainingJob();
        }

        // Called even when no session exists, in which case initDatabase does nothing.
        initDatabase();

        ((BcaApplication)application).getComponent(application).getActivityCallbacks().setLockOnResume(false);
    }

    public void startRemainingJob(WellnessResultCallback callback) {
        if (wellness == null) {
            if (callback != null) {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ErrorCode.RESOURCE_NOT_PREPARED.getCode());
            }
            return;
        }
        this.wellness.startRemainingJob(1, new WellnessCallback() {
            @Override
            public void success(Map<String, String> map, String s) {
                Timber.v("[startRemainingJob:sucess 1] map: " + map.toString());
                if (callback != null) {
                    callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
                }
            }

            @Override
            public void fail(int i, String s, String s1) {
                Timber.v("[startRemainingJob:fail 1] i: " + i + ", s: " + s);

                // A 401 triggers a token refresh and, on success, runs the same job again with the
                // same callback, so each further 401 repeats the refresh. On refresh failure the
                // callback is not called.
                if (i == 401) {
                    jobListener.refreshEmpToken(new WellnessResultCallback<String>() {
                        @Override
                        public void onResult(ResultCode result, String data, int statusCode) {
                            if (result == ResultCode.SUCCEEDED) {
                                startRemainingJob(callback);
                            } else {
                                // Only status 406 is examined, and its data must be non-null
                                // there. OAuth errors 2004 and 2006 both broadcast the
                                // offline-mode intent with code 2004, and 2007 broadcasts with
                                // 2007; any other failure sends nothing.
                                if (statusCode == 406) {
                                    if (data.contains(WellnessDataFetcherImpl.OAUTH_ERROR_2004) || data.contains(WellnessDataFetcherImpl.OAUTH_ERROR_2006)) {
                                        LocalBroadcastManager.getInstance(application.getApplicationContext()).sendBroadcast(
                                                new Intent("OffLineMode").putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, 2004));
                                    } else if (data.contains(WellnessDataFetcherImpl.OAUTH_ERROR_2007)) {
                                        LocalBroadcastManager.getInstance(application.getApplicationContext()).sendBroadcast(
                                                new Intent("OffLineMode").putExtra(MainActivity.KEY_OFFLINE_ERROR_CODE, 2007));
                                    }
                                }
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, i);
                    }
                }
            }
        }, "");

    }

    public void deregisterRegistration(final String registrationId, WellnessCallback callback, String postResultAction) {
        if (wellness != null) {
            this.wellness.deregisterRegistrationId(registrationId, callback, postResultAction);
        } else {
            // Without a session, the callback fails at once with 9000, so it must be non-null.
            callback.fail(9000, "wellness is not initialized.", "");
        }
    }

    public void deleteUser(String userNumber, WellnessCallback callback, String postResultAction) {
        if (wellness != null) {
            this.wellness.deleteUser(userNumber, callback, postResultAction);
        } else {
            callback.fail(9000, "wellness is not initialized.", "");
        }
    }

    public void initDatabase() {
        if (wellness != null) {
            this.wellness.initDatabase();
        }
    }
}

/*
 * Signs in to Google with Drive file and app-folder scopes and reports the outcome through a
 * WellnessResultCallback. startDriveAuth stores the file path, callback and activity, then builds
 * sign-in options that connect a GoogleApiClient auto-managed by that activity. Once connected, it
 * requests new Drive contents and passes a successful result to onDriveResult; a failed status
 * reports FAILED with its status code. Suspension, a connection failure with no resolution, and a
 * failed sign-in result for request code 9003 also report FAILED. filePath, callback, activity,
 * apiClient, requestType, disconnect, silentSignIn and onDriveResult are inherited from
 * GoogleAuthProvider.
 */
package com.telrorio.bca.ui.view.backup;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.telrorio.bca.AppLog;
import com.telrorio.bca.R;
import com.telrorio.bca.auth.GoogleAuthProvider;
import com.telrorio.bca.util.async.WellnessResultCallback;

import timber.log.Timber;

public class GoogleDriveManager extends GoogleAuthProvider {
    private static final String TAG = "k";
    /**
     * filePath is stored even when the method then returns false because callback or activity is
     * null, in which case no client is built. requestType is set after connecting has begun;
     * connect() returns before the connection completes, so onConnected normally sees TYPE_LOGIN.
     */
    public boolean startDriveAuth(String filePath, FragmentActivity activity, WellnessResultCallback<String> callback) {
        this.filePath = filePath;
        if (callback == null || activity == null) return false;

        this.callback = callback;
        this.activity = activity;
        buildSignInOptions(this.activity);
        requestType = RequestType.TYPE_LOGIN;
        return true;
    }


    @Override
    protected void buildSignInOptions(FragmentActivity activity) {
        // Reads the client id through this.activity, which startDriveAuth assigns before calling
        // here, rather than through the parameter.
        String client_id = this.activity.getResources().getString(R.string.google_client_id);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(Drive.SCOPE_FILE)
                .requestScopes(Drive.SCOPE_APPFOLDER)
                .requestServerAuthCode(client_id)
                .build();

        connectClient(gso);
    }

    @Override
    protected void connectClient(GoogleSignInOptions gso) {
        // Drops an earlier client from this manager before building its replacement.
        if (apiClient != null) {
            disconnect();
        }
        // enableAutoManage ties the client to the activity's lifecycle and registers this manager
        // for unresolved failures; it is also added explicitly as the connection-failed listener.
        apiClient = new GoogleApiClient.Builder(activity).enableAutoManage(activity, this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        Timber.v("[GoogleDriveManager:onConnected] Sign In, mRequestType: " + requestType);
                        // Revoke and logout requests run a silent sign-in first, but the Drive
                        // contents request below is issued for every request type.
                        if (requestType == RequestType.TYPE_FOR_REVOKE || requestType == RequestType.TYPE_FOR_LOGOUT) {
                            silentSignIn(requestType);
                        }

                        Drive.DriveApi.newDriveContents(apiClient)
                                .setResultCallback(new ResultCallback() {
                                    @Override
                                    public void onResult(Result result) {
                                        handleResult((DriveApi.DriveContentsResult) result);
                                    }

                                    public void handleResult(DriveApi.DriveContentsResult result) {
                                        AppLog.d("result.getStatus().isSuccess() = " + result.getStatus().isSuccess());
                                        if (result.getStatus().isSuccess()) {
                                            onDriveResult(result);
                                        } else {
                                            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null,
                                                    result.getStatus().getStatusCode());
                                        }
                                    }
                                });//end onResult
                        // Resets the request type as soon as the contents request is queued; the
                        // result callback does not read it.
                        requestType = RequestType.TYPE_NONE;
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                        // Only the two known suspension causes notify the callback; any other
                        // cause just resets requestType.
                        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                            callback.onResult(WellnessResultCallback.ResultCode.FAILED,
                                            null, WellnessResultCallback.ErrorCode.NOT_DEFINED.getCode());
                            Timber.i("Connection lost.  Cause: Network Lost.");
                        }
                        else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                            Timber.i("Connection lost.  Reason: Service Disconnected");
                            callback.onResult(WellnessResultCallback.ResultCode.FAILED,
                                            null, WellnessResultCallback.ErrorCode.NOT_DEFINED.getCode());
                        }
                        requestType = RequestType.TYPE_NONE;
                    }
                }).build();
        apiClient.connect();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.d("requestCode = " + requestCode);
        // Only request code 9003 is handled as a sign-in result; other codes are logged and
        // ignored.
        if (requestCode == 9003) {
            //sign-in region
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                Timber.d("onActivityResult:GET_AUTH_CODE:success:" + result.getStatus().isSuccess());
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
        //end sign-in
    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Timber.d("[GoogleDriveManager:onConnectionFailed]:" + connectionResult);
        requestType = RequestType.TYPE_NONE;
        // Without a resolution, the Play services error dialog is shown if one exists for the
        // code, and the callback gets FAILED. With a resolution, the user is sent to resolve it
        // under request code 1 and the callback is not called here.
        if (!connectionResult.hasResolution()) {
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(activity, connectionResult.getErrorCode(), 0);
            if (dialog != null) {
                dialog.show();
            }
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null,
                            WellnessResultCallback.ErrorCode.NOT_DEFINED.getCode());
            return;
        }
        try {
            connectionResult.startResolutionForResult(activity, 1);
        } catch (IntentSender.SendIntentException e) {
            // A failed launch of the resolution is only printed; the callback is not notified.
            e.printStackTrace();
        }

    }

}

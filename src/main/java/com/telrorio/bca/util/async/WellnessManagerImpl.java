/*
 * Implements WellnessManager2 and EmpTokenRefresher on top of an EMP auth manager, the Wellness
 * SDK wrapper and the Google Fit and Fitbit clients, all set by field injection after
 * construction. Startup is a callback chain: verifyAccessToken checks the login, onTokenVerified
 * fetches account information, onAccountFetched initializes the SDK with the account's access
 * token, and onWellnessInitialized rebuilds the profile helper and tells the caller. Sign-out and
 * account deletion stop the SDK, log out of or revoke Google Fit, and restart the sign-in flow.
 * Results from EMP screens come in through onActivityResult, which routes unlink results to
 * deletion.
 */
package com.telrorio.bca.util.async;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lge.emplibrary.EmpException;
import com.lge.emplibrary.EmpFront;
import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessCallback;
import com.lge.wellnesssdk.WellnessException;
import com.telrorio.bca.auth.AuthProvider;
import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.model.datamodel.AccountInformation;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.presenter.firmware.AccountPresenter;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.emp.EmpActivityType;
import com.telrorio.bca.util.emp.EmpKeys;

import java.util.Map;

import timber.log.Timber;

public class WellnessManagerImpl implements WellnessManager2, EmpTokenRefresher {

    private String tag = WellnessManagerImpl.class.getSimpleName();

    /**
     * Set by the members injector, not the constructor; unlinkAccount casts it to BcaApplication.
     */
    Application application;

    /**
     * These fields are package-private so the members injector can set them. Each is null until
     * injectMembers runs, so methods that use them must not be called before injection.
     */
    EmpManager authManager;
    WellnessManager wellnessSdk;
    GoogleFitManager googleFitClient;
    FitbitClient fitbitClient;
    AppSettings appPreferences;

    /**
     * unlinkAccount reads this field directly, not through getProfileHelper. Push deregistration
     * is therefore skipped if no helper was ever created.
     */
    private UserInfoLoader profileHelper = null;
    private WellnessDataFetcher dataFetcher = null;
    /**
     * Written only by onWellnessJobResult. It is true only if the latest job result was SUCCEEDED.
     */
    private boolean wellnessConnected = false;

    public WellnessManagerImpl(Application application) {
        Timber.d("[Constructor]");
    }

    @Override
    public GoogleFitManager getGoogleFitClient() {
        return googleFitClient;
    }

    @Override
    public FitbitClient getFitbitClient() {
        return fitbitClient;
    }

    // Created lazily without Wellness; replaced once Wellness has been initialized.
    @Override
    public UserInfoLoader getProfileHelper() {
        if (profileHelper== null) {
            profileHelper = new UserInfoLoader(null, this);
        }
        return profileHelper;
    }

    @Override
    public AccountInformation getCurrentUser() {
        return authManager.getAccountInfo();
    }

    @Override
    public void initializeEmp(Object empInstance) {
        authManager.initializeEmp(empInstance);
    }

    @Override
    public EmpFront getEmpFront() {
        // Gives null while the auth manager has no EMP interface, without calling into it.
        return authManager.getEmpInterface() != null ? authManager.getEmpInterface().getEmpFront() : null;
    }

    /**
     * Simply provide interface to the client.
     *
     * @param authProvider Authentication provider.
     */
    @Override
    public void registerAuthProvider(AuthProvider authProvider) {
        // Passes null as the login callback, so the caller gets no result from the session login.
        authManager.loginWithSession(authProvider, null);
    }

    /**
     * Receives the SDK's job results as the last callback given to initialize. Each result
     * overwrites wellnessConnected, so a single failed job clears it.
     */
    private void onWellnessJobResult(WellnessResultCallback.ResultCode resultCode, Object data, int errorCode) {
        Timber.v("[wellnessJobResult:Called]");
        wellnessConnected = resultCode == WellnessResultCallback.ResultCode.SUCCEEDED;
    }

    @Override
    public void initializeWellness(WellnessResultCallback<Void> callback) {
        // Registers this manager as job listener, then starts the remaining jobs with the caller's
        // callback.
        wellnessSdk.setJobListener(this);
        wellnessSdk.startRemainingJob(callback);
    }

    private void onWellnessInitialized(WellnessResultCallback.ResultCode resultCode,
                                       int errorCode,
                                       WellnessResultCallback<Void> callback) {
        // The helper is rebuilt with the SDK's Wellness whether initialization succeeded or
        // failed, and before the caller is told.
        Wellness wellness = wellnessSdk.getWellness();
        profileHelper = new UserInfoLoader(wellness, this);
        if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
            Timber.v("[initializeWellness:Succeeded]");
            if (callback != null) {
                callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
            }
        } else {
            Timber.v("[initializeWellness:Failed]");
            if (callback != null) {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, errorCode);
            }
        }
    }

    /**
     * Third step of the startup chain. On success it reads the account that was just fetched and
     * initializes the SDK with that account's access token. Initialization results go to
     * onWellnessInitialized and job results to onWellnessJobResult.
     */
    private void onAccountFetched(WellnessResultCallback.ResultCode resultCode, int errorCode,
                                  WellnessResultCallback<Void> callback) {
        try {
            if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                Timber.v("[fetchAccountInfoResult:Succeeded]");
                AccountInformation account = authManager.getAccountInfo();
                wellnessSdk.setJobListener(this);
                wellnessSdk.initialize(account,
                        account.getAccessToken(),
                        (isSucceeded, data, errCode) -> onWellnessInitialized(isSucceeded, errCode, callback),
                        (isSucceeded, data, errCode) -> onWellnessJobResult(isSucceeded, data, errCode));
            } else {
                Timber.v("[fetchAccountInfoResult:Failed]");
                if (callback != null) {
                    callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, errorCode);
                }
            }
        } catch (WellnessException e) {
            // On a WellnessException the caller's callback receives a failure.
            if (callback != null) {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
            }
            e.printStackTrace();
        }
    }

    /**
     * Second step of the startup chain, reached from the checkLogin call in verifyAccessToken.
     */
    private void onTokenVerified(WellnessResultCallback.ResultCode resultCode, int errorCode,
                                 WellnessResultCallback<Void> callback) {
        try {
            if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                Timber.v("[verifyTokenResult:Succeeded]");
                authManager.fetchAccountInformation((isSucceeded, data, errCode) -> onAccountFetched(isSucceeded, errCode, callback));
            } else {
                Timber.v("[verifyTokenResult:Failed - " + errorCode + "]");
                // Server errors 5001, 5000 and 500 are treated like success: the account fetch
                // still runs, so startup can go on after a failed token check. Any other code ends
                // the chain, e.g. errorCode 404 reports FAILED with 404.
                if (errorCode == 5001 ||
                    errorCode == 5000 ||
                    errorCode == 500) {
                    authManager.fetchAccountInformation((isSucceeded, data, errCode) -> onAccountFetched(isSucceeded, errCode, callback));
                } else {
                    if (callback != null) {
                        callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, errorCode);
                    }
                }
            }
        } catch (EmpException e) {

            // A throw from fetchAccountInformation reports the exception's own error code, not the
            // one passed in.
            if (callback != null) {
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, e.getErrorCode());
            }
            e.printStackTrace();
        }
    }

    @Override
    public void verifyAccessToken(ActivityNavigator activity, boolean isShowDialog, WellnessResultCallback<Void> callback) {
        // With isShowDialog false, no login check runs and this call does not start SDK
        // initialization. The callback must not be null on either path.
        if (!isShowDialog) {
            callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
            return;
        }
        try {
            // First step of the startup chain; everything after this runs in the callbacks.
            authManager.checkLogin((isSucceeded, data, errCode) -> onTokenVerified(isSucceeded, errCode, callback));
        } catch (EmpException e) {
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, e.getErrorCode());
        }
    }

    /**
     * Creates a data fetcher for the given user.
     */
    @Override
    public WellnessDataFetcher createDataFetcher(UserInformation information) {
        // Each call creates a new fetcher bound to the SDK's current Wellness and to this manager,
        // which gives it the Google Fit and Fitbit clients.
        return new WellnessDataFetcherImpl(information, wellnessSdk.getWellness(), WellnessManagerImpl.this);
    }

    /**
     * Unregisters push if it is on, then signs out and goes back to the sign-in flow.
     */
    @Override
    public void unlinkAccount(FragmentActivity activity, WellnessResultCallback<String> callback) {
        // Sign-out happens on every path. Push deregistration is tried only when push is on, the
        // feature is enabled and a profile helper exists, and a failure to deregister does not
        // stop sign-out.
        if (true == appPreferences.isNotificationPushOn()) {
            if (((BcaApplication) application).isFeatureEnabled() == false) {
                signOutLocally(activity, callback);
                return;
            }

            if (profileHelper != null) {
                // First fetches the push registration id, then deregisters it. Both outcomes of
                // the deregistration go on to sign-out, as does a failed id fetch.
                profileHelper.fetchPushRegistrationId(true, (isSucceeded, data, errCode) -> {
                    if (WellnessResultCallback.ResultCode.SUCCEEDED == isSucceeded) {
                        wellnessSdk.deregisterRegistration(data, new WellnessCallback() {
                            @Override
                            public void success(Map<String, String> response, String logId) {
                                Timber.d("[unauth:unregisterPushService] success");
                                signOutLocally(activity, callback);
                            }

                            @Override
                            public void fail(int errCode, String errMsg, String logId) {
                                Timber.d("[unauth:unregisterPushService] fail");
                                signOutLocally(activity, callback);
                            }
                        }, "");
                    } else {
                        signOutLocally(activity, callback);
                    }
                });
            } else {
                signOutLocally(activity, callback);
            }
        } else {
            signOutLocally(activity, callback);
        }
    }

    /**
     * Stops Wellness, logs out of Google Fit and restarts the sign-in flow.
     */
    private void signOutLocally(FragmentActivity activity, WellnessResultCallback<String> callback) {
        // The SDK is stopped before the Google Fit logout is requested.
        wellnessSdk.stop();
        // The EMP sign-in restarts only after the Google Fit logout answers, whatever its result,
        // and the caller's callback is handed to startSignInWithAccount.
        googleFitClient.requestLogout(activity, (isSucceeded, accountNumber, errCode) -> {
            googleFitClient.disconnect();
            authManager.startSignInWithAccount(activity, callback);
        });
    }

    /**
     * Refresh emp token and pass it to Wellness.
     */
    @Override
    public void refreshEmpToken(WellnessResultCallback<String> callback) {
        try {
            // On a successful login check, the new EMP token is pushed into Wellness before the
            // caller is told. In both cases the caller gets the check's own result, data and code.
            authManager.checkLogin(((isSucceeded, data, errCode) -> {
                Wellness wellness;
                if (isSucceeded == WellnessResultCallback.ResultCode.SUCCEEDED) {
                    wellness = wellnessSdk.getWellness();
                    wellness.updateEmpToken(authManager.getEmpInterface().getTokensInfo().getToken());
                }
                callback.onResult(isSucceeded, data, errCode);
            }));
        } catch (EmpException e) {
            // A synchronous EmpException reports its message as data together with its code.
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, e.getErrorMessage(), e.getErrorCode());
        }
    }

    @Override
    public void navigateToWithdraw(ActivityNavigator activity, FragmentActivity activity1) {
        // The withdraw and edit screens get the same three account values and differ only in the
        // screen type.
        AccountInformation accInfo = authManager.getAccountInfo();
        Bundle bundle = new Bundle();
        bundle.putString(EmpKeys.accountTypeKey, accInfo.getAccountType().getCode());
        bundle.putString(EmpKeys.accountKey, accInfo.getEmail());
        bundle.putString(EmpKeys.thirdPartyIdKey, accInfo.getThirdPartyId());

        activity.launchEmpActivity(EmpActivityType.WITHDRAW_ACCOUNT, bundle);
    }

    @Override
    public void navigateToEditAccount(ActivityNavigator activity, FragmentActivity activity1) {
        AccountInformation accInfo = authManager.getAccountInfo();
        Bundle bundle = new Bundle();
        bundle.putString(EmpKeys.accountTypeKey, accInfo.getAccountType().getCode());
        bundle.putString(EmpKeys.accountKey, accInfo.getEmail());
        bundle.putString(EmpKeys.thirdPartyIdKey, accInfo.getThirdPartyId());

        activity.launchEmpActivity(EmpActivityType.EDIT_ACCOUNT_INFO, bundle);
    }

    @Override
    public void navigateToUpdateTerms(ActivityNavigator activity, FragmentActivity activity1) {
        // The terms screen is launched without a bundle.
        activity.launchEmpActivity(EmpActivityType.UPDATE_TERMS, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, FragmentActivity activity,
                                 WellnessResultCallback<String> wellnessResultCallback) {
        // Result of an EMP screen
        if (requestCode == 7001) {
            // A null activity or intent, or an intent with no return code, ends handling without
            // calling the callback.
            if (activity == null) {
                return;
            }
            if (data == null) {
                return;
            }

            // 7010 means no return code was delivered
            int returnCode = data.getIntExtra(EmpKeys.returnCodeKey, 7010);
            if (7010 == returnCode) {
                return;
            }

            // The activity result code picks the action, and the returnCode from the intent is
            // passed on. For example, resultCode 7004 with returnCode 500 leads to deleting the
            // user and revoking access.
            switch (resultCode) {
                case 7003:

                    // A restart is done only when the screen was opened from MainActivity; other
                    // activities are left as they are.
                    if(activity instanceof MainActivity) {
                        ((MainActivity)activity).restartActivity();
                    }

                    break;
                case 7004:
                    if(activity instanceof MainActivity) {
                        ((MainActivity)activity).showLoading();
                    }

                    // The user to delete comes in the intent; revokeGoogleFitAuthority needs its
                    // user number.
                    UserInformation userInformation = data.getParcelableExtra(AccountPresenter.EXTRA_USER_INFORMATION);
                    handleUnlinkResult(returnCode, activity, userInformation, wellnessResultCallback);
                    break;
                case 7005:
                    onServiceAdded(returnCode, activity);
                    break;
                case 7007:
                    onServiceRemoved(returnCode, activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Revokes the stored Fitbit access token. If revocation fails with EXPIRED_TOKEN, it exchanges
     * the stored refresh token for a new access token and revokes that one once, with no further
     * retry. Results are only logged, and nothing happens when no access token is stored.
     */
    private void revokeFitbitAuthority() {
        String fitbitAccessToken = appPreferences.getFitbitAccessToken();
        if (fitbitAccessToken != null) {
            fitbitClient.revokeToken(fitbitAccessToken, new FitbitClient.RevokeListener() {
                @Override
                public void onSuccess() {
                    Timber.v("[Fitbit:RevokeAuthority:onSuccess]");
                }

                @Override
                public void onError(FitbitClient.RevokeError errorType, String msg) {
                    Timber.v("[Fitbit:RevokeAuthority:onFail] errorType: " + errorType + ", msg: " + msg);
                    if (errorType == FitbitClient.RevokeError.EXPIRED_TOKEN) {
                        String refreshToken = appPreferences.getFitbitRefreshToken();
                        if (refreshToken != null) {
                            fitbitClient.exchangeCode(refreshToken, new FitbitClient.AuthListener() {
                                @Override
                                public void onSuccess(String accessToken, String refreshToken) {
                                    Timber.v("[Fitbit:RefreshToken:onSuccess]");
                                    fitbitClient.revokeToken(accessToken, new FitbitClient.RevokeListener() {
                                        @Override
                                        public void onSuccess() {
                                            Timber.v("[Fitbit:RevokeAuthority:Retry:onSuccess]");
                                        }

                                        @Override
                                        public void onError(FitbitClient.RevokeError errorType, String msg) {
                                            Timber.v("[Fitbit:RevokeAuthority:Retry:onFail]");
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onError(FitbitClient.AuthError errorType, String msg) {
                                    Timber.v("[Fitbit:RefreshToken:onFail] errorType: " + errorType + ", msg: " + msg);
                                }
                            });
                        } else {
                            Timber.v("[Fitbit:RevokeAuthority:onFail] refresh token is null.");
                        }
                    } else {
                        Timber.v("[Fitbit:RevokeAuthority:onFail] Errors other than EXPIRED_TOKEN.");
                    }
                }
            });
        }
    }

    /**
     * Deletes the Wellness user, revokes Fitbit and Google Fit authority and restarts the sign-in flow.
     */
    private void revokeGoogleFitAuthority(final FragmentActivity activity,
                                          UserInformation userInformation,
                                          WellnessResultCallback<String> callback) {
        // When the user number is absent, no deletion, revocation or sign-in restart happens, and the callback
        // is not called.
        if (false == userInformation.getUserNumber().isPresent()) {
            return;
        }

        // Both outcomes of deleteUser stop the SDK, but the revocations below start right away
        // without waiting for the deletion.
        wellnessSdk.deleteUser(userInformation.getUserNumber().get(), new WellnessCallback() {
            @Override
            public void success(Map<String, String> response, String logId) {
                wellnessSdk.stop();
            }

            @Override
            public void fail(int errCode, String errMsg, String logId) {
                wellnessSdk.stop();
            }
        }, "");
        revokeFitbitAuthority();
        // Whatever the revocation result, Google Fit is disconnected and EMP sign-in restarts with
        // the caller's callback.
        googleFitClient.requestRevoke(activity, (isSucceeded, data, errCode) -> {
            if (isSucceeded == WellnessResultCallback.ResultCode.SUCCEEDED) {
                Timber.v("[GoogleFit:RevokeAuthority:onSuccess]");
                googleFitClient.disconnect();
                authManager.startSignIn(activity, callback);
            } else {
                Timber.v("[GoogleFit:RevokeAuthority:onFail]");
                googleFitClient.disconnect();
                authManager.startSignIn(activity, callback);
            }
        });
    }

    private void handleUnlinkResult(int returnCode,
                                    FragmentActivity activity,
                                    UserInformation userInformation,
                                    WellnessResultCallback<String> callback) {
        // 400, 700 and 800 report FAILED with that same code. 500 and 600 both lead to user
        // deletion and revocation. Any other code reports FAILED with -1.
        switch (returnCode) {
            case 400:
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, 400);
                break;
            case 700:
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, 700);
                break;
            case 800:
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, 800);
                break;
            case 500:
                Timber.v("탈퇴 성공. (가입된 서비스가 한개였음)");
                revokeGoogleFitAuthority(activity, userInformation, callback);
                break;
            case 600:
                Timber.v("탈퇴 성공. (여러개 서비스 중 해당 서비스 탈퇴)");
                revokeGoogleFitAuthority(activity, userInformation, callback);
                break;
            default:
                callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
                break;
        }
    }

    private void onServiceRemoved(int returnCode, FragmentActivity activity) {
    }

    private void onServiceAdded(int returnCode, FragmentActivity activity) {
    }
}

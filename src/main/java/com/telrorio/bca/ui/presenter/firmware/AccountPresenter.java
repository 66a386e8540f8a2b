/*
 * Backs the account screen: it shows the signed-in account's email and starts the edit-account,
 * withdraw and log-out flows. Every field except navigator and userInformation is filled by
 * AccountPresenterMembersInjector after construction, and navigator must be supplied through
 * setHelper before editAccount, withdraw or onActivityResult reach it. editAccount and withdraw
 * first check the network handler and then refresh the token before navigating. Withdraw also
 * loads the user information into a cache field, which onActivityResult later attaches to the
 * returned intent. The results of calls into userService come back asynchronously through
 * WellnessResultCallback lambdas.
 */
package com.telrorio.bca.ui.presenter.firmware;

import static com.telrorio.bca.util.async.WellnessResultCallback.ResultCode.FAILED;
import static com.telrorio.bca.util.async.WellnessResultCallback.ResultCode.SUCCEEDED;

import android.content.Context;
import android.content.Intent;

import com.google.common.base.Optional;
import com.telrorio.bca.model.datamodel.AccountInformation;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.DeviceContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.NetworkErrorHandler;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.emp.EmpActivityType;
import com.telrorio.bca.util.reminder.AlarmScheduler;

import timber.log.Timber;

/**
 * 계정 정보 관리를 위한 기능들을 제공합니다.
 */
public class AccountPresenter implements DeviceContract.Presenter {
    /**
     * Intent extra key under which onActivityResult puts the cached user information. The field is
     * public and not final.
     */
    public static String EXTRA_USER_INFORMATION = "key_userinformation";
    private static final String TAG = "e";

    MainActivity activity;

    WellnessManager2 userService;

    AppSettings dataStore;

    Context context;

    ActivityNavigator navigator;

    NetworkErrorHandler popupHandler;

    AlarmScheduler reminderManager;

    /**
     * Stays null until the first successful fetchUserInformation stores a result. After that,
     * fetches report success without reloading, and onActivityResult attaches this value to the
     * intent.
     */
    private UserInformation userInformation = null;

    /**
     * Package-private and takes no arguments, so every injected field stays null until
     * AccountPresenterFactory runs the members injector on the new instance.
     */
    AccountPresenter() {}

    @Override
    public void setHelper(ActivityNavigator navigator) {
        this.navigator = navigator;
    }

    //Contract.Presenter 계약 구현.
    @Override
    public String getAccountEmail() {
        // Optional.fromNullable turns a null current user into an absent value, so the method
        // returns the Korean sign-in prompt instead of throwing.
        Optional<AccountInformation> accountOptional =
                Optional.fromNullable(userService.getCurrentUser());

        // Starts a profile load that fills the cache but ignores its result. The email below is
        // returned without waiting for that load.
        fetchUserInformation((resultCode, userInfo, numberOfData) -> {

        });

        return accountOptional.transform(AccountInformation::getEmail)
                .or(("로그인 해 주세요"));
    }

    /**
     * On success the callback gets SUCCEEDED, a null payload and 0, whether the data came from the
     * cache or a fresh load. On failure it gets FAILED, null and -1. The loaded UserInformation is
     * never passed to the callback, so callers read the field instead.
     */
    private void fetchUserInformation(WellnessResultCallback<Void> callback) {
        if (userInformation != null) {
            callback.onResult(SUCCEEDED, null, 0);
            return;
        }

        userService.getProfileHelper()
                .loadUserInformation(true, (isSucceeded, userInfo, numberOfData) -> {
                    if (SUCCEEDED == isSucceeded) {
                        // The field is assigned before the callback runs, so anything the callback
                        // triggers already sees the cached value.
                        this.userInformation = userInfo;
                        callback.onResult(SUCCEEDED, null, 0);
                    } else {
                        callback.onResult(FAILED, null, -1);
                    }
                });
    }

    @Override
    public void editAccount() {
        // When the handler returns true, the method stops before any token request is made.
        if (true == popupHandler.handleError(NetworkErrorHandler.DisplayMode.POPUP, activity))
            return;

        // Edit navigation happens only after the token refresh succeeds. On failure, the response
        // code and body go to the popup handler.
        userService.refreshEmpToken((isSucceeded, responseBody, responseCode) -> {
            if (SUCCEEDED == isSucceeded) {
                Timber.d("[showInfo:verifyToken:success]");
                userService.navigateToEditAccount(navigator, activity);
            } else {
                Timber.d("[showInfo:verifyToken:fail] responseBody: " + responseBody);
                popupHandler.handleResponseCode(NetworkErrorHandler.DisplayMode.POPUP, responseCode, responseBody, activity);
            }
        });
    }

    @Override
    public void logOut() {
        Timber.d("LogOut");
        // Reminders are cleared and the activity restarted in the callback, whatever result
        // unlinkAccount reports.
        userService.unlinkAccount(activity, (isSucceeded, responseBody, responseCode) -> {
            reminderManager.clearAll();
            activity.restartActivity();
        });
    }

    @Override
    public void withdraw() {
        if (true == popupHandler.handleError(NetworkErrorHandler.DisplayMode.POPUP, activity))
            return;

        // Steps run in order: token refresh, then the user-information fetch, then navigation. A
        // failed fetch is only logged and does not navigate.
        userService.refreshEmpToken((isSucceeded, responseBody, responseCode) -> {
            if (SUCCEEDED == isSucceeded) {
                Timber.d("[withdraw:verifyToken:success]");
                fetchUserInformation((result2, object2, code) -> {
                    if (SUCCEEDED == result2) {
                        Timber.d("[withdraw:setUserInformation:success]");
                        userService.navigateToWithdraw(navigator, activity);
                    } else {
                        Timber.d("[withdraw:setUserInformation:fail]");
                    }
                });
            } else {
                Timber.d("[withdraw:verifyToken:fail] responseBody: " + responseBody);
                popupHandler.handleResponseCode(NetworkErrorHandler.DisplayMode.POPUP, responseCode, responseBody, activity);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.v("[OnActivityResult]");
        // The extra is added only to a non-null intent, before the intent is handed to
        // userService.
        if (null != data) {
            data.putExtra(EXTRA_USER_INFORMATION, userInformation);
        }

        // On success the activity restarts. On failure, loading is hidden; errorCode 800 opens the
        // GET_ACCOUNT_INFO activity with a null argument, and codes other than 700 and 800 are
        // only logged.
        userService.onActivityResult(requestCode, resultCode, data, activity, (result, object, errorCode) -> {
            if (result == SUCCEEDED) {
                Timber.v("[handleEmpActivityResult - succeeded]");
                activity.restartActivity();
            } else {
                activity.hideLoading();
                Timber.v("[handleEmpActivityResult - failed]");
                if (700 == errorCode)
                {

                }
                else if (800 == errorCode)
                    navigator.launchEmpActivity(EmpActivityType.GET_ACCOUNT_INFO, null);
                else
                    Timber.v("[handleEmpActivityResult:FAILED] do something");
            }
        });
    }
}

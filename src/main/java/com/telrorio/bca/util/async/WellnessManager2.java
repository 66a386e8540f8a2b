package com.telrorio.bca.util.async;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.lge.emplibrary.EmpFront;
import com.telrorio.bca.auth.AuthProvider;
import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.model.datamodel.AccountInformation;
import com.telrorio.bca.model.datamodel.UserInformation;

/**
 * Entry point for account, Wellness and third-party client operations. Every result is delivered
 * through WellnessResultCallback. In WellnessManagerImpl, errors 5000, 5001 and 500 are treated as
 * server errors that lead to a local-data or account-fetch fallback. getProfileHelper returns a
 * helper without Wellness until initialization has run.
 */
public interface WellnessManager2 {
    /**
     * Get GoogleFit Client.
     */
    GoogleFitManager getGoogleFitClient();

    /**
     * Get Fitbit Client.
     */
    FitbitClient getFitbitClient();

    /**
     * Get Common API for user info.
     */
    UserInfoLoader getProfileHelper();

    /**
     * Identical to EmpManager.getAccountInfo().
     */
    AccountInformation getCurrentUser();

    /**
     * Hands over the EMP instance that the security check gives out on success.
     */
    void initializeEmp(Object empInstance);

    /**
     * The EMP web pages of the handed-over instance; null before.
     */
    EmpFront getEmpFront();

    /**
     * Logs in with the session of the given provider.
     *
     * @param provider AuthProvider.
     */
    void registerAuthProvider(AuthProvider provider);

    /**
     * Registers the job listener and starts the remaining Wellness jobs.
     */
    void initializeWellness(WellnessResultCallback<Void> wellnessResultCallback);

    /**
     * Verify whether session token is valid.
     * Reports success right away if no verification is requested.
     */
    void verifyAccessToken(ActivityNavigator activity, boolean isShowDialog, WellnessResultCallback<Void> wellnessResultCallback);

    /**
     * Unregisters push if it is on, signs out and goes back to the sign-in flow.
     */
    void unlinkAccount(FragmentActivity activity, WellnessResultCallback<String> wellnessResultCallback);

    /**
     * Launch edit account screen to update information of user.
     */
    void navigateToEditAccount(ActivityNavigator activity, FragmentActivity activity1);

    /**
     * Launch withdraw account screen.
     */
    void navigateToWithdraw(ActivityNavigator activity, FragmentActivity activity1);

    /**
     * Launch update terms screen.
     */
    void navigateToUpdateTerms(ActivityNavigator activity, FragmentActivity activity1);

    /**
     * Handles results returned from EMP screens.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data, FragmentActivity activity, WellnessResultCallback<String> wellnessResultCallback);

    /**
     * Refresh the EMP token.
     */
    void refreshEmpToken(WellnessResultCallback<String> callback);

    /**
     * Create data fetcher.
     *
     * @param userInformation which the data to be fetched for.
     * @return WellnessDataFetcher instance.
     */
    WellnessDataFetcher createDataFetcher(UserInformation userInformation);
}

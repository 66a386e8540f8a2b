/*
 * Drives sign-in against the EMP account service and keeps the resulting account in memory and in
 * a private preferences file. initializeEmp must run first: it configures the library instance,
 * and every other EMP call goes through that instance. loginWithSession runs a provider's login,
 * exchanges the returned parameters for a session with loginWithCode, closes the login screen,
 * then loads the account through fetchAccountInformation, which prefers the cached JSON copy when
 * tokens exist. The two sign-out paths revoke or log out with a provider built for the account's
 * type, then clear the stored login, the cached JSON and the in-memory account.
 */
package com.telrorio.bca.util.async;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lge.emplibrary.EmpCallback;
import com.lge.emplibrary.EmpException;
import com.lge.emplibrary.EmpInterface;
import com.lge.emplibrary.ServiceInfo;
import com.telrorio.bca.R;
import com.telrorio.bca.auth.AuthProvider;
import com.telrorio.bca.auth.LoginProvider;
import com.telrorio.bca.model.datamodel.AccountInformation;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.emp.EmpKeys;

import java.util.Map;

import timber.log.Timber;

/**
 * This class manages flows to show emp ui and run emp callback
 *
 */
public class EmpManager {
    private static final String TAG = "a";

    /**
     * Null until fetchAccountInformation succeeds, and reset to null on a failed fetch or any
     * sign-out. Both sign-out paths refuse to run while it is null.
     */
    private AccountInformation accountInfo = null;
    private EmpInterface empInterface = null;
    private Context context = null;
    private SharedPreferences preferences = null;
    private Gson gson = new Gson();
    private AppSettings eventHandler = null;
    /**
     * The provider from the last sign-out call. It is disconnected before a new one replaces it,
     * so at most one stays connected.
     */
    private AuthProvider loginView = null;

    public EmpManager(Context context, AppSettings eventHandler) {
        this.context = context;
        // The private "emp_preference" file holds the account as JSON under pref_key_emp_account.
        this.preferences = context.getSharedPreferences("emp_preference", Context.MODE_PRIVATE);
        this.eventHandler = eventHandler;
    }

    /**
     * Takes the EMP instance that the security check hands out on success and sets it up for this
     * app's service; until then every EMP call fails.
     */
    public void initializeEmp(Object instance) {
        empInterface = (EmpInterface) instance;
        // Service settings come from string resources plus the device's current country and
        // language. The redirect URI and the authorization-code grant set how the OAuth exchange
        // returns to the app.
        empInterface.getInitializeEmpInstance(context, new ServiceInfo(context.getString(R.string.emp_division),
                context.getString(R.string.emp_service_code), context.getString(R.string.emp_client_id),
                context.getString(R.string.emp_client_secret), LocaleUtils.getCountryCode(context),
                LocaleUtils.getLocale(context).getLanguage(), ServiceInfo.DevelopmentMode.OP, "empauth://emp4bca",
                ServiceInfo.OauthGrantType.AUTHORIZATION_CODE_TYPE), true);
        Timber.v("[initializeEMP] " + empInterface.getServiceInfo().getCountry());
    }

    public EmpInterface getEmpInterface() {
        return empInterface;
    }

    public AccountInformation getAccountInfo() {
        return accountInfo;
    }


    /**
     * Needs initializeEmp first. Success reports SUCCEEDED with no data, and failure forwards the
     * library's message as data along with its status code; for example, fail(401, msg) becomes
     * onResult(FAILED, msg, 401).
     */
    public void checkLogin(WellnessResultCallback<String> callback) throws EmpException {
        empInterface.checkLogin(new EmpCallback() {
            @Override
            public void success(Map<String, String> map) {
                Timber.v("[initializeEMP:success]" + map.toString());
                if (callback != null) {
                    callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
                }
            }

            @Override
            public void fail(int i, String s) {
                Timber.v("[initializeEMP:fail] statusCode: " + String.valueOf(i) + ", s: " + s);
                if (callback != null) {
                    callback.onResult(WellnessResultCallback.ResultCode.FAILED, s, i);
                }
            }
        });
    }

    public void loginWithSession(AuthProvider authProvider, WellnessResultCallback<Void> callback) {
        // The retry dialog is built once before login starts and is shown only from the failure
        // paths below. Its OK button has no action of its own because an AlertDialog button
        // dismisses the dialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(authProvider.getActivity());
        dialogBuilder.setMessage(context.getString(R.string.minibca_login_fail_and_retry));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setIcon(null);

        dialogBuilder.setPositiveButton(context.getString(R.string.minibca_ok), (d, which) -> {
        });
        AlertDialog dialog = dialogBuilder.create();
        // On success, result is the string the provider returned, and parsingParameters turns it
        // into the map loginWithCode expects.
        authProvider.login((resultCode, result, statusCode) -> {
            if (resultCode == WellnessResultCallback.ResultCode.SUCCEEDED) {
                try {
                    Map<String, String> params = empInterface.parsingParameters(result);
                    empInterface.loginWithCode(params, new EmpCallback() {
                        @Override
                        public void success(Map<String, String> map) {
                            Timber.v("[LoginWithCode:sucess]" + map.toString());
                            // The web view is destroyed and the login activity finished before the
                            // account is fetched. fetchAccountInformation's callback therefore
                            // runs after that screen is gone.
                            WebView webView = authProvider.getWebView();
                            if (webView != null) {
                                webView.destroy();
                            }
                            Activity activity = authProvider.getActivity();
                            if (activity != null) {
                                Intent intent = new Intent();
                                // The launching screen receives result code 7003 in its
                                // onActivityResult, with returnCodeKey set to 7002.
                                intent.putExtra(EmpKeys.returnCodeKey, 7002);
                                activity.setResult(7003, intent);
                                activity.finish();
                            }
                            try {
                                // This runs after the activity has finished. An EmpException here
                                // is logged and reported to the callback as a failure.
                                fetchAccountInformation(callback);
                            } catch (EmpException e) {
                                Timber.v("[Exception on LoginWithCode]" + e.toString());
                                e.printStackTrace();
                                if (callback != null) {
                                    callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, 0);
                                }
                            }
                        }

                        @Override
                        public void fail(int i, String s) {
                            // Each failure path shows the same dialog only if it is not already
                            // showing. None of them calls the callback, so the dialog is the only
                            // report of a failed login.
                            if (dialog != null) {
                                if (!dialog.isShowing()) {
                                    dialog.show();
                                }
                            }
                            Timber.v("[LoginWithCode:fail] i: " + String.valueOf(i) + ", s: " + s);
                        }
                    });

                } catch (EmpException ex) {
                    if (dialog != null) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                    Timber.v("[Exception from parsingParameters/loginWithCode]" + ex.toString());
                    ex.printStackTrace();
                }
                // Logged after both the success path and the exception path of the exchange.
                Timber.i("[getLoginParameterFromSessionClient] End. [onSucess] param: " + result);
            } else {
                if (dialog != null) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            }
        });
    }


    public void fetchAccountInformation(WellnessResultCallback<Void> callback) throws EmpException {
        // A missing preference gives null, which Gson turns into a null map, so the cache branch
        // is skipped.
        String accountJson = preferences.getString(context.getString(R.string.pref_key_emp_account), null);

        // Use the cached profile if not empty.
        Timber.v("[fetchAccountInformation:success]" + accountJson);
        Map<String, String> cachedAccount = gson.fromJson(accountJson, Map.class);
        // The cache is used only when it is non-empty and the library still holds tokens, because
        // AccountInformation pairs the cached profile with the current tokens.
        if (cachedAccount != null && !cachedAccount.isEmpty() && empInterface != null && empInterface.getTokensInfo() != null) {
            accountInfo = new AccountInformation(cachedAccount, empInterface.getTokensInfo());
            if (callback != null) {
                callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
                return;
            }
        }
        // Without a callback the account is fetched again even when cached.
        if (empInterface != null) {
            empInterface.getAccountInfo(new EmpCallback() {
                @Override
                public void success(Map<String, String> map) {
                    Timber.v("[fetchAccountInformation:success]" + map.toString());
                    // Caches the profile information for future use.
                    String accountJson = gson.toJson(map);
                    // commit writes synchronously, so the cached copy is stored before the
                    // callback fires.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(context.getString(R.string.pref_key_emp_account), accountJson);
                    editor.commit();

                    // EMP authenticated.
                    accountInfo = new AccountInformation(map, empInterface.getTokensInfo());

                    if (callback != null) {
                        callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
                    }
                }

                @Override
                public void fail(int i, String s) {
                    Timber.v("[fetchAccountInformation:fail] i: " + String.valueOf(i) + ", s: " + s);
                    // A failed fetch drops any account set earlier, including one just taken from
                    // the cache when no callback was given.
                    accountInfo = null;
                    if (callback != null) {
                        callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, i);
                    }
                }
            });
        } else {
            // Requires a non-null callback: it is called here without a check and reports status
            // -1.
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, -1);
        }
    }


    /**
     * A loaded account is needed to know which provider to use. Without one, this still clears any
     * stored login and reports RESOURCE_NOT_PREPARED.
     */
    void startSignIn(FragmentActivity activity, WellnessResultCallback<String> callback) {
        if (accountInfo == null) {
            setLoggedIn(false);
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ErrorCode.RESOURCE_NOT_PREPARED.getCode());
            return;
        }

        if (loginView != null) {
            loginView.disconnect();
        }
        LoginProvider accountType = accountInfo.getAccountType();
        LoginProvider googleType = LoginProvider.GOOGLE;

        // The provider is created for the account's own type, and revoke runs only once the
        // provider reports ready. Its result is ignored, so the session is cleared and success
        // reported however revoke ends.
        loginView = SignInProviderFactory.createProvider(accountType, activity);
        loginView.runWhenReady(() -> loginView.revoke((resultCode, result, statusCode) -> {
            loginView.disconnect();
            setLoggedIn(false);
            callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
        }));
    }


    /**
     * Same flow as startSignIn, including the ignored provider result, but calls logout on the
     * provider instead of revoke.
     */
    void startSignInWithAccount(FragmentActivity activity, WellnessResultCallback<String> callback) {
        if (accountInfo == null) {
            setLoggedIn(true);
            callback.onResult(WellnessResultCallback.ResultCode.FAILED, null, WellnessResultCallback.ErrorCode.RESOURCE_NOT_PREPARED.getCode());
            return;
        }

        if (loginView != null) {
            loginView.disconnect();
        }
        loginView = SignInProviderFactory.createProvider(accountInfo.getAccountType(), activity);
        loginView.runWhenReady(() -> loginView.logout((resultCode, result, statusCode) -> {
            loginView.disconnect();
            setLoggedIn(true);
            callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, 0);
        }));
    }


    /**
     * Ends the EMP session after sign-out or withdrawal: the stored tokens and the cached account
     * go, so the next check asks for a new sign-in.
     */
    private void setLoggedIn(boolean loggedIn) {
        if (empInterface != null) {
            empInterface.deleteLoginInfo();
        }
        accountInfo = null;
        // commit rather than apply, so the cached account is removed synchronously before the
        // sign-out paths call their callback.
        preferences.edit().remove(context.getString(R.string.pref_key_emp_account)).commit();
    }
}

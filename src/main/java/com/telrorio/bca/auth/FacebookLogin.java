/*
 * Signs a user in with Facebook and hands the result on to a web page. login ends any existing
 * session and asks for the public_profile permission. On success it keeps the access token,
 * fetches token_for_business through the Graph API, and loads the EmpFront login URL in the
 * WebView with headers built from both tokens. The activity must forward its results to
 * onActivityResult so the SDK can deliver the login outcome. logout ends the session, and revoke
 * refreshes the token, deletes the app's permissions and then logs out; failures go to the
 * inherited callback.
 */
package com.telrorio.bca.auth;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lge.emplibrary.EmpFront;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.async.WellnessResultCallback.ErrorCode;
import com.telrorio.bca.util.async.WellnessResultCallback.ResultCode;

import timber.log.Timber;

public class FacebookLogin extends AuthProvider {

    private String tag = FacebookLogin.class.getSimpleName();

    /**
     * Created by registerCallbacks and used by onActivityResult, so login must run before any
     * activity result is forwarded.
     */
    private CallbackManager mCallbackManager = null;
    /**
     * Set when login succeeds and sent in the login headers together with the business token.
     */
    private String mAccessToken = null;
    /**
     * Filled from the Graph API reply; it stays null until that request succeeds.
     */
    private String mTokenForBusiness = null;

    public FacebookLogin(FragmentActivity activity, EmpFront emp, WebView webView) {
        super(activity, emp, webView);
    }

    @Override
    public void runWhenReady(Callback callback) {
        // The given callback runs only after the SDK has finished initializing, so callers should
        // start login from inside it.
        FacebookSdk.sdkInitialize(activity.getApplicationContext(), () -> {
            callback.run();
        });
    }

    @Override
    public void login(WellnessResultCallback<String> callback) {
        // The parent receives the callback first; the listeners below report through the inherited
        // callback field.
        super.login(callback);

        // Registering before starting means a fresh CallbackManager exists when the login result
        // comes back.
        registerCallbacks();
        startLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void registerCallbacks() {
        //Callback로 받아서 처리
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback() {

            @Override
            public void onSuccess(Object result) {
                handleLoginResult((LoginResult) result);
            }

            @Override
            public void onCancel() {
                Timber.v("[onCancel] Login Cancel.");
                // A cancelled login is reported as a failure with the generic NOT_DEFINED code,
                // the same code an SDK error gets.
                callback.onResult(ResultCode.FAILED, null, ErrorCode.NOT_DEFINED.getCode());
            }

            @Override
            public void onError(FacebookException exception) {
                Timber.v("[onError] Login Error. " + exception.getMessage());
                exception.printStackTrace();
                callback.onResult(ResultCode.FAILED, null, ErrorCode.NOT_DEFINED.getCode());
            }

            public void handleLoginResult(LoginResult result) {
                AccessToken accessToken = result.getAccessToken();
                // Only the token string is kept here; requestBusinessToken reads the current token
                // from the SDK instead.
                mAccessToken = accessToken.getToken();
                Timber.v("[onSucess] Login Sucess");
                requestBusinessToken();
            }
        });

    }

    public void startLogin() {
        // Any existing session is ended first, so each call shows a fresh login rather than
        // reusing the old token.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
            Timber.v("[startLoginProcess()] AccessToken is not Null.");
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    private void requestBusinessToken() {
        // Asks the Graph API for the token_for_business field of the logged-in user; the reply
        // arrives asynchronously in onCompleted.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me?fields=token_for_business",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {

                        if (response != null) {

                            FacebookRequestError error = response.getError();
                            JSONObject res = response.getJSONObject();

                            if (error != null) {
                                // On this error path and on the empty-response paths below,
                                // only the log records the outcome; the callback is not called.
                                LoginManager.getInstance().resolveError(activity, response);
                                Timber.v("[onCompleted] ErrorCode : " + error.getErrorCode() + ", ErrorMsg :" + error.getErrorMessage());

                            } else {
                                if (res != null) {
                                    try {
                                        // getString throws JSONException when the field is
                                        // missing, and the catch turns that into a FAILED result.
                                        mTokenForBusiness = res.getString("token_for_business");
                                        Timber.v("[onCompleted] Sucess Response : " + res.toString() + ", mTokenForBusiness: " + mTokenForBusiness);
                                        // Success does not call the callback here; the flow
                                        // continues in the WebView.
                                        requestFacebookLogin();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        callback.onResult(ResultCode.FAILED, null, ErrorCode.NOT_DEFINED.getCode());
                                    }
                                } else {
                                    Timber.v("[onCompleted] Bad Server Response.");
                                }
                            }
                        } else {
                            Timber.v("[onCompleted] Empty Server Response.");
                        }
                    }
                }
        );
        request.executeAsync();
    }

    private void requestFacebookLogin() {
        // The headers carry the business token, the provider code FBK and the access token.
        Map<String, String> headermap = empFront.getLoginHeaderMap(mTokenForBusiness, LoginProvider.FACEBOOK.getCode(),
                mAccessToken);
        Timber.v("[requestFacebookLogin] url: " + empFront.getLoginUrl(baseUrl));
        webView.loadUrl(empFront.getLoginUrl(baseUrl), headermap);
    }


    @Override
    public void logout(WellnessResultCallback<String> callback) {
        // Without a current token there is no session to end, so logout reports FAILED.
        if (AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
            callback.onResult(ResultCode.SUCCEEDED, null, ResultCode.SUCCEEDED.getCode());
        } else {
            callback.onResult(ResultCode.FAILED, null, ErrorCode.NOT_DEFINED.getCode());
            Timber.v("[requestLogout] AccessToken is Null.");
        }
    }

    /**
     * 페이스북 앱 권한을 해제하여 탈퇴 처리한다.
     */
    @Override
    public void revoke(WellnessResultCallback<String> callback) {

        // Stored here because the refresh callbacks and the DELETE callback report through this
        // field.
        this.callback = callback;
        if (AccessToken.getCurrentAccessToken() != null) {
            // The token is refreshed first, so the permissions DELETE runs with a current token.
            AccessToken.refreshCurrentAccessTokenAsync(new AccessToken.AccessTokenRefreshCallback() {
                @Override
                public void OnTokenRefreshed(AccessToken accessToken) {
                    Timber.v("[OnTokenRefreshed] AccessToken: " + accessToken.toString());
                    revokePermissions();
                }

                @Override
                public void OnTokenRefreshFailed(FacebookException exception) {
                    exception.printStackTrace();
                    FacebookLogin.this.callback.onResult(ResultCode.FAILED, null, ErrorCode.NOT_DEFINED.getCode());
                    Timber.v("[OnTokenRefreshFailed] exception: " + exception.getMessage());
                }
            });
        } else {
            FacebookLogin.this.callback.onResult(ResultCode.FAILED, null, ErrorCode.NOT_DEFINED.getCode());
            Timber.v("[requestWithdraw] AccessToken is null.");
        }
    }

    private void revokePermissions() {
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/permissions",
                null,
                HttpMethod.DELETE,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {

                        if (response != null) {

                            FacebookRequestError error = response.getError();
                            JSONObject res = response.getJSONObject();

                            // Any Graph error is reported as FAILED before the SDK is asked to
                            // resolve it.
                            if (error != null) {
                                callback.onResult(ResultCode.FAILED, null, ErrorCode.NOT_DEFINED.getCode());
                                LoginManager.getInstance().resolveError(activity, response);
                                Timber.v("[onCompleted] ErrorCode : " + error.getErrorCode() + ", ErrorMsg :" + error.getErrorMessage());
                            } else {
                                if (res != null) {
                                    Timber.v("[onCompleted] : " + AccessToken.getCurrentAccessToken());
                                    // Success is reported with code 0, and only then does logOut
                                    // clear the local session.
                                    callback.onResult(ResultCode.SUCCEEDED, null, 0);
                                    LoginManager.getInstance().logOut();
                                } else {
                                    callback.onResult(ResultCode.FAILED, null, ErrorCode.NOT_DEFINED.getCode());
                                }
                            }
                        } else {
                            callback.onResult(ResultCode.FAILED, null, ErrorCode.NOT_DEFINED.getCode());
                        }
                    }
                }
        );
        request.executeAsync();
    }

    @Override
    public LoginProvider getProviderType() {
        return LoginProvider.FACEBOOK;
    }
}

package com.telrorio.bca.ui.presenter.emp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.facebook.internal.Validate;
import com.telrorio.bca.auth.AuthProvider;
import com.telrorio.bca.auth.LoginProvider;
import com.telrorio.bca.util.async.SignInProviderFactory;
import com.telrorio.bca.util.async.WellnessResultCallback;

import java.util.List;

import timber.log.Timber;

/**
 * Presenter for the login web page and the social sign-in providers.
 */
public class LoginPresenter extends EMPBasePresenter {
    private String tag4;
    /**
     * This field is package-private. loginWithLg first sets it during construction, and each
     * loginWith method replaces it.
     */
    AuthProvider socialLogin = null;

    public LoginPresenter(FragmentActivity activity, WebView webView, ViewGroup container, Bundle args) {
        super(activity, webView, container, args);
        this.tag4 = LoginPresenter.class.getSimpleName();
        setUpWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setUpWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        //To deal cookie problem.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClientClass());
        webView.setWebChromeClient(new DialogChromeClient());

        Timber.v("url: " + empFront.getLoginUrl(frontCallbackUrl));
        webView.loadUrl(empFront.getLoginUrl(frontCallbackUrl));

        // The LG provider stays current until the page asks for another one through a returnCode.
        loginWithLg();

    }

    //For custom tab.
    private final static String CUSTOM_TAB_PKG = "com.android.chrome";

    /**
     * Returns true when at least one service in CUSTOM_TAB_PKG answers the custom-tabs connection
     * action. A null or empty query result gives false.
     */
    private boolean isCustomTabsServiceAvailable(Context context) {
        final Intent serviceIntent =
                new Intent(android.support.customtabs.CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        serviceIntent.setPackage(CUSTOM_TAB_PKG);
        List<ResolveInfo> resolveInfos =
                context.getPackageManager().queryIntentServices(serviceIntent, 0);
        return resolveInfos != null && !resolveInfos.isEmpty();
    }

    /**
     * Both checks always run, so each one that fails is logged. Either failing makes the result
     * false.
     */
    private boolean isCustomTabsAllowed(Context context) {
        boolean result = true;
        if (!isCustomTabsServiceAvailable(context)) {
            Timber.d("isChromeCustomTabsSupported false");
            result = false;
        }
        // This is the Facebook SDK's check that the app declares its custom-tab redirect activity.
        if (!Validate.hasCustomTabRedirectActivity(context)) {
            Timber.d("hasCustomTabRedirectActivity false");
            result = false;
        }
        return result;
    }

    @Override
    public void showContainer() {
        container.setVisibility(View.VISIBLE);
    }

    //region Social: Module switch
    private void loginWithGoogle() {
        // The old provider is disconnected before it is replaced, so the field never points past a
        // still-connected one.
        if (null != socialLogin) {
            socialLogin.disconnect();
        }

        socialLogin = SignInProviderFactory.createProvider(LoginProvider.GOOGLE, activity, empFront, webView);
        // Registration waits until the provider is ready. The lambda reads the field when it runs,
        // so a switch made in between changes what gets registered.
        socialLogin.runWhenReady(() -> component.registerAuthProvider(socialLogin));
    }

    private void loginWithFacebook() {
        if (null != socialLogin) {
            socialLogin.disconnect();
        }

        socialLogin = SignInProviderFactory.createProvider(LoginProvider.FACEBOOK, activity, empFront, webView);
        socialLogin.runWhenReady(() -> {
            // If custom tabs are not allowed, the provider is created but never registered. Only
            // the log line runs.
            if (!isCustomTabsAllowed(activity.getApplicationContext())) {
                Timber.v("[onCreate] isCustomTabsAllowed: false");
            } else {
                component.registerAuthProvider(socialLogin);
            }
        });
    }

    private void loginWithKakao() {
        if (null != socialLogin) {
            socialLogin.disconnect();
        }

        socialLogin = SignInProviderFactory.createProvider(LoginProvider.KAKAO, activity, empFront, webView);
        socialLogin.runWhenReady(() -> component.registerAuthProvider(socialLogin));
    }

    private void loginWithLg() {
        if (null != socialLogin) {
            socialLogin.disconnect();
        }
        socialLogin = SignInProviderFactory.createProvider(LoginProvider.LG, activity, empFront, webView);
        socialLogin.runWhenReady(() -> component.registerAuthProvider(socialLogin));
    }
    //endregion

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no WebView or no URL yet, returning false lets the activity handle the key.
        if (null == webView || null == webView.getUrl()) {
            return false;
        }
        Timber.v("[onKeyDown] url: " + webView.getUrl());
        //To deal Android Back Key and move previous page on WebView
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // On the sign-up page, Back destroys the WebView and closes the screen instead of
            // stepping back. With empty history, false is returned below whatever the page is.
            if (true == webView.getUrl().contains(signUpUrl)) {
                webView.destroy();
                activity.finish();
            } else {
                webView.goBack();
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean handleUrlLoad(WebView view, Uri parsedUri, String url) {
        if (url.startsWith(frontCallbackUrl)) {
            String returnCode = parsedUri.getQueryParameter("returnCode");
            // A callback with a missing or empty returnCode is consumed and ignored.
            if (null == returnCode || "".equals(returnCode)) {
                return true;
            }
            // 900 switches to KAKAO, 910 to GOOGLE and 920 to FACEBOOK. 400 and unknown codes are
            // only logged, and 1000 logs out. A non-numeric code throws NumberFormatException.
            switch (Integer.valueOf(returnCode)) {
                case 900:
                    loginWithKakao();
                    break;
                case 400:
                    Timber.v("[shouldOverrideUrlLoadingEx] Return Code Cancel.");
                    break;
                case 920:
                    loginWithFacebook();
                    break;
                case 910:
                    loginWithGoogle();
                    break;
                case 1000:
                    // With no provider, 1000 does nothing. Otherwise the provider is disconnected,
                    // logged out, disconnected again in the logout callback, and only then is the
                    // login page reloaded.
                    if (null != socialLogin) {
                        socialLogin.disconnect();
                        socialLogin.logout((code, message, reLogin) -> {
                            // Disconnect the provider and reload the login page
                            socialLogin.disconnect();
                            view.loadUrl(empFront.getLoginUrl(frontCallbackUrl));
                        });
                    }
                    break;
                default:
                    Timber.v("[shouldOverrideUrlLoadingEx] Not Found Return Code.");
                    break;
            }
        } else if (url.startsWith("empauth://emp4bca")) {
            String code = parsedUri.getQueryParameter("code");
            if (null == code || "".equals(code)) {
                return true;
            }
            String value = url.substring("empauth://emp4bca".length() + 1);
            // The value goes to whichever provider is current, reported as SUCCEEDED together with
            // that result's own numeric code.
            socialLogin.getCallback().onResult(WellnessResultCallback.ResultCode.SUCCEEDED, value,
                    WellnessResultCallback.ResultCode.SUCCEEDED.getCode());
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A KAKAO provider gets the result on its own. Other providers get it after the base hook
        // runs.
        if (null != socialLogin && socialLogin.getProviderType() == LoginProvider.KAKAO) {
            socialLogin.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            if (null != socialLogin) {
                socialLogin.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects the current provider when the presenter is destroyed.
        if (null != socialLogin) {
            socialLogin.disconnect();
        }
    }
}

/*
 * Opens a withdrawal page in a WebView and reports its outcome to the hosting activity. The
 * constructor configures the WebView right away and loads a URL built by empFront, with request
 * headers that depend on the account type. Each navigation goes through handleUrlLoad. A URL
 * starting with frontCallbackUrl is read for its returnCode query parameter, which either closes
 * the activity with a result or, for 900, leaves it open. Any other URL is loaded in the same
 * WebView. The back key walks the WebView history, except on a sign-in page, where the WebView is
 * destroyed and the activity finished.
 */
package com.telrorio.bca.ui.presenter.emp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lge.emplibrary.EmpException;
import com.telrorio.bca.auth.AuthProvider;
import com.telrorio.bca.auth.LoginProvider;
import com.telrorio.bca.util.emp.EmpKeys;

import java.util.Map;

import timber.log.Timber;

public class WithdrawalPresenter extends EMPBasePresenter {
    private String tag = WithdrawalPresenter.class.getSimpleName();

    private AuthProvider loginHelper = null;

    private String withdrawalUrl = null;

    public WithdrawalPresenter(FragmentActivity activity, WebView webView, ViewGroup container, Bundle arguments) {

        super(activity, webView, container, arguments);

        // Runs after super returns, because setUpWebView reads webView, arguments, empFront and
        // frontCallbackUrl from the base class.
        setUpWebView();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void setUpWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // setAcceptThirdPartyCookies and setMixedContentMode exist only from API 21, so older
        // devices keep the WebView defaults for both.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new WebViewClientClass());
        webView.setWebChromeClient(new DialogChromeClient());

        try {
            String accountType = arguments.getString(EmpKeys.accountTypeKey);
            withdrawalUrl = arguments.getString(EmpKeys.accountKey);

            Map<String, String> headers = null;

            // If accountType is null or any non-LG code, equals returns false and the headers are
            // built from the third-party id instead of the accountKey value.
            if (true == LoginProvider.LG.getCode().equals(accountType)) {
                headers = empFront.getWithdrawalHeaderMap(withdrawalUrl, "");
            } else {
                String thirdPartyId = arguments.getString(EmpKeys.thirdPartyIdKey);
                headers = empFront.getWithdrawalHeaderMap(thirdPartyId, "");
            }
            Timber.v("url: " + empFront.getWithdrawalUrl(withdrawalUrl, frontCallbackUrl) + ", headers: " + headers);

            // The URL is built again with the same arguments as the logged one, so the logged and
            // loaded URLs match.
            webView.loadUrl(empFront.getWithdrawalUrl(withdrawalUrl, frontCallbackUrl), headers);
        } catch (EmpException e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false lets the activity apply its own key handling when no page has loaded
        // yet.
        if (webView == null || webView.getUrl() == null) {
            return false;
        }

        Timber.v("[onKeyDown] url: " + webView.getUrl());

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // With no history this falls through to false, so a back press on the first page is
            // left to the activity.
            if (webView.canGoBack()) {
                if (true == webView.getUrl().contains(signInUrl)) {
                    webView.destroy();
                    activity.finish();
                } else {
                    webView.goBack();
                }
                return true;
            }
        }

        return false;
    }

    @Override
    protected boolean handleUrlLoad(WebView view, Uri uri, String url) {
        if (url.startsWith(frontCallbackUrl)) {
            String returnCode = uri.getQueryParameter("returnCode");
            // A callback with a missing or empty returnCode is consumed and nothing else happens,
            // so the current page stays.
            if (returnCode == null || "".equals(returnCode))
                return true;

            // A non-numeric value such as "abc" makes Integer.valueOf throw NumberFormatException,
            // which is not caught here.
            int code = Integer.valueOf(returnCode);

            // Example: returnCode=200 sets result 7004 with extra 200 and finishes the activity.
            // returnCode=900 calls onWithdrawalDone, which does nothing, so the activity stays
            // open.
            if (code != 900) {
                Intent intent = new Intent();
                intent.putExtra(EmpKeys.returnCodeKey, Integer.valueOf(returnCode));
                activity.setResult(7004, intent);
                activity.finish();
            } else {
                onWithdrawalDone();
            }
        } else {
            // The URL is loaded explicitly and true is returned, so every non-callback link stays
            // inside this WebView.
            view.loadUrl(url);
        }

        return true;
    }

    private void onWithdrawalDone() {
        // No action is taken for return code 900.
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A KAKAO helper alone receives the result. For any other helper, or none, the base class
        // handles it first.
        if (loginHelper != null && loginHelper.getProviderType() == LoginProvider.KAKAO) {
            loginHelper.onActivityResult(requestCode, resultCode, intent);
        } else {
            super.onActivityResult(requestCode, resultCode, intent);

            if (loginHelper != null)
                loginHelper.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The helper is disconnected after the base class has finished its own teardown.
        if (loginHelper != null)
            loginHelper.disconnect();
    }

    @Override
    public void showContainer() {
        container.setVisibility(View.VISIBLE);
    }
}

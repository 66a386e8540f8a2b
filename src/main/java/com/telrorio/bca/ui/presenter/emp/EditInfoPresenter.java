/*
 * Opens the account edit-info page in the WebView with EmpFront-built request headers and reports
 * the outcome to the calling activity. setUpWebView reads the account type and keys from the
 * arguments bundle and picks which identifier the headers are built from. It then loads the
 * edit-info URL with frontCallbackUrl as the return address. handleUrlLoad watches for that
 * callback and turns its returnCode into an activity result.
 */
package com.telrorio.bca.ui.presenter.emp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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

import com.lge.emplibrary.EmpException;
import com.telrorio.bca.auth.AuthProvider;
import com.telrorio.bca.auth.LoginProvider;
import com.telrorio.bca.util.emp.EmpKeys;

import java.util.Map;

import timber.log.Timber;

public class EditInfoPresenter extends EMPBasePresenter {
    private String tag2;
    private String targetUrl = null;
    private AuthProvider socialLogin = null;

    public EditInfoPresenter(FragmentActivity activity, WebView webView, ViewGroup container, Bundle args) {
        super(activity, webView, container, args);
        this.tag2 = EditInfoPresenter.class.getSimpleName();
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

        //To deal cookie probelm.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies and mixed-content mode only exist from API 21, hence the version
        // check. With MIXED_CONTENT_NEVER_ALLOW, HTTP subresources are blocked on HTTPS pages.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new WebViewClientClass());
        webView.setWebChromeClient(new DialogChromeClient());

        Map<String, String> headers = null;
        try {
            String accountType = arguments.getString(EmpKeys.accountTypeKey);
            targetUrl = arguments.getString(EmpKeys.accountKey);

            // An LG account type builds the headers from the account key. Any other type,
            // including a missing one (equals on null returns false), uses the third-party id
            // instead.
            if (true == LoginProvider.LG.getCode().equals(accountType)) {
                headers = empFront.getEditInfoHeaderMap(targetUrl, "");
            } else {
                String thirdPartyId = arguments.getString(EmpKeys.thirdPartyIdKey);
                headers = empFront.getEditInfoHeaderMap(thirdPartyId, "");
            }

            // The target URL is always built from the account key, whichever identifier went into
            // the headers.
            Timber.v("url: " + empFront.getEditInfoUrl(targetUrl, frontCallbackUrl) + ", headers: " + headers);
            webView.loadUrl(empFront.getEditInfoUrl(targetUrl, frontCallbackUrl), headers);
        } catch (EmpException e) {
            // If EmpFront throws, nothing is loaded and the caller receives RESULT_CANCELED with
            // no data.
            Timber.e(e, "Failed to build edit-info request");
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }

    @Override
    public void showContainer() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != webView && null != webView.getUrl()) {
            Timber.v("[onKeyDown] url: " + webView.getUrl());
            //To deal Android Back Key and move previous page on WebView
            if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean handleUrlLoad(WebView view, Uri parsedUri, String url) {
        if (url.startsWith(frontCallbackUrl)) {
            // A callback with a missing or empty returnCode is consumed with no effect.
            String returnCode = parsedUri.getQueryParameter("returnCode");
            if (null != returnCode && !"".equals(returnCode)) {
                // Integer.valueOf throws NumberFormatException if the code is not numeric.
                int ret = Integer.valueOf(returnCode);
                // Code 900 goes to handleSuccess and leaves the activity open. Every other code
                // closes it.
                if (ret == 900) {
                    handleSuccess();
                } else {
                    Intent i = new Intent();
                    i.putExtra(EmpKeys.returnCodeKey, Integer.valueOf(returnCode));
                    // For example, returnCode=401 sets result code 7007 with returnCodeKey set to
                    // 401, then finishes.
                    activity.setResult(7007, i);
                    activity.finish();

                    Timber.v("[returnCode] : " + returnCode);
                }
            }
        } else {
            // Non-callback links stay inside this WebView.
            view.loadUrl(url);
        }
        return true;
    }

    private void handleSuccess() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A KAKAO provider gets the result on its own. Otherwise the base hook runs first, then
        // any provider receives the result.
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
        // Disconnects the provider when the presenter is destroyed.
        if (null != socialLogin) {
            socialLogin.disconnect();
        }
    }
}

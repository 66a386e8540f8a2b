/*
 * Shows one fixed web page in the shared WebView, using a software-rendered layer with JavaScript
 * and pop-up windows enabled, plus the base class's overlay and dialog clients. Back presses step
 * through the WebView history. A callback URL that carries a returnCode closes the screen.
 */
package com.telrorio.bca.ui.presenter.emp;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import timber.log.Timber;

public class DaumPresenter extends EMPBasePresenter {
    private String tag3;


    public DaumPresenter(FragmentActivity activity, WebView webView, ViewGroup container, Bundle args) {
        super(activity, webView, container, args);
        this.tag3 = DaumPresenter.class.getSimpleName();
        // This runs after super() returns, so webView, container and empFront are already assigned
        // when the settings are applied and the page starts loading.
        setUpWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void setUpWebView() {

        WebSettings webSettings = webView.getSettings();
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportMultipleWindows(true);

        webView.setWebViewClient(new WebViewClientClass());
        webView.setWebChromeClient(new DialogChromeClient());

        // The load starts inside the constructor, so the base client's onPageStarted makes the
        // container visible at once.
        webView.loadUrl("http://daum.net");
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
        Timber.w("[EMP]OverrideUrl:  " + url);
        // A callback URL with no returnCode, or an empty one, is swallowed: the method returns
        // true and nothing loads.
        if (url.startsWith(frontCallbackUrl)) {
            String returnCode = parsedUri.getQueryParameter("returnCode");
            if (null != returnCode && !"".equals(returnCode)) {
                // The WebView is destroyed before the activity finishes, so it must not be used
                // again after this branch.
                webView.destroy();
                activity.finish();
            }

        } else {
            // Every other URL loads into this same WebView. Returning true below stops the WebView
            // from also loading it on its own.
            view.loadUrl(url);
        }
        return true;
    }
}

/*
 * Shows the terms-update page in the WebView using EmpFront's URL and headers, and ends the screen
 * when the page calls back. Any non-empty returnCode on frontCallbackUrl is passed to the caller
 * as an activity result. Every other URL keeps loading in the same WebView, and Back steps through
 * its history.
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
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lge.emplibrary.EmpException;
import com.telrorio.bca.util.emp.EmpKeys;

import java.util.Map;

import timber.log.Timber;

public class UpdateTermsPresenter extends EMPBasePresenter {
    private static final String TAG = "o";

    public UpdateTermsPresenter(FragmentActivity activity, WebView webView, ViewGroup container, Bundle args) {
        super(activity, webView, container, args);
        // This runs after super() so that empFront and webView are already set.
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

        webView.setWebViewClient(new WebViewClientClass());
        webView.setWebChromeClient(new DialogChromeClient());

        try {
            // Headers are fetched before loading. On EmpException nothing is loaded and the screen
            // closes.
            Map<String, String> headers = empFront.getUpdateTermsHeaderMap();
            webView.loadUrl(empFront.getUpdateTermsUrl(frontCallbackUrl), headers);
        } catch (EmpException ee) {
            // No result is set before finishing, so the caller receives whatever result the
            // activity already had.
            ee.printStackTrace();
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
        Timber.w("[EMP]OverrideUrl:  " + url);
        if (url.startsWith(frontCallbackUrl)) {
            String returnCode = parsedUri.getQueryParameter("returnCode");
            // Any non-empty code closes the screen. For example, returnCode=0 gives result code
            // 7005 with returnCodeKey set to 0. A missing or empty code is ignored.
            if (null != returnCode && !"".equals(returnCode)) {

                Intent i = new Intent();
                // Integer.valueOf throws NumberFormatException for a non-numeric code.
                i.putExtra(EmpKeys.returnCodeKey, Integer.valueOf(returnCode));
                activity.setResult(7005, i);
                activity.finish();
            }
        } else {
            view.loadUrl(url);
        }
        return true;
    }
}

/*
 * Defines the common base for login providers: a subclass is built with a host activity, an
 * EmpFront and a WebView, keeps the caller's result callback, and implements readiness,
 * activity-result handling, logout, revoke and its provider type. The static baseUrl takes the
 * value of EMPBasePresenter.frontCallbackUrl once, when this class initializes, so later changes
 * to that field are not seen here.
 */
package com.telrorio.bca.auth;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.lge.emplibrary.EmpFront;
import com.telrorio.bca.ui.presenter.emp.EMPBasePresenter;
import com.telrorio.bca.util.async.WellnessResultCallback;

public abstract class AuthProvider {
    /**
     * Stays null until login or a subclass assigns it, so getCallback returns null before the
     * first request.
     */
    protected WellnessResultCallback<String> callback = null;
    protected static String baseUrl = EMPBasePresenter.frontCallbackUrl;
    protected EmpFront empFront = null;
    protected FragmentActivity activity = null;
    protected WebView webView = null;

    public AuthProvider() {
    }

    public AuthProvider(FragmentActivity activity, EmpFront empFront, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.empFront = empFront;
    }

    /**
     * Only records the callback; subclasses call this first and then start their own flow.
     */
    public void login(WellnessResultCallback<String> callback) {
        this.callback = callback;
    }

    public WebView getWebView() {
        return webView;
    }

    public Activity getActivity() {
        return activity;
    }

    public abstract void runWhenReady(Callback callback);
    public abstract void onActivityResult(int i, int result, final Intent data);

    public abstract void logout(WellnessResultCallback<String> callback);
    public abstract void revoke(WellnessResultCallback<String> callback);

    public abstract LoginProvider getProviderType();

    public void disconnect() {}

    public interface Callback {
        void run();
    }

    public WellnessResultCallback getCallback() {
        return callback;
    }
}

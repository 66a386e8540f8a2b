/*
 * Base for screens that host an account web flow in a WebView covered by an overlay container. The
 * constructor stores the activity, views and arguments, and takes an EmpFront from the
 * application's network component. Each subclass then calls its own setUpWebView, which installs
 * WebViewClientClass and DialogChromeClient and loads a page. Navigation requests pass through
 * handleUrl to the subclass's handleUrlLoad, which decides whether to load, close or start
 * sign-in. The two clients show the container when a page starts, hide it when the page finishes,
 * fails or reaches full progress, and turn JavaScript alert and confirm calls into themed native
 * dialogs.
 */
package com.telrorio.bca.ui.presenter.emp;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lge.emplibrary.EmpFront;
import com.telrorio.bca.R;
import com.telrorio.bca.auth.LoginProvider;
import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.util.async.WellnessManager2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public abstract class EMPBasePresenter {
    private String tag;

    /**
     * These are bare host-and-path fragments with no scheme. LoginPresenter tests signUpUrl with
     * contains() against the current page URL.
     */
    protected static String signInUrl = "lgaccount.com/membership-spx-webapp/login/signIn";
    protected static String signUpUrl = "lgaccount.com/membership-spx-webapp/join/confirmSignUp";


    public static String frontCallbackUrl = "interface://frontcallback";

    protected ExecutorService executor = null;
    //Integra Wellness en el Presenter
    protected WellnessManager2 component = null;
    //Uttiliza librerias de EmpLibrary
    protected EmpFront empFront = null;

    private AlertDialog jsAlertDialog = null;
    private AlertDialog jsConfirmDialog = null;
    private int dialogTheme = R.style.AlertDialogTheme;

    protected FragmentActivity activity = null;
    protected WebView webView = null;
    protected ViewGroup container = null;

    protected LoginProvider loginType = LoginProvider.LG;

    /**
     * This constructor does not call setUpWebView. Each subclass calls it after super() returns,
     * so the hook only runs once the fields below are set.
     */
    protected EMPBasePresenter(FragmentActivity activity, WebView webView, ViewGroup container, Bundle args) {
        this.tag = EMPBasePresenter.class.getSimpleName();
        initialize(activity, webView, container, args);
    }
    /**
     * initialize sets this from the constructor's args, before any subclass reads it in
     * setUpWebView.
     */
    protected Bundle arguments = null;

    //Create ExecutorService use 3 threads.
    private void initialize(FragmentActivity activity, WebView webView, ViewGroup container, Bundle args) {
        // Each presenter instance gets its own pool of three worker threads.
        this.executor = Executors.newFixedThreadPool(3);
        // The application context must be a BcaApplication, or this cast throws
        // ClassCastException. empFront is taken from the same manager on the next line.
        this.component = ((BcaApplication) activity.getApplicationContext()).getComponent(activity).getNetworkManager();
        this.empFront = component.getEmpFront();
        this.activity = activity;
        setupViews(webView, container);
        this.arguments = args;
    }

    private void setupViews(WebView webView, ViewGroup container) {
        this.webView = webView;
        this.container = container;
        // The listener returns true, so the container consumes every touch it receives, and taps
        // do not reach views behind it while it is visible.
        container.setOnTouchListener((v, event) -> true);
    }

    protected abstract boolean handleUrlLoad(WebView view, Uri parsedUri, String url);

    /**
     * On the string-based path the URL is parsed once here, so handleUrlLoad receives both the Uri
     * and the raw string.
     */
    private boolean handleUrl(WebView view, String url) {
        Uri parsedUri = Uri.parse(url);
        return handleUrlLoad(view, parsedUri, url);
    }

    /**
     * On the request-based path the Uri already exists, so only the string form is rebuilt.
     */
    private boolean handleUrl(WebView view, Uri url) {
        return handleUrlLoad(view, url, url.toString());
    }


    protected abstract void setUpWebView();

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    protected class WebViewClientClass extends WebViewClient {
        //To prevent the default behavior of launching an external activity to handle the URL
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The result comes straight from handleUrlLoad. True means the WebView does not load
            // the URL itself, which is why subclasses call view.loadUrl for ordinary links.
            return handleUrl(view, request.getUrl());
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrl(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Both error overloads hide the container so a failed load does not leave it covering
            // the screen. The newer overload skips super.
            container.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            container.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Timber.d("onReceivedSslError... " + error.toString());
            // The default WebViewClient handling cancels the load, so a page with a certificate
            // error is not shown. The container is then hidden.
            super.onReceivedSslError(view, handler, error);
            container.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            container.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The container is shown at every page start, including redirects. onPageFinished, the
            // error callbacks or progress 100 hide it again.
            container.setVisibility(WebView.VISIBLE);
        }
    }

    protected class DialogChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Reaching 100 hides the container even if onPageFinished has not fired yet.
            if (newProgress == 100) {
                container.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // A message that starts with this marker after trimming is confirmed without any
            // dialog, so the page's alert() returns at once.
            if (!message.trim().startsWith("-|goNativePuzzle|-")) {
                if (jsAlertDialog != null && jsAlertDialog.isShowing()) {
                    // If an alert is already showing, returning false hands this one to the
                    // WebView's default handling instead of stacking a second dialog.
                    return false;
                }
                ContextThemeWrapper cw = new ContextThemeWrapper(activity, dialogTheme);
                AlertDialog.Builder builder = new AlertDialog.Builder(cw);
                builder.setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                (dialog, which) -> {
                                    result.confirm();
                                })
                        .setCancelable(false);
                jsAlertDialog = builder.create();
                // The button exists only once the dialog is shown, so its color is set in the show
                // listener.
                jsAlertDialog.setOnShowListener(dialog -> {
                    jsAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setTextColor(Color.argb(255, 48, 143, 196));
                });
                jsAlertDialog.show();
            } else {
                result.confirm();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The same one-dialog-at-a-time rule as onJsAlert applies here. OK confirms and Cancel
            // cancels, and these buttons are the only way to close the dialog.
            if (jsConfirmDialog != null && jsConfirmDialog.isShowing()) {
                return false;
            }
            ContextThemeWrapper cw = new ContextThemeWrapper(activity, dialogTheme);
            AlertDialog.Builder builder = new AlertDialog.Builder(cw);
            builder.setCancelable(false);
            builder.setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            (dialog, which) -> result.confirm())
                    .setNegativeButton(android.R.string.cancel,
                            (dialog, which) -> result.cancel());
            jsConfirmDialog = builder.create();
            jsConfirmDialog.setOnShowListener(dialog -> {
                jsConfirmDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(Color.argb(255, 48, 143, 196));
                jsConfirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(Color.argb(255, 48, 143, 196));
            });
            jsConfirmDialog.show();
            return true;
        }

        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            // Clears the WebView cache, including disk files, then falls back to the default
            // handling. onJsPrompt below does the same.
            webView.clearCache(true);
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            webView.clearCache(true);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Subclasses use this to make the overlay visible on demand.
     */
    abstract public void showContainer();

    /**
     * These hooks do nothing here. LoginPresenter and EditInfoPresenter override them and call
     * super.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onDestroy() {

    }
}

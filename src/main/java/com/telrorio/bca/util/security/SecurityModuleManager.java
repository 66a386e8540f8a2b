/*
 * Runs the platform security checker once per startVerify call and forwards its verdict to a
 * listener. The constructor creates the native checker with the application context and an inner
 * callback; a LinkageError leaves it null. startVerify stores the listener before starting, so the
 * callback delivers to whichever listener was set last.
 */
package com.telrorio.bca.util.security;

import android.app.Application;

import com.lge.securitychecker.SecurityChecker;
import com.lge.securitychecker.SecurityCheckerCallbackIF;
import com.lge.securitychecker.SecurityCheckerNative;

import timber.log.Timber;

/**
 * Runs the native security checker and passes its result to a listener.
 *
 */
public class SecurityModuleManager {

    Application application;
    SecurityCheckerNative nativeChecker = null;
    SecurityCallback callback = null;

    SecurityResultListener listener = null;

    public SecurityModuleManager(Application application) {
        this.application = application;
        callback = new SecurityCallback();
        try {
            nativeChecker = new SecurityCheckerNative(this.application.getApplicationContext(), callback, SecurityChecker.AppType.BCA);
            Timber.d("[SecurityModuleManager:SecurityCheckerNative] version: " + nativeChecker.getVersion() + ", buildType: " + nativeChecker.getBuildType());
        } catch (LinkageError e) {
            // Without the checker's native library no verification can pass; startVerify reports
            // the failure.
            Timber.e("[SecurityModuleManager:SecurityCheckerNative] " + e);
        }
    }

    public void startVerify(SecurityResultListener listener) {
        this.listener = listener;
        if (nativeChecker == null) {
            // Reported synchronously, with a null object, before startVerify returns.
            callback.onVerifyDone(SecurityCheckerCallbackIF.Result.INTERNAL_ERROR, null);
            return;
        }
        nativeChecker.verifyAsync();
    }

    // callback for result of verification modules
    public class SecurityCallback extends SecurityCheckerCallbackIF {
        @Override
        public void onVerifyDone(SecurityCheckerCallbackIF.Result result, Object o) {
            Timber.d("[SecurityCheckerCallback:result]: " + result.toString());
            if (listener != null) {
                listener.onResult(result, o);
            }
        }
    }

}

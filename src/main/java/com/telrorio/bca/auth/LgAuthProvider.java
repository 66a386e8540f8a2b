/*
 * Provides the LG login variant, which needs no platform sign-in: login only stores the callback,
 * activity results are ignored, readiness callbacks run at once, and logout and revoke report
 * SUCCEEDED synchronously without touching any session state.
 */
package com.telrorio.bca.auth;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.lge.emplibrary.EmpFront;
import com.telrorio.bca.util.async.WellnessResultCallback;

public class LgAuthProvider extends AuthProvider {
    public LgAuthProvider(FragmentActivity activity, EmpFront empFront, WebView webView) {
        super(activity, empFront, webView);
    }

    @Override
    public void login(WellnessResultCallback<String> callback) {
        super.login(callback);
    }

    @Override
    public void runWhenReady(Callback callback) {
        // Runs the callback synchronously on the calling thread before returning.
        callback.run();
    }

    @Override
    public void onActivityResult(int i, int result, final Intent data) {
    }

    @Override
    public void logout(WellnessResultCallback<String> callback) {
        //always return SUCCEEDED
        callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, WellnessResultCallback.ResultCode.SUCCEEDED.getCode());
    }

    @Override
    public void revoke(WellnessResultCallback<String> callback) {
        //always return SUCCEEDED
        callback.onResult(WellnessResultCallback.ResultCode.SUCCEEDED, null, WellnessResultCallback.ResultCode.SUCCEEDED.getCode());
    }

    @Override
    public LoginProvider getProviderType() {
        return LoginProvider.LG;
    }
}

// Stand-in for the Facebook SDK (login through the Facebook app or site, which cannot be had
// here): only the members the app calls; the login answers success with a stand-in token.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/** Hands the login activity's result to the registered callback. */
public class CallbackManager {
    private FacebookCallback<LoginResult> loginCallback;

    public void setLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    /** Returns false for results that are not the login's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra(LoginManager.EXTRA_TOKEN)) {
            loginCallback.onCancel();
            return true;
        }
        AccessToken token = new AccessToken(data.getStringExtra(LoginManager.EXTRA_TOKEN));
        AccessToken.setCurrentAccessToken(token);
        loginCallback.onSuccess(new LoginResult(token));
        return true;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}

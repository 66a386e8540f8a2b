// Stand-in for the Facebook SDK (login through the Facebook app or site, which cannot be had
// here): only the members the app calls; the login answers success with a stand-in token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphResponse;

import java.util.Collection;
import java.util.UUID;

/**
 * Facebook login. The stand-in starts the login activity with an intent that carries a stand-in
 * token; the login activity returns it, and CallbackManager reports it as the login's success.
 */
public class LoginManager {
    public static final int REQUEST_CODE = 0xface;
    public static final String EXTRA_TOKEN = "com.facebook.login.token";
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setLoginCallback(callback);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.login.LOGIN")
                .putExtra(EXTRA_TOKEN, "EAA" + UUID.randomUUID().toString().replace("-", ""));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** The stand-in offers no screen to resolve a Graph error, so there is nothing to show. */
    public void resolveError(Activity activity, GraphResponse response) {
    }
}

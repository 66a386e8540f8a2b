/*
 * Maps a login provider choice to the matching AuthProvider, passing on the activity and, for some
 * providers, the EMP front and web view; any provider without a case gives null.
 */
package com.telrorio.bca.util.async;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.lge.emplibrary.EmpFront;
import com.telrorio.bca.auth.AuthProvider;
import com.telrorio.bca.auth.FacebookLogin;
import com.telrorio.bca.auth.GoogleAuthProvider;
import com.telrorio.bca.auth.LgAuthProvider;
import com.telrorio.bca.auth.LoginProvider;

public class SignInProviderFactory {

    public static AuthProvider createProvider(LoginProvider loginProvider, FragmentActivity activity) {
        // The short form passes null for both EMP objects, so the provider gets neither an
        // EmpFront nor a WebView.
        return createProvider(loginProvider, activity, null, null);
    }

    public static AuthProvider createProvider(LoginProvider loginProvider, FragmentActivity activity, EmpFront empFront, WebView webView) {

        AuthProvider provider = null;
        switch (loginProvider) {
            case FACEBOOK:
                provider = new FacebookLogin(activity, empFront, webView);
                break;
            case GOOGLE:
                provider = new GoogleAuthProvider(activity, empFront, webView);
                break;
            // KAKAO falls through to the LG case, and that provider always receives null for
            // empFront, even when the caller gives one.
            case KAKAO:
            case LG:
                provider = new LgAuthProvider(activity, null, webView);
                break;
            default:
                break;
        }
        return provider;
    }
}

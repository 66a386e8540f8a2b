// Stand-in for the Facebook SDK (login through the Facebook app or site, which cannot be had
// here): only the members the app calls; the login answers success with a stand-in token.
package com.facebook;

import android.content.Context;

/** Set-up of the SDK; the stand-in needs none, so it is ready at once. */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext, InitializeCallback callback) {
        callback.onInitialized();
    }

    public interface InitializeCallback {
        void onInitialized();
    }
}

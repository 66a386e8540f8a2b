/*
 * Runs the security check in native code. The library is loaded once when the class initializes,
 * and verify hands the context, this class's loader, the callback and the numeric app type to the
 * native method.
 */
package com.lge.securitychecker;

import android.content.Context;
import android.util.Log;

public class SecurityCheckerNative extends SecurityChecker {
    public final String TAG = SecurityCheckerNative.class.getSimpleName();

    static {
        System.loadLibrary("securitychecker-lib");
    }

    public SecurityCheckerNative(Context context, SecurityCheckerCallbackIF callback, AppType appType) {
        super(callback, appType, context);
    }

    @Override
    public void verify() {
        // invoke native method
        verifyNative(context, getClass().getClassLoader(), callback, appType.getValue());
        // The int returned by verifyNative is not used.
        Log.d(TAG, "verify end");
    }

    public native int verifyNative(Context context, ClassLoader classLoader, SecurityCheckerCallbackIF callback, int appType);
}

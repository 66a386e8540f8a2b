/*
 * Maps an app type to its settings container, each built with the root and tampering checks on and
 * the environment check off.
 */
package com.lge.securitychecker.app;

import android.util.Log;

import com.lge.securitychecker.SecurityChecker;

public class AppSettingsContainerFactory {
    public final static String TAG = AppSettingsContainerFactory.class.getSimpleName();
    /**
     * The three enum constants are compared by identity; a null or unlisted type falls through to
     * the final return and yields null, so callers must check for it.
     */
    public static AppSettingsContainer getAppSettingsContainer(SecurityChecker.AppType appType) {
        if (appType == SecurityChecker.AppType.BCA) {
            Log.d(TAG, "return BCASettingsContainer instance");
            return new BCASettingsContainer(true,
                    true, false);
        } else if (appType == SecurityChecker.AppType.SMART_THINQ) {
            Log.d(TAG, "return ThinQSettingsContainer instance");
            return new ThinQSettingsContainer(true, true, false);
        } else if (appType == SecurityChecker.AppType.TEST) {
            Log.d(TAG, "return AppTestSettingsContainer instance");
            return new AppTestSettingsContainer(true, true, false);
        }

        Log.d(TAG, "return null error");
        return null;
    }
}

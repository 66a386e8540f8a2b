/*
 * Performs the security check in Java. It runs root, debug-mode and tampering checks in that
 * order, each only if the app type's settings enable it, and reports the first failure through the
 * callback before returning. If every enabled check passes, it loads a class named by the settings
 * and reports SUCCESS with that instance, or INTERNAL_ERROR when loading yields null.
 */
package com.lge.securitychecker;

import android.content.Context;
import android.util.Log;

import com.lge.securitychecker.app.AppSettingsContainer;
import com.lge.securitychecker.app.AppSettingsContainerFactory;
import com.lge.securitychecker.checker.EnvironmentChecker;
import com.lge.securitychecker.checker.RootChecker;
import com.lge.securitychecker.checker.TamperingChecker;
import com.lge.securitychecker.classloader.AppClassLoader;

public class SecurityCheckerJava extends SecurityChecker {
    public final String TAG = SecurityCheckerJava.class.getSimpleName();
    private AppSettingsContainer appSettingsContainer = null;
    final Context context;

    public SecurityCheckerJava(Context context, SecurityCheckerCallbackIF callback, AppType appType) {
        super(callback, appType);
        this.context = context;
        // Settings are chosen once from the app type given here; verify reads them for each check
        // and for the class name.
        this.appSettingsContainer = AppSettingsContainerFactory.getAppSettingsContainer(appType);
    }

    @Override
    public void verify() {
        SecurityCheckerCallbackIF.Result result = SecurityCheckerCallbackIF.Result.INTERNAL_ERROR;
        Object instance = null;

        // All three checkers are built before any check runs, even ones the settings disable.
        RootChecker rootChecker = new RootChecker(context);
        EnvironmentChecker environmentChecker = new EnvironmentChecker(context);
        TamperingChecker tamperingChecker = new TamperingChecker(context, appSettingsContainer.getFingerPrint());

        // The enable flag is tested first, so a disabled check never calls its checker.
        if(appSettingsContainer.isEnableRootCheck() && rootChecker.isRooted()) {
            Log.d(TAG, "check failed: isRooted() return true");
            callback.onVerifyDone(SecurityCheckerCallbackIF.Result.ROOTING_CHECK_FAILED, null);
            return;
        }

        if(appSettingsContainer.isEnableEnvironmentCheck() && environmentChecker.isInDebugMode()) {
            Log.d(TAG, "check failed: isInDebugMode() return true");
            callback.onVerifyDone(SecurityCheckerCallbackIF.Result.DEBUG_MODE_CHECK_FAILED, null);
            return;
        }
        if(appSettingsContainer.isEnableTamperingCheck() && tamperingChecker.isTampered()) {
            Log.d(TAG, "check failed: isTampered() return true");
            callback.onVerifyDone(SecurityCheckerCallbackIF.Result.SIGNING_CERTIFICATE_CHECK_FAILED, null);
            return;
        }

        AppClassLoader loader = new AppClassLoader(context, appSettingsContainer.getClassName());
        instance = loader.loadClass();

        // The instance is passed to the callback in both cases; with INTERNAL_ERROR it is null.
        if (instance == null) {
            result = SecurityCheckerCallbackIF.Result.INTERNAL_ERROR;
        } else {
            Log.d(TAG, "create instance");
            result = SecurityCheckerCallbackIF.Result.SUCCESS;
        }

        callback.onVerifyDone(result, instance);
    }
}

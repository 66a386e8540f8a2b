/*
 * Tracks whether the app is in the foreground from activity lifecycle events and screen
 * broadcasts, and opens EnterPasscodeActivity when the passcode setting is on. handleTrimMemory
 * with TRIM_MEMORY_UI_HIDDEN sets appInBackground. The next handleActivityResumed clears it, hides
 * MainActivity's lock, and starts the passcode screen when lockOnForeground is set and
 * skipPasscodePrompt is not. Started and stopped calls keep activityCount and appState, and record
 * the latest started non-passcode activity for the update flow. A screen-on broadcast while in the
 * foreground also starts the lock, and a locale change ends the process.
 */
package com.telrorio.bca.util.lifecycle;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.passcode.EnterPasscodeActivity;
import com.telrorio.bca.ui.view.passcode.PasscodeLockFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;
import com.telrorio.bca.util.update.model.FirmwareCheckResult;

import timber.log.Timber;

public class PasscodeLockMonitor {
    private static final String LOG_TAG = "b";

    /**
     * Extra set to true on the restart intent in handleActivityCreated.
     */
    public static String splashNeededKey = "key_is_splash_needed";

    private Context context = null;
    private AppSettings passcodeSettings = null;
    private AppUpdateChecker appUpdateChecker = null;
    /**
     * Suppresses the passcode prompt for one foreground resume only, since handleActivityResumed
     * always resets it to false.
     */
    private boolean skipPasscodePrompt = false;
    private ScreenStateReceiver screenReceiver = null;
    /**
     * Set true only through setLockOnForeground. It is cleared by registerScreenReceiver,
     * unregisterScreenReceiver and activity recreation.
     */
    private boolean lockOnForeground = false;
    private boolean lockOnResume = false;
    private boolean passcodeLockActive = false;
    /**
     * Starts true so that the first resume is treated as a return to the foreground.
     */
    private boolean appInBackground = true;
    private boolean recreated = false;
    private PasscodeLockMonitor.AppState appState =PasscodeLockMonitor.AppState.BACKGROUND;
    /**
     * Raised by each started activity and lowered by each stopped one; it drives appState.
     */
    private int activityCount = 0;
    /**
     * Null until a non-passcode activity starts. The update listener dereferences it, so an update
     * state must not arrive before then.
     */
    private Activity currentActivity;

    public PasscodeLockMonitor(Context context, AppSettings passcodeSettings, AppUpdateChecker appUpdateChecker) {
        this.context = context;
        this.passcodeSettings = passcodeSettings;
        this.appUpdateChecker = appUpdateChecker;
    }

    public boolean isAppInBackground() {
        return appInBackground;
    }

    public boolean isRecreated() {
        return recreated;
    }

    public void setRecreated(boolean isReCreated) {
        this.recreated = isReCreated;
    }

    public void setLockOnForeground(boolean lockOnForeground) {
        this.lockOnForeground = lockOnForeground;
    }

    public void setLockOnResume(boolean lockOnResume) {
        this.lockOnResume = lockOnResume;
    }

    public boolean isLockOnResume() {
        return lockOnResume;
    }

    public void setPasscodeLockActive(boolean passcodeLockActive) {
        Timber.tag("PasscodeLockActiveStatus").d("[setIsPasscodeLockActive] mIsPasscodeLockActive: " + this.passcodeLockActive + ", active: " + passcodeLockActive);
        this.passcodeLockActive = passcodeLockActive;
    }

    public boolean isPasscodeLockActive() {
        Timber.tag("PasscodeLockActiveStatus").d("[getIsPasscodeLockActive] mIsPasscodeLockActive: " + passcodeLockActive);
        return passcodeLockActive;
    }

    /**
     * Each call creates a new receiver and overwrites the stored reference, so
     * unregisterScreenReceiver removes only the latest one.
     */
    public void registerScreenReceiver() {
        lockOnForeground = false;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        screenReceiver = new ScreenStateReceiver();
        context.registerReceiver(screenReceiver, intentFilter);
    }

    public void unregisterScreenReceiver() {
        lockOnForeground = false;
        if (context != null && screenReceiver != null) {
            context.unregisterReceiver(screenReceiver);
        }
    }

    /**
     * Ends the process with the static exitCode, which is 0 unless it has been assigned.
     * Exceptions are printed and otherwise ignored.
     */
    private void exitApp() {
        try {
            System.runFinalization();
            System.exit(exitCode);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                Timber.v("[onReceive] Screen Off.");
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Timber.v("[onReceive] Screen On.");
                // The lock is shown on screen-on only while the app counts as foreground.
                if (!appInBackground) {
                    startPasscodeLock();
                }
            } else if(intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                exitApp();
            }
        }
    }

    /**
     * A non-null bundle marks a restored activity. That activity is finished without animation,
     * the flags are cleared, and the task is relaunched from the launcher entry with the splash
     * extra. recreated is then set to true.
     */
    public void handleActivityCreated(Activity a, Bundle savedInstanceState) {
        Timber.d("[onActivityCreated] activity: " + a.toString() + ", bundle: " + savedInstanceState + ", Thread: " + Thread.currentThread());

        // A restored activity restarts the whole task from the launcher activity
        if (savedInstanceState != null) {
            lockOnForeground = false;
            skipPasscodePrompt = false;

            a.finish();
            a.overridePendingTransition(0, 0);

            Timber.d("[onActivityCreated] reCreated");

            // makeRestartActivityTask clears the existing task and starts the launcher component
            // as its root.
            Intent intent = Intent.makeRestartActivityTask(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent());
            intent.putExtra(splashNeededKey, true);
            context.startActivity(intent);
            a.overridePendingTransition(0, 0);

            setRecreated(true);

            Timber.d("[onActivityCreated] reCreated finish.");
        }
    }

    public void handleActivitySaveState(Activity a, Bundle outState) {

    }

    public void handleActivityPaused(Activity a) {

    }

    /**
     * The first start after a count of 0 is RETURNED_TO_FOREGROUND. If activity A starts (count 1)
     * and B starts before A stops (count 2), the state becomes FOREGROUND.
     */
    public void handleActivityStarted(Activity a) {
        Timber.d("[onActivityStarted] activity: " + a.toString());

        activityCount++;
        if (activityCount == 1) {
            appState = PasscodeLockMonitor.AppState.RETURNED_TO_FOREGROUND;
            Timber.d("[onActivityStarted] RETURNED_TO_FOREGROUND");
        } else if (activityCount > 1) {
            appState = PasscodeLockMonitor.AppState.FOREGROUND;
            Timber.d("[onActivityStarted] FOREGROUND");
        }

        // The passcode screen is excluded so currentActivity keeps pointing at the activity behind
        // the lock.
        if (!(a instanceof EnterPasscodeActivity)) {
            currentActivity = a;
        }
    }

    /**
     * Acts only when the passcode setting is on, and opens a non-cancelable lock. NEW_TASK is
     * required to start an activity from a non-activity context, and SINGLE_TOP reuses the lock if
     * it is already on top.
     */
    public void startPasscodeLock() {
        if (true == passcodeSettings.isPasscodeLockOn() && context != null) {
            Intent passCodeIntent = new Intent(context, EnterPasscodeActivity.class);
            passCodeIntent.putExtra(PasscodeLockFragment.KEY_IS_CANCELABLE, false);
            passCodeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(passCodeIntent);
            Timber.d("[startPasscodeLock:started]");
        }
    }

    public void startAppUpdateProcess() {
        if (appUpdateChecker == null)
            return;

        // The listener is registered before checkForUpdate so the check's result has a receiver.
        // The update starts only for UPDATE_NEEDED on an activity that is neither finishing nor
        // destroyed.
        appUpdateChecker.setOnUpdateStateListener(state -> {
            if(FirmwareCheckResult.UPDATE_NEEDED == state && !currentActivity.isFinishing() && !currentActivity.isDestroyed()) {
                appUpdateChecker.startUpdate(currentActivity);
                Timber.d("[startAppUpdateProcess:setOnUpdateStateListener] mStartedActivityExceptPasscodeLock: " + currentActivity);
            }
        });

        appUpdateChecker.checkForUpdate();
    }

    public void handleActivityResumed(Activity a) {
        if (appInBackground) {
            Timber.d("[onActivityResumed] app went to foreground, a: " + a.toString());
            appInBackground = false;

            if (a instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) a;
                mainActivity.hidePasscodeLock();
            }

            if (!skipPasscodePrompt && true == lockOnForeground) {
                startPasscodeLock();
            }
        }

        // Reset on every resume, so a skip set earlier covers only the next resume.
        skipPasscodePrompt = false;
    }

    public void handleActivityStopped(Activity a) {
        Timber.d("[onActivityStop] a: " + a.toString());
        // appState returns to BACKGROUND when the count reaches 0. appInBackground is changed only
        // by handleTrimMemory and handleActivityResumed.
        activityCount--;
        if (activityCount == 0) {
            Timber.d("[onActivityStopped] BACKGROUND");
            appState = PasscodeLockMonitor.AppState.BACKGROUND;
        }
    }

    public void handleActivityDestroyed(Activity a) {

    }

    public void handleTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Timber.d("[onTrimMemory] app went to background");
            appInBackground = true;
        }
    }

    public void setSkipPasscodePrompt(boolean skipPasscodePrompt) {
        this.skipPasscodePrompt = skipPasscodePrompt;
    }

    public enum AppState {
        BACKGROUND,
        RETURNED_TO_FOREGROUND,
        FOREGROUND
    }

    /**
     * Process exit status used by exitApp.
     */
    public static int exitCode;
}

/*
 * Serves as the process-wide Application. It builds one ApplicationComponent lazily and caches it.
 * It keeps login, pending-count, offline and connectivity flags in static fields that every caller
 * shares. It forwards each activity lifecycle event to the PasscodeLockMonitor taken from that
 * component, so those callbacks depend on the monitor that onCreate assigns. A NetworkMonitor
 * listener records each connectivity change, and on reconnection it may ask the component's
 * WellnessManager2 to initialize wellness.
 */
package com.telrorio.bca.di;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.karumi.dexter.Dexter;
import com.telrorio.bca.di.component.ApplicationComponent;
import com.telrorio.bca.di.component.ApplicationComponentImpl;
import com.telrorio.bca.di.module.ApplicationModule;
import com.telrorio.bca.di.module.ServiceModule;
import com.telrorio.bca.ui.view.inspection.InspectionActivity;
import com.telrorio.bca.util.NetworkMonitor;
import com.telrorio.bca.util.async.WellnessResultCallback;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;

import timber.log.Timber;

/**
 * The root of our runtime application dependency injection tree.
 * <p>
 * This class generates a root {@link ApplicationComponent}, which is used to
 * provide application state components for various activities.
 *
 */
public class BcaApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static final String LOG_TAG = "BcaApplication";

    /**
     * These flags are static, so every setter below writes class-wide state that lasts for the
     * process, whichever instance calls it.
     */
    public static boolean initialized = false;
    public static boolean authenticated = false;
    public static int pendingCount = 0;
    /**
     * Starts as true, so isNetworkAvailable reports a connection until the NetworkMonitor listener
     * first reports otherwise; that listener is its only writer.
     */
    private static boolean connected = true;
    public static boolean offline = false;


    /**
     * Filled in once by getComponent and reused after that.
     */
    private ApplicationComponent component = null;
    /**
     * Assigned in onCreate; every lifecycle and trim-memory callback below delegates to it.
     */
    private PasscodeLockMonitor activityCallbacks = null;
    private NetworkMonitor networkMonitor = null;

    public void setInitialized(boolean running) {
        initialized = running;
    }

    public void setAuthenticated(boolean b) {
        authenticated = b;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setPendingCount(int count) {
        pendingCount = count;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setOffline(boolean off) {
        offline = off;
    }

    public boolean isOffline() {
        return offline;
    }

    public boolean isNetworkAvailable() {
        return connected;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Planted first so that the logging in the rest of onCreate is emitted.
        Timber.plant(new Timber.DebugTree());
        Timber.d("[BcaApplication:onCreate]");

        // Building the component here means the monitor and network manager exist before any
        // activity event is forwarded.
        final ApplicationComponent appComponent = getComponent(this);

        registerActivityLifecycleCallbacks(this);
        if (appComponent != null) {
            activityCallbacks = appComponent.getActivityCallbacks();
            activityCallbacks.registerScreenReceiver();
            activityCallbacks.setRecreated(true);
        }
        this.networkMonitor = new NetworkMonitor(this);
        // Runs on each connectivity change and overwrites the static connected flag; appComponent
        // is captured from the enclosing onCreate.
        this.networkMonitor.setListener((isConnected, connectionType) -> {
            Timber.e("[onCreate] isConnected : "+ isConnected);
            connected = isConnected;

            // A disconnect only records the state; wellness is re-initialized only when the link
            // returns and the monitor reports lock-on-resume, with null cast to
            // WellnessResultCallback to fix the parameter type.
            if ((true == isConnected) && activityCallbacks.isLockOnResume()) {
                // connected again: initialize the wellness manager
                appComponent.getNetworkManager().initializeWellness((WellnessResultCallback) null);
            }
        });

        // Initialized once at start-up with the application context.
        Dexter.initialize(getApplicationContext());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Timber.d("[onTerminate]");
        activityCallbacks.unregisterScreenReceiver();
    }

    /**
     * The screen receiver stays registered: it is registered only in onCreate.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Timber.d("[onLowMemory]");
    }


    /**
     * Synchronized and cached on the application object reached through context, so every context
     * of this application yields the same component; the cast throws ClassCastException if that
     * application is not a BcaApplication. The first call builds the component from an
     * ApplicationModule wrapping the app and a fresh ServiceModule.
     */
    public synchronized ApplicationComponent getComponent(Context context) {

        // cache application state component
        final BcaApplication app = (BcaApplication) context.getApplicationContext();
        if (app.component == null) {
            app.component = ApplicationComponentImpl.builder()
                    .applicationModule(new ApplicationModule(app))
                    .appStateModule(new ServiceModule())
                    .build();
        }

        return app.component;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, before onCreate, so classes in secondary
        // dex files can be loaded by the time onCreate builds the component.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activityCallbacks.handleActivityCreated(activity, bundle);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCallbacks.handleActivityStarted(activity);
    }

    /**
     * Set true when an InspectionActivity pauses and reset to false when one resumes, so it reads
     * true only between such a pause and the next resume.
     */
    private boolean inspectionActive = false;

    public boolean isInspectionActive()
    {
        return inspectionActive;
    }


    @Override
    public void onActivityResumed(Activity activity) {
        activityCallbacks.handleActivityResumed(activity);

        if( activity instanceof InspectionActivity)
            inspectionActive = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityCallbacks.handleActivityPaused(activity);

        if( activity instanceof InspectionActivity)
            inspectionActive = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCallbacks.handleActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        activityCallbacks.handleActivitySaveState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activityCallbacks.handleActivityDestroyed(activity);
    }

    @Override
    public void onTrimMemory(int level) {
        Timber.d("[onTrimMemory]");
        super.onTrimMemory(level);
        // The framework's own handling runs first, then the same level is passed on unchanged.
        activityCallbacks.handleTrimMemory(level);
    }

    public boolean isFeatureEnabled() {
        // Always returns true; no state affects it.
        return true;
    }
}

/*
 * Dagger module that keeps the Application passed at construction and builds app-wide helpers from
 * it. The update checker and passcode lock monitor receive its application context, while the
 * network error handler receives the Application itself.
 */
package com.telrorio.bca.di.module;

import android.app.Application;

import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.NetworkErrorHandler;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {

    /**
     * Set once in the constructor and read by every provider below, so it must be non-null before
     * any of them runs.
     */
    private Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    Application provideApplication() {
        return application;
    }

    @Provides
    PasscodeLockMonitor provideDownloadManager(AppSettings application, AppUpdateChecker updateManager) {
        return new PasscodeLockMonitor(this.application.getApplicationContext(), application, updateManager);
    }

    @Provides
    AppUpdateChecker provideUpdateManager() {
        return new AppUpdateChecker(application.getApplicationContext());
    }

    @Provides
    NetworkErrorHandler provideNetworkHelper(WellnessManager2 manager) {
        return new NetworkErrorHandler(manager, application);
    }
}

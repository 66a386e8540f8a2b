/*
 * Injects MainActivity and also serves as the parent component for child graphs, exposing getters
 * such as getMainActivity, getContext and getNetworkManager. initialize fills each field either
 * from an ActivityModule factory or from a small adapter class that calls one ApplicationComponent
 * getter and rejects null. The first group of fields feeds MainActivity's injector, and the rest
 * back only the getter methods. Nothing is wrapped in DoubleCheck, so each getter call goes back
 * to the module factory or the application component. Several getter and adapter names do not
 * match the type they return, for example getPreferences returns a GoogleFitManager.
 */
package com.telrorio.bca.di.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.di.module.ActivityModule;
import com.telrorio.bca.di.module.ActivityModuleProvideActivityFactory;
import com.telrorio.bca.di.module.ActivityModuleProvideContextFactory;
import com.telrorio.bca.di.module.ActivityModuleProvideDashboardFragmentFactory;
import com.telrorio.bca.di.module.ActivityModuleProvideRidmFragmentFactory;
import com.telrorio.bca.di.module.ActivityModuleProvideMainActivityFactory;
import com.telrorio.bca.di.module.ActivityModuleProvideSettingsFragmentFactory;
import com.telrorio.bca.di.module.ActivityModuleProvideHistoryFragmentFactory;
import com.telrorio.bca.di.module.ActivityModuleProvideInspectionPrepFragmentFactory;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.MainActivityMembersInjector;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.NetworkErrorHandler;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;
import com.telrorio.bca.util.reminder.AlarmScheduler;
import com.telrorio.bca.util.security.SecurityModuleManager;
import com.telrorio.bca.util.security.SecurityModuleManagerProvider;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Create one through builder(), supplying both the activity module and the application component;
 * child components then read their shared objects through its getters.
 */
public final class MainComponent implements MainActivityComponent {
    /**
     * The four BaseFragment providers come from the dashboard, history, inspection prep and ridm
     * module factories, in that order.
     */
    private Provider<BaseFragment> firstPresenterProvider;

    private Provider<BaseFragment> secondPresenterProvider;

    private Provider<BaseFragment> thirdPresenterProvider;

    private Provider<BaseFragment> fourthPresenterProvider;

    /**
     * The single preference fragment, taken from the module's settings fragment factory.
     */
    private Provider<BasePreferenceFragment> reportPresenterProvider;

    private Provider<AppSettings> preferenceProvider;

    private Provider<WellnessManager2> sessionProvider;

    /**
     * Holds the FitbitClient that the application component returns from getDatabase.
     */
    private Provider<FitbitClient> settingsProvider;

    private Provider<MainActivity> mainActivityProvider;

    private Provider<AlarmScheduler> reminderProvider;

    /**
     * The passcode lock monitor, taken from the application component's getActivityCallbacks.
     */
    private Provider<PasscodeLockMonitor> passcodeLockMonitorProvider;

    private Provider<Application> applicationProvider;

    private Provider<SecurityModuleManager> securityModuleManagerProvider;

    private MembersInjector<MainActivity> mainActivityMembersInjector;

    private Provider<Context> contextProvider;

    private Provider<BcaBleModule> connectivityProvider;

    private Provider<GoogleFitManager> googleFitManagerProvider;

    private Provider<Activity> activityProvider;

    private Provider<AppUpdateChecker> updateManagerProvider;

    /**
     * Holds the NetworkErrorHandler that the application component returns from getEventBus.
     */
    private Provider<NetworkErrorHandler> prefsProvider;

    private MainComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every provider the injector needs is assigned before MainActivityMembersInjector.create,
     * because that call stores the provider objects passed to it.
     */
    private void initialize(final Builder builder) {
        this.firstPresenterProvider =
                ActivityModuleProvideDashboardFragmentFactory.create(builder.activityModule);
        this.secondPresenterProvider =
                ActivityModuleProvideHistoryFragmentFactory.create(builder.activityModule);
        this.thirdPresenterProvider =
                ActivityModuleProvideInspectionPrepFragmentFactory.create(builder.activityModule);
        this.fourthPresenterProvider =
                ActivityModuleProvideRidmFragmentFactory.create(builder.activityModule);
        this.reportPresenterProvider =
                ActivityModuleProvideSettingsFragmentFactory.create(builder.activityModule);
        this.preferenceProvider = new PrefsProvider(builder.appDependencies);
        this.sessionProvider = new SettingsProvider(builder.appDependencies);
        this.settingsProvider = new ScheduleProvider(builder.appDependencies);
        this.mainActivityProvider =
                ActivityModuleProvideMainActivityFactory.create(builder.activityModule);
        this.reminderProvider = new ReminderProvider(builder.appDependencies);
        this.passcodeLockMonitorProvider = new ClockProvider(builder.appDependencies);
        this.applicationProvider = new ApplicationProvider(builder.appDependencies);
        // Builds the security manager from the application provider; it is not cached, so each get
        // asks the factory again.
        this.securityModuleManagerProvider =
                SecurityModuleManagerProvider.createFactory(applicationProvider);
        // The arguments are matched by position; the four BaseFragment providers share one type,
        // so swapping two of them would still compile but would hand MainActivity the wrong
        // fragments.
        this.mainActivityMembersInjector =
                MainActivityMembersInjector.create(
                        firstPresenterProvider,
                        secondPresenterProvider,
                        thirdPresenterProvider,
                        fourthPresenterProvider,
                        reportPresenterProvider,
                        preferenceProvider,
                        sessionProvider,
                        settingsProvider,
                        mainActivityProvider,
                        reminderProvider,
                        passcodeLockMonitorProvider,
                        securityModuleManagerProvider);
        // The providers from here down are never passed to the injector; they back only the
        // component getters that child components such as InspectionPrepComponent call.
        this.contextProvider = ActivityModuleProvideContextFactory.create(builder.activityModule);
        this.connectivityProvider = new ConnectivityProvider(builder.appDependencies);
        this.googleFitManagerProvider = new ReminderStoreProvider(builder.appDependencies);
        this.activityProvider = ActivityModuleProvideActivityFactory.create(builder.activityModule);
        this.updateManagerProvider = new UpdateManagerProvider(builder.appDependencies);
        this.prefsProvider = new PreferencesProvider(builder.appDependencies);
    }

    /**
     * Fills MainActivity's fields from the providers bundled in the injector, obtaining each value
     * from its provider at that moment.
     */
    @Override
    public void inject(MainActivity activity) {
        mainActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Each call goes through the activity module factory; InspectionPrepComponent uses it to hand
     * the activity to its presenter.
     */
    @Override
    public MainActivity getMainActivity() {
        return mainActivityProvider.get();
    }

    /**
     * Comes from the activity module rather than the application component;
     * InspectionPrepComponent builds its AppSettings from this context.
     */
    @Override
    public Context getContext() {
        return contextProvider.get();
    }

    @Override
    public BcaBleModule getConnectivityModule() {
        return connectivityProvider.get();
    }

    /**
     * Passes straight through to the application component's getNetworkManager, so child
     * components see whatever object it returns.
     */
    @Override
    public WellnessManager2 getNetworkManager() {
        return sessionProvider.get();
    }

    /**
     * Returns the GoogleFitManager that the application component exposes under getPreferences.
     */
    @Override
    public GoogleFitManager getPreferences() {
        return googleFitManagerProvider.get();
    }

    /**
     * Returns the FitbitClient from the application component's getDatabase, through the field
     * named settingsProvider.
     */
    @Override
    public FitbitClient getDatabase() {
        return settingsProvider.get();
    }

    @Override
    public Activity getActivity() {
        return activityProvider.get();
    }

    @Override
    public AppUpdateChecker getUpdateManager() {
        return updateManagerProvider.get();
    }

    /**
     * Returns the NetworkErrorHandler from the application component's getEventBus, through the
     * field named prefsProvider.
     */
    @Override
    public NetworkErrorHandler getEventBus() {
        return prefsProvider.get();
    }

    /**
     * Both setters reject null immediately; build then insists that both inputs were set.
     */
    public static final class Builder {
        private ActivityModule activityModule;

        private ApplicationComponent appDependencies;

        private Builder() {
        }

        /**
         * The activity module is checked first, so when both inputs are missing the exception
         * names ActivityModule.
         */
        public MainActivityComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appDependencies == null) {
                throw new IllegalStateException(
                        ApplicationComponent.class.getCanonicalName() + " must be set");
            }
            return new MainComponent(this);
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder appDependencies(ApplicationComponent appDependencies) {
            this.appDependencies = Preconditions.checkNotNull(appDependencies);
            return this;
        }
    }

    /**
     * Each get calls getSharedPrefs on the application component and throws NullPointerException
     * with the message below if it returns null.
     */
    private static class PrefsProvider implements Provider<AppSettings> {
        private final ApplicationComponent applicationComponent;

        PrefsProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public AppSettings get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getSharedPrefs(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies the WellnessManager2 from getNetworkManager; getNetworkManager above and
     * MainActivity's injector both read from this one provider.
     */
    private static class SettingsProvider implements Provider<WellnessManager2> {
        private final ApplicationComponent applicationComponent;

        SettingsProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public WellnessManager2 get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getNetworkManager(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapts getDatabase to a FitbitClient provider for the injector and for getDatabase above.
     */
    private static class ScheduleProvider implements Provider<FitbitClient> {
        private final ApplicationComponent applicationComponent;

        ScheduleProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public FitbitClient get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getDatabase(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies the AlarmScheduler returned by getReminderManager, used only by MainActivity's
     * injector.
     */
    private static class ReminderProvider implements Provider<AlarmScheduler> {
        private final ApplicationComponent applicationComponent;

        ReminderProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public AlarmScheduler get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getReminderManager(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies the PasscodeLockMonitor returned by getActivityCallbacks.
     */
    private static class ClockProvider implements Provider<PasscodeLockMonitor> {
        private final ApplicationComponent applicationComponent;

        ClockProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public PasscodeLockMonitor get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getActivityCallbacks(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies the Application that the security manager factory is built from.
     */
    private static class ApplicationProvider implements Provider<Application> {
        private final ApplicationComponent applicationComponent;

        ApplicationProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public Application get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getApplication(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs getConnectivityModule, which child components call to reach the connectivity module.
     */
    private static class ConnectivityProvider implements Provider<BcaBleModule> {
        private final ApplicationComponent applicationComponent;

        ConnectivityProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public BcaBleModule get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getConnectivityModule(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Returns the application component's getPreferences result as a GoogleFitManager.
     */
    private static class ReminderStoreProvider implements Provider<GoogleFitManager> {
        private final ApplicationComponent applicationComponent;

        ReminderStoreProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public GoogleFitManager get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getPreferences(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backs getUpdateManager; each call reaches the application component again.
     */
    private static class UpdateManagerProvider implements Provider<AppUpdateChecker> {
        private final ApplicationComponent applicationComponent;

        UpdateManagerProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public AppUpdateChecker get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getUpdateManager(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Returns the application component's getEventBus result as a NetworkErrorHandler.
     */
    private static class PreferencesProvider implements Provider<NetworkErrorHandler> {
        private final ApplicationComponent applicationComponent;

        PreferencesProvider(ApplicationComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public NetworkErrorHandler get() {
            return Preconditions.checkNotNull(
                    applicationComponent.getEventBus(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}

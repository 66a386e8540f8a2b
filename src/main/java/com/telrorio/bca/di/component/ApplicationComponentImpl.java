/*
 * Wires the application-wide object graph by hand. initialize creates each provider once, in
 * dependency order, and each getter just calls get() on the matching provider. Providers wrapped
 * in DoubleCheck return one shared instance per component. The application, BLE module, Google Fit
 * and Fitbit clients, WellnessManager2, PasscodeLockMonitor and NetworkErrorHandler are therefore
 * single instances for as long as the component lives. The Builder requires an ApplicationModule
 * and fills in default ServiceModule and ConnectivityModule instances.
 */
package com.telrorio.bca.di.component;

import android.app.Application;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.di.module.ApplicationContextFactory;
import com.telrorio.bca.di.module.ApplicationModule;
import com.telrorio.bca.di.module.ConnectivityManagerFactory;
import com.telrorio.bca.di.module.ConnectivityModule;
import com.telrorio.bca.di.module.DownloadManagerFactory;
import com.telrorio.bca.di.module.ServiceModuleProvideEmpManagerFactory;
import com.telrorio.bca.di.module.ServiceModuleProvideFitbitClientFactory;
import com.telrorio.bca.di.module.ServiceModuleProvideGoogleFitManagerFactory;
import com.telrorio.bca.di.module.NetworkHelperFactory;
import com.telrorio.bca.di.module.ServiceModuleProvideWellnessManager2Factory;
import com.telrorio.bca.di.module.ServiceModuleProvideWellnessManagerFactory;
import com.telrorio.bca.di.module.ServiceModule;
import com.telrorio.bca.di.module.ServiceModuleProvideAlarmSchedulerFactory;
import com.telrorio.bca.di.module.ServiceModuleProvideAppSettingsFactory;
import com.telrorio.bca.di.module.UpdateManagerFactory;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.NetworkErrorHandler;
import com.telrorio.bca.util.async.EmpManager;
import com.telrorio.bca.util.async.WellnessManager;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.async.WellnessManagerFactory;
import com.telrorio.bca.util.async.WellnessManagerImpl;
import com.telrorio.bca.util.async.WellnessManagerMembersInjector;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;
import com.telrorio.bca.util.reminder.AlarmScheduler;
import com.telrorio.bca.util.update.checker.AppUpdateChecker;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationComponentImpl implements ApplicationComponent {
  private Provider<Application> applicationProvider;

  private Provider<AppSettings> appSettingsProvider;

  private Provider<EmpManager> empManagerProvider;

  private Provider<WellnessManagerImpl> wellnessManagerImplProvider;

  private Provider<WellnessManager2> wellnessManager2Provider;

  private Provider<GoogleFitManager> googleFitManagerProvider;

  private Provider<FitbitClient> fitbitClientProvider;

  /**
   * Fills WellnessManagerImpl's fields from six providers; its only user is
   * wellnessManagerImplProvider.
   */
  private MembersInjector<WellnessManagerImpl> wellnessManagerImplMembersInjector;

  private Provider<WellnessManager> wellnessManagerProvider;

  private Provider<BcaBleModule> bcaBleModuleProvider;

  private Provider<AppUpdateChecker> appUpdateCheckerProvider;

  private Provider<AlarmScheduler> alarmSchedulerProvider;

  private Provider<PasscodeLockMonitor> passcodeLockMonitorProvider;

  private Provider<NetworkErrorHandler> networkHelperProvider;

  private ApplicationComponentImpl(Builder builder) {
    // The only caller is Builder.build, which passes itself.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Only some providers go through DoubleCheck.provider; the appSettings, empManager, wellnessManager,
    // appUpdateChecker and alarmScheduler providers are passed unwrapped.
    this.applicationProvider =
        DoubleCheck.provider(ApplicationContextFactory.create(builder.applicationModule));

    // Must precede the emp manager, Fitbit, passcode monitor, alarm scheduler and injector
    // providers, which all take it. Because it is the raw factory, each get() goes back to that
    // factory.
    this.appSettingsProvider =
        ServiceModuleProvideAppSettingsFactory.create(
            builder.appStateModule, applicationProvider);

    this.empManagerProvider =
        ServiceModuleProvideEmpManagerFactory.create(
            builder.appStateModule,
            applicationProvider,
            appSettingsProvider);

    this.wellnessManagerProvider =
        ServiceModuleProvideWellnessManagerFactory.create(builder.appStateModule, applicationProvider);

    this.googleFitManagerProvider =
        DoubleCheck.provider(ServiceModuleProvideGoogleFitManagerFactory.create(builder.appStateModule));

    this.fitbitClientProvider =
        DoubleCheck.provider(
            ServiceModuleProvideFitbitClientFactory.create(
                builder.appStateModule,
                applicationProvider,
                appSettingsProvider));

    // Its six inputs are all assigned above, so it cannot move earlier in this method.
    this.wellnessManagerImplMembersInjector =
        WellnessManagerMembersInjector.create(
            applicationProvider,
            empManagerProvider,
            wellnessManagerProvider,
            googleFitManagerProvider,
            fitbitClientProvider,
            appSettingsProvider);

    this.wellnessManagerImplProvider =
        WellnessManagerFactory.create(
            wellnessManagerImplMembersInjector,
            applicationProvider);

    // Wraps the unwrapped impl provider, so the WellnessManager2 itself is memoized;
    // networkHelperProvider below takes it and must stay after it.
    this.wellnessManager2Provider =
        DoubleCheck.provider(
            ServiceModuleProvideWellnessManager2Factory.create(
                builder.appStateModule, wellnessManagerImplProvider));

    // Reads builder.connectivityModule, which is always the default instance from build because
    // the Builder has no setter for it.
    this.bcaBleModuleProvider =
        DoubleCheck.provider(
            ConnectivityManagerFactory.create(
                builder.connectivityModule, applicationProvider));

    this.appUpdateCheckerProvider =
        UpdateManagerFactory.create(builder.applicationModule);

    // Memoized, so the monitor that BcaApplication registers its screen receiver on is the same
    // one every later getActivityCallbacks call returns.
    this.passcodeLockMonitorProvider =
        DoubleCheck.provider(
            DownloadManagerFactory.create(
                builder.applicationModule,
                appSettingsProvider,
                appUpdateCheckerProvider));

    this.alarmSchedulerProvider =
        ServiceModuleProvideAlarmSchedulerFactory.create(
            builder.appStateModule,
            applicationProvider,
            appSettingsProvider);

    this.networkHelperProvider =
        DoubleCheck.provider(
            NetworkHelperFactory.create(
                builder.applicationModule, wellnessManager2Provider));
  }

  @Override
  public Application getApplication() {
    return applicationProvider.get();
  }

  @Override
  public WellnessManager2 getNetworkManager() {
    // Returns the same instance on every call, so BcaApplication's reconnect listener always
    // reaches one WellnessManager2.
    return wellnessManager2Provider.get();
  }

  @Override
  public BcaBleModule getConnectivityModule() {
    return bcaBleModuleProvider.get();
  }

  @Override
  public GoogleFitManager getPreferences() {
    return googleFitManagerProvider.get();
  }

  @Override
  public FitbitClient getDatabase() {
    return fitbitClientProvider.get();
  }

  @Override
  public AppSettings getSharedPrefs() {
    // Not memoized, unlike getApplication; getUpdateManager and getReminderManager below likewise
    // return whatever their raw factories yield.
    return appSettingsProvider.get();
  }

  @Override
  public PasscodeLockMonitor getActivityCallbacks() {
    return passcodeLockMonitorProvider.get();
  }

  @Override
  public AlarmScheduler getReminderManager() {
    return alarmSchedulerProvider.get();
  }

  @Override
  public AppUpdateChecker getUpdateManager() {
    return appUpdateCheckerProvider.get();
  }

  @Override
  public NetworkErrorHandler getEventBus() {
    return networkHelperProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private ServiceModule appStateModule;

    private ConnectivityModule connectivityModule;

    private Builder() {}

    /**
     * Only applicationModule is mandatory, and a missing one fails here with IllegalStateException
     * rather than later inside initialize.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(
            ApplicationModule.class.getCanonicalName() + " must be set");
      }
      // A missing service module or connectivity module is replaced by a fresh default instance.
      if (appStateModule == null) {
        this.appStateModule = new ServiceModule();
      }
      if (connectivityModule == null) {
        this.connectivityModule = new ConnectivityModule();
      }
      return new ApplicationComponentImpl(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Null is rejected immediately by checkNotNull.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder appStateModule(ServiceModule appStateModule) {
      this.appStateModule = Preconditions.checkNotNull(appStateModule);
      return this;
    }
  }
}

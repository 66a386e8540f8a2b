/*
 * Produces an EmpManager by fetching the Application and the AppSettings from their providers and
 * passing both to ServiceModule.provideEmpManager, which constructs a new manager on each call. No
 * instance is kept, so repeated get() calls yield distinct managers, each holding whatever
 * AppSettings the settings provider returned.
 */
package com.telrorio.bca.di.module;

import android.app.Application;

import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.EmpManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModuleProvideEmpManagerFactory
    implements Factory<EmpManager> {
  private final ServiceModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<AppSettings> appSettingsProvider;

  public ServiceModuleProvideEmpManagerFactory(
      ServiceModule module,
      Provider<Application> applicationProvider,
      Provider<AppSettings> appSettingsProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public EmpManager get() {
    // Java evaluates these arguments left to right, so the Application is resolved before the
    // AppSettings. A null manager then throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideEmpManager(applicationProvider.get(), appSettingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EmpManager> create(
      ServiceModule module,
      Provider<Application> applicationProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new ServiceModuleProvideEmpManagerFactory(
        module, applicationProvider, appSettingsProvider);
  }
}

/*
 * Builds a FitbitClient for Dagger from the Application and the AppSettings. Both are pulled from
 * their providers on every get() and passed to ServiceModule.provideFitbitClient, which calls the
 * FitbitClient constructor with them.
 */
package com.telrorio.bca.di.module;

import android.app.Application;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.util.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModuleProvideFitbitClientFactory implements Factory<FitbitClient> {
  private final ServiceModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<AppSettings> appSettingsProvider;

  /**
   * Stores the module and both providers. The asserts reject nulls only when JVM assertions are
   * enabled; otherwise a null reference fails with NullPointerException at the first get().
   */
  public ServiceModuleProvideFitbitClientFactory(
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
  public FitbitClient get() {
    // Rejects a null client with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideFitbitClient(applicationProvider.get(), appSettingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FitbitClient> create(
      ServiceModule module,
      Provider<Application> applicationProvider,
      Provider<AppSettings> appSettingsProvider) {
    return new ServiceModuleProvideFitbitClientFactory(
        module, applicationProvider, appSettingsProvider);
  }
}

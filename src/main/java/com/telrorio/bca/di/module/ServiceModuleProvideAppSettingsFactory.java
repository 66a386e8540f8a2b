/*
 * Produces AppSettings by fetching the Application from its provider and handing it to
 * ServiceModule.provideAppSettings, which wraps the application context. Nothing is cached, so
 * each get() call creates another AppSettings.
 */
package com.telrorio.bca.di.module;

import android.app.Application;

import com.telrorio.bca.util.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModuleProvideAppSettingsFactory
    implements Factory<AppSettings> {
  private final ServiceModule module;

  private final Provider<Application> applicationProvider;

  /**
   * The asserts guard only when JVM assertions are enabled. With them off, a null module or
   * provider surfaces as a NullPointerException at the first get().
   */
  public ServiceModuleProvideAppSettingsFactory(
      ServiceModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppSettings get() {
    return Preconditions.checkNotNull(
        module.provideAppSettings(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppSettings> create(
      ServiceModule module, Provider<Application> applicationProvider) {
    return new ServiceModuleProvideAppSettingsFactory(module, applicationProvider);
  }
}

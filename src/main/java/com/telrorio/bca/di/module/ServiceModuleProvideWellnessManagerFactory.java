/*
 * Creates a WellnessManager from the Application. get() asks applicationProvider for it and passes
 * it to ServiceModule.provideWellnessManager, which builds a new manager each time.
 */
package com.telrorio.bca.di.module;

import android.app.Application;

import com.telrorio.bca.util.async.WellnessManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModuleProvideWellnessManagerFactory
    implements Factory<WellnessManager> {
  private final ServiceModule module;

  private final Provider<Application> applicationProvider;

  public ServiceModuleProvideWellnessManagerFactory(
      ServiceModule module, Provider<Application> applicationProvider) {
    // These asserts apply only when JVM assertions are enabled. Otherwise a null module or
    // provider causes a NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WellnessManager get() {
    // Unlike provideAppSettings, this passes on the Application itself rather than its application
    // context.
    return Preconditions.checkNotNull(
        module.provideWellnessManager(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WellnessManager> create(
      ServiceModule module, Provider<Application> applicationProvider) {
    return new ServiceModuleProvideWellnessManagerFactory(module, applicationProvider);
  }
}

/*
 * Resolves the WellnessManager2 interface by fetching a WellnessManagerImpl from its provider and
 * passing it through ServiceModule.provideWellnessManager2, which returns that same object under
 * the interface type.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.async.WellnessManagerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModuleProvideWellnessManager2Factory
    implements Factory<WellnessManager2> {
  private final ServiceModule module;

  private final Provider<WellnessManagerImpl> wellnessManagerImplProvider;

  public ServiceModuleProvideWellnessManager2Factory(
      ServiceModule module, Provider<WellnessManagerImpl> wellnessManagerImplProvider) {
    assert module != null;
    this.module = module;
    assert wellnessManagerImplProvider != null;
    this.wellnessManagerImplProvider = wellnessManagerImplProvider;
  }

  @Override
  public WellnessManager2 get() {
    // wellnessManagerImplProvider decides whether callers share one implementation or get a new
    // one each time, since this factory calls it on every get() and keeps nothing. A null throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideWellnessManager2(wellnessManagerImplProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WellnessManager2> create(
      ServiceModule module, Provider<WellnessManagerImpl> wellnessManagerImplProvider) {
    return new ServiceModuleProvideWellnessManager2Factory(module, wellnessManagerImplProvider);
  }
}

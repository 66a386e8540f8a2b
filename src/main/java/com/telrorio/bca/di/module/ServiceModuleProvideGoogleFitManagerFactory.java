/*
 * Supplies a GoogleFitManager through ServiceModule.provideGoogleFitManager, which needs no
 * inputs. This factory therefore holds only the module and builds a new manager per get().
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.callback.GoogleFitManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModuleProvideGoogleFitManagerFactory
    implements Factory<GoogleFitManager> {
  private final ServiceModule module;

  public ServiceModuleProvideGoogleFitManagerFactory(ServiceModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public GoogleFitManager get() {
    // A null return throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideGoogleFitManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GoogleFitManager> create(ServiceModule module) {
    return new ServiceModuleProvideGoogleFitManagerFactory(module);
  }
}

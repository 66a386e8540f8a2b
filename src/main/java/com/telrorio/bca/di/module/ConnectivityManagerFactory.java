/*
 * Builds a BcaBleModule by pulling the Application from its provider and passing it to
 * ConnectivityModule.provideConnectivityMonitor. Nothing is cached, so each get() yields a new
 * monitor from the module shown.
 */
package com.telrorio.bca.di.module;

import android.app.Application;

import com.telrorio.bca.connectivity.module.BcaBleModule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectivityManagerFactory implements Factory<BcaBleModule> {
  private final ConnectivityModule module;

  /**
   * Read only inside get(), not in the constructor, so the Application is resolved at the moment a
   * BcaBleModule is requested.
   */
  private final Provider<Application> applicationProvider;

  public ConnectivityManagerFactory(
      ConnectivityModule module, Provider<Application> applicationProvider) {
    assert module != null;
    this.module = module;
    assert applicationProvider != null;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BcaBleModule get() {
    // The provider is resolved first, then the module is called, and a null result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideConnectivityMonitor(applicationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BcaBleModule> create(
      ConnectivityModule module, Provider<Application> applicationProvider) {
    return new ConnectivityManagerFactory(module, applicationProvider);
  }
}

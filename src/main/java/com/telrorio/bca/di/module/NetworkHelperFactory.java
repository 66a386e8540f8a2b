/*
 * Builds a NetworkErrorHandler by taking a WellnessManager2 from its provider on each get() and
 * passing it to ApplicationModule.provideNetworkHelper, which pairs it with the module's
 * Application. Each call constructs a new handler.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.NetworkErrorHandler;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NetworkHelperFactory implements Factory<NetworkErrorHandler> {
  private final ApplicationModule module;

  /**
   * Read per get(), so the handler is bound to whichever manager the provider returns at that
   * moment.
   */
  private final Provider<WellnessManager2> managerProvider;

  public NetworkHelperFactory(
      ApplicationModule module, Provider<WellnessManager2> managerProvider) {
    assert module != null;
    this.module = module;
    assert managerProvider != null;
    this.managerProvider = managerProvider;
  }

  @Override
  public NetworkErrorHandler get() {
    // The manager is fetched before the module call; a null handler throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideNetworkHelper(managerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkErrorHandler> create(
      ApplicationModule module, Provider<WellnessManager2> managerProvider) {
    return new NetworkHelperFactory(module, managerProvider);
  }
}

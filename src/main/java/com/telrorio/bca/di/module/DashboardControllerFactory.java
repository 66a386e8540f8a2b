/*
 * Builds a DashboardTouchHelper by first taking an adapter from its provider and handing it to
 * DashboardModule.provideController, which wraps it in a DragCallback. The helper is tied to
 * exactly the adapter instance this provider returns on that call.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.list.dashboard.DashboardListAdapter;
import com.telrorio.bca.list.dashboard.DashboardTouchHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DashboardControllerFactory implements Factory<DashboardTouchHelper> {
  private final DashboardModule module;

  /**
   * Resolved on each get(), so every touch helper gets whatever adapter the provider returns at
   * that moment.
   */
  private final Provider<DashboardListAdapter> adapterProvider;

  public DashboardControllerFactory(
      DashboardModule module, Provider<DashboardListAdapter> adapterProvider) {
    assert module != null;
    this.module = module;
    assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  @Override
  public DashboardTouchHelper get() {
    // The adapter is fetched before the module call; a null helper result throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideController(adapterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DashboardTouchHelper> create(
      DashboardModule module, Provider<DashboardListAdapter> adapterProvider) {
    return new DashboardControllerFactory(module, adapterProvider);
  }
}

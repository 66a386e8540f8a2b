/*
 * Gives Dagger the adapter from DashboardModule.provideAdapter(), which builds a new adapter over
 * a new empty list each time, so every get() here yields a separate adapter.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.list.dashboard.DashboardListAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardAdapterFactory implements Factory<DashboardListAdapter> {
  private final DashboardModule module;

  public DashboardAdapterFactory(DashboardModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public DashboardListAdapter get() {
    // A null from the module throws NullPointerException with the non-@Nullable message.
    return Preconditions.checkNotNull(
        module.provideAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DashboardListAdapter> create(DashboardModule module) {
    return new DashboardAdapterFactory(module);
  }
}

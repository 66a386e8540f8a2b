/*
 * Gives Dagger the ReviewView from DashboardModule.provideView(), which is the module's fragment
 * itself, so get() throws NullPointerException when that fragment is null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ReviewContract.ReviewView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardViewFactory implements Factory<ReviewView> {
  private final DashboardModule module;

  public DashboardViewFactory(DashboardModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ReviewView get() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReviewView> create(DashboardModule module) {
    return new DashboardViewFactory(module);
  }
}

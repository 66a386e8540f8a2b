/*
 * Resolves a DashboardPresenter from its provider and passes it through
 * DashboardModule.bindPresenter, which returns the same object typed as ReviewContract.Presenter.
 * Whether callers share one presenter or get a new one on each call depends entirely on the
 * provider given to the constructor.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ReviewContract;
import com.telrorio.bca.ui.presenter.DashboardPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DashboardPresenterFactory implements Factory<ReviewContract.Presenter> {
  private final DashboardModule module;

  /**
   * Read on each get() rather than once, so the provider's own scoping decides instance reuse.
   */
  private final Provider<DashboardPresenter> presenterProvider;

  public DashboardPresenterFactory(
      DashboardModule module, Provider<DashboardPresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ReviewContract.Presenter get() {
    // A null from the provider passes through bindPresenter unchanged and fails here with
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.bindPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReviewContract.Presenter> create(
      DashboardModule module, Provider<DashboardPresenter> presenterProvider) {
    return new DashboardPresenterFactory(module, presenterProvider);
  }
}

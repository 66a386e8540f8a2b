package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ReportContract.Presenter;
import com.telrorio.bca.ui.presenter.BodyCompositionPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Resolves a BodyCompositionPresenter from its provider and passes it through
 * DetailedChartModule.bindPresenter, which returns the same object as ReportContract.Presenter.
 * Reuse of the presenter across calls depends solely on the provider passed in.
 */
public final class DetailedChartPresenterFactory implements Factory<Presenter> {
  private final DetailedChartModule module;

  private final Provider<BodyCompositionPresenter> presenterProvider;

  public DetailedChartPresenterFactory(
      DetailedChartModule module,
      Provider<BodyCompositionPresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public Presenter get() {
    // The presenter is fetched first; a null from it survives bindPresenter and throws
    // NullPointerException here.
    return Preconditions.checkNotNull(
        module.bindPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Presenter> create(
      DetailedChartModule module, Provider<BodyCompositionPresenter> presenterProvider) {
    return new DetailedChartPresenterFactory(module, presenterProvider);
  }
}

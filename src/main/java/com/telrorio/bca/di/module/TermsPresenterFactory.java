/*
 * Resolves a TermsPresenter from its provider and passes it through TermsModule.bindPresenter,
 * which returns the same object typed as ProgressContract.Presenter. Instance reuse across calls
 * depends only on the provider given to the constructor.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ProgressContract;
import com.telrorio.bca.ui.presenter.TermsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TermsPresenterFactory implements Factory<ProgressContract.Presenter> {
  private final TermsModule module;

  private final Provider<TermsPresenter> presenterProvider;

  public TermsPresenterFactory(TermsModule module, Provider<TermsPresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ProgressContract.Presenter get() {
    // The presenter is fetched first; a null from the provider passes through bindPresenter and
    // throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.bindPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProgressContract.Presenter> create(
      TermsModule module, Provider<TermsPresenter> presenterProvider) {
    return new TermsPresenterFactory(module, presenterProvider);
  }
}

/*
 * Turns a HistoryPresenter from the given provider into a MainContract.Presenter by passing it
 * through HistoryModule.bindPresenter, which returns it unchanged. The module and the provider are
 * kept from construction. Nothing is cached here, so every get calls the provider again.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.MainContract;
import com.telrorio.bca.ui.presenter.HistoryPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HistoryModuleProvidePresenterFactory implements Factory<MainContract.Presenter> {
  private static final boolean assertionsOff;
  private final HistoryModule module;

  private final Provider<HistoryPresenter> presenterProvider;

  static {
    assertionsOff = true;
  }

  public HistoryModuleProvidePresenterFactory(
      HistoryModule module, Provider<HistoryPresenter> presenterProvider) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  @Override
  public MainContract.Presenter get() {
      // The presenter provider is called first and bindPresenter second. A null from the provider
      // passes straight through bindPresenter and ends in a NullPointerException at this check.
      return Preconditions.checkNotNull(
              module.bindPresenter(presenterProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainContract.Presenter> create(
      HistoryModule module, Provider<HistoryPresenter> presenterProvider) {
    return new HistoryModuleProvidePresenterFactory(module, presenterProvider);
  }
}

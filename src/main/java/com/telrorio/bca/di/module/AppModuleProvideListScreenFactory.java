/*
 * Turns a TermsPresenter into a ListContract.ListScreen. get() pulls the presenter from its
 * provider and hands it to AppModule.provideListScreen, which returns it unchanged under the
 * interface type.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ListContract;
import com.telrorio.bca.ui.presenter.firmware.TermsPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModuleProvideListScreenFactory
    implements Factory<ListContract.ListScreen> {
  private final AppModule module;

  private final Provider<TermsPresenter> presenterProvider;

  /**
   * Both arguments are asserted non-null only when JVM assertions are on. Without them, a null
   * provider surfaces as a NullPointerException on the first get().
   */
  public AppModuleProvideListScreenFactory(
      AppModule module, Provider<TermsPresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ListContract.ListScreen get() {
    return Preconditions.checkNotNull(
        module.provideListScreen(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ListContract.ListScreen> create(
      AppModule module, Provider<TermsPresenter> presenterProvider) {
    return new AppModuleProvideListScreenFactory(module, presenterProvider);
  }
}

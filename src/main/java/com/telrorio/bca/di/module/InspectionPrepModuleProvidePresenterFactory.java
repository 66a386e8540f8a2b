/*
 * Produces the InputContract.Presenter for the inspection prep screen. get takes a
 * ProfilePresenter from the stored provider and passes it through
 * InspectionPrepModule.bindPresenter, which returns it unchanged. The module and the provider are
 * fixed at construction, and nothing is cached between calls.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.InputContract;
import com.telrorio.bca.ui.presenter.ProfilePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InspectionPrepModuleProvidePresenterFactory
    implements Factory<InputContract.Presenter> {
  private static final boolean assertionsOff;
  private final InspectionPrepModule module;

  private final Provider<ProfilePresenter> presenterProvider;

  static {
    assertionsOff = true;
  }

  public InspectionPrepModuleProvidePresenterFactory(
      InspectionPrepModule module, Provider<ProfilePresenter> presenterProvider) {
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
  public InputContract.Presenter get() {
      // The provider runs before bindPresenter on each call; a null presenter passes through
      // bindPresenter and is caught by the check, which throws NullPointerException.
      return Preconditions.checkNotNull(
              module.bindPresenter(presenterProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InputContract.Presenter>
      create(InspectionPrepModule module, Provider<ProfilePresenter> presenterProvider) {
    return new InspectionPrepModuleProvidePresenterFactory(module, presenterProvider);
  }
}

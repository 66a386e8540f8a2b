/*
 * Resolves a ConsentPresenter from its provider and passes it through
 * RegistrationModule.bindPresenter, which returns the same object as
 * ProfileSettingsContract.Presenter. Whether the presenter is shared or rebuilt per call is
 * decided by the provider handed to the constructor.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.ui.presenter.ConsentPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RegistrationPresenterFactory implements Factory<ProfileSettingsContract.Presenter> {
  private final RegistrationModule module;

  /**
   * Read on each get(), not cached here.
   */
  private final Provider<ConsentPresenter> presenterProvider;

  public RegistrationPresenterFactory(
      RegistrationModule module, Provider<ConsentPresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ProfileSettingsContract.Presenter get() {
    // The presenter is fetched first; a null from it reaches this check unchanged and throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.bindPresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfileSettingsContract.Presenter> create(
      RegistrationModule module, Provider<ConsentPresenter> presenterProvider) {
    return new RegistrationPresenterFactory(module, presenterProvider);
  }
}

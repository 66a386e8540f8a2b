/*
 * Gives Dagger the ProfileSettingsView from RegistrationModule.providePresenter(), which returns
 * the module's activity itself, so get() throws NullPointerException when that activity is null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ProfileSettingsContract.ProfileSettingsView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegistrationViewFactory implements Factory<ProfileSettingsView> {
  private final RegistrationModule module;

  public RegistrationViewFactory(RegistrationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ProfileSettingsView get() {
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProfileSettingsView> create(RegistrationModule module) {
    return new RegistrationViewFactory(module);
  }
}

/*
 * Gives Dagger a UserInformation.Builder from RegistrationModule.provideUserInformation(), which
 * creates a new empty builder each time, so every get() returns a fresh builder with no values
 * set.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.model.datamodel.UserInformation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegistrationUserInfoFactory implements Factory<UserInformation.Builder> {
  private final RegistrationModule module;

  public RegistrationUserInfoFactory(RegistrationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UserInformation.Builder get() {
    return Preconditions.checkNotNull(
        module.provideUserInformation(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserInformation.Builder> create(RegistrationModule module) {
    return new RegistrationUserInfoFactory(module);
  }
}

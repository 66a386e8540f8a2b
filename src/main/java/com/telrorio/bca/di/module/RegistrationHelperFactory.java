/*
 * Supplies the ActivityNavigator from RegistrationModule.provideHelper(), which wraps the module's
 * activity in a new navigator, so each get() returns a separate instance or throws
 * NullPointerException on null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegistrationHelperFactory implements Factory<ActivityNavigator> {
  private final RegistrationModule module;

  public RegistrationHelperFactory(RegistrationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityNavigator get() {
    return Preconditions.checkNotNull(
        module.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityNavigator> create(RegistrationModule module) {
    return new RegistrationHelperFactory(module);
  }
}

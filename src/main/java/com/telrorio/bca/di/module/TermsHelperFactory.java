/*
 * Supplies the ActivityNavigator from TermsModule.provideHelper(), which wraps the module's
 * activity in a new navigator, so each get() returns a separate one.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TermsHelperFactory implements Factory<ActivityNavigator> {
  private final TermsModule module;

  public TermsHelperFactory(TermsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityNavigator get() {
    return Preconditions.checkNotNull(
        module.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityNavigator> create(TermsModule module) {
    return new TermsHelperFactory(module);
  }
}

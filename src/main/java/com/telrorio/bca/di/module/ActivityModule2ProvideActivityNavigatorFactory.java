/*
 * Connects ActivityModule2.provideActivityNavigator to Dagger. Each get() builds a new
 * ActivityNavigator around the module's EnterPasscodeActivity.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule2ProvideActivityNavigatorFactory
    implements Factory<ActivityNavigator> {
  private final ActivityModule2 module;

  public ActivityModule2ProvideActivityNavigatorFactory(ActivityModule2 module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityNavigator get() {
    // Throws NullPointerException with this message rather than injecting a null navigator.
    return Preconditions.checkNotNull(
        module.provideActivityNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityNavigator> create(ActivityModule2 module) {
    return new ActivityModule2ProvideActivityNavigatorFactory(module);
  }
}

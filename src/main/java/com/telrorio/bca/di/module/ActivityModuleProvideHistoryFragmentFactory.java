/*
 * Makes ActivityModule.provideHistoryFragment available to Dagger. Each get() creates a fresh
 * HistoryFragment and returns it as a BaseFragment, so callers holding an earlier one keep their
 * own instance.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.base.BaseFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModuleProvideHistoryFragmentFactory
    implements Factory<BaseFragment> {
  private final ActivityModule module;

  public ActivityModuleProvideHistoryFragmentFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseFragment get() {
    // A null result is rejected with NullPointerException.
    return Preconditions.checkNotNull(
        module.provideHistoryFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseFragment> create(ActivityModule module) {
    return new ActivityModuleProvideHistoryFragmentFactory(module);
  }
}

/*
 * Wraps ActivityModule.provideDashboardFragment as a Factory<BaseFragment>. Every get() returns a
 * newly constructed DashboardFragment typed as BaseFragment.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.base.BaseFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModuleProvideDashboardFragmentFactory
    implements Factory<BaseFragment> {
  private final ActivityModule module;

  public ActivityModuleProvideDashboardFragmentFactory(ActivityModule module) {
    // Checked only when JVM assertions are enabled. Otherwise a null module leads to a
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseFragment get() {
    return Preconditions.checkNotNull(
        module.provideDashboardFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseFragment> create(ActivityModule module) {
    return new ActivityModuleProvideDashboardFragmentFactory(module);
  }
}

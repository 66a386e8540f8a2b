/*
 * Provides a BasePreferenceFragment by delegating to ActivityModule.provideSettingsFragment, which
 * returns a new MainSettingsFragment on every get() call.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.base.BasePreferenceFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModuleProvideSettingsFragmentFactory
    implements Factory<BasePreferenceFragment> {
  private final ActivityModule module;

  public ActivityModuleProvideSettingsFragmentFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BasePreferenceFragment get() {
    // This factory is keyed by BasePreferenceFragment, not BaseFragment. Consumers asking for
    // BaseFragment therefore never receive this fragment.
    return Preconditions.checkNotNull(
        module.provideSettingsFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BasePreferenceFragment> create(ActivityModule module) {
    return new ActivityModuleProvideSettingsFragmentFactory(module);
  }
}

/*
 * Delegates to ActivityModule.provideRidmFragment so Dagger can obtain a RidmFragment as a
 * BaseFragment. Each get() yields a new fragment.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.base.BaseFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModuleProvideRidmFragmentFactory implements Factory<BaseFragment> {
  private final ActivityModule module;

  public ActivityModuleProvideRidmFragmentFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseFragment get() {
    // A null return throws NullPointerException here with the message below.
    return Preconditions.checkNotNull(
        module.provideRidmFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseFragment> create(ActivityModule module) {
    return new ActivityModuleProvideRidmFragmentFactory(module);
  }
}

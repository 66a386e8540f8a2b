/*
 * Exposes ActivityModule.provideActivity to Dagger as a Factory<Activity>. get() returns the
 * module's stored MainActivity typed as an Activity.
 */
package com.telrorio.bca.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModuleProvideActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModuleProvideActivityFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    // If the module holds null, checkNotNull throws NullPointerException with this message instead
    // of injecting null.
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityModuleProvideActivityFactory(module);
  }
}

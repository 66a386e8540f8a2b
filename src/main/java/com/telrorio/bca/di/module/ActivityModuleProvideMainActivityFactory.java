/*
 * Gives Dagger the MainActivity held by ActivityModule. get() hands back that one stored reference
 * each time and builds nothing.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.view.MainActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModuleProvideMainActivityFactory implements Factory<MainActivity> {
  private final ActivityModule module;

  public ActivityModuleProvideMainActivityFactory(ActivityModule module) {
    // Skipped unless JVM assertions are on; when they are, a null module fails here instead of at
    // get().
    assert module != null;
    this.module = module;
  }

  @Override
  public MainActivity get() {
    return Preconditions.checkNotNull(
        module.provideMainActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainActivity> create(ActivityModule module) {
    return new ActivityModuleProvideMainActivityFactory(module);
  }
}

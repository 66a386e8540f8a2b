/*
 * Supplies an AppUpdateChecker from ApplicationModule.provideUpdateManager(), which builds a new
 * checker on the application context each time, so every get() returns a separate checker.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.update.checker.AppUpdateChecker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UpdateManagerFactory implements Factory<AppUpdateChecker> {
  private final ApplicationModule module;

  public UpdateManagerFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AppUpdateChecker get() {
    return Preconditions.checkNotNull(
        module.provideUpdateManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AppUpdateChecker> create(ApplicationModule module) {
    return new UpdateManagerFactory(module);
  }
}

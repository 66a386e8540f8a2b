/*
 * Supplies the Application held by ApplicationModule, asking the module again on each get() and
 * throwing NullPointerException with the given message if it returns null.
 */
package com.telrorio.bca.di.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationContextFactory implements Factory<Application> {
  private final ApplicationModule module;

  /**
   * The assert runs only when assertions are enabled.
   */
  public ApplicationContextFactory(ApplicationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Application get() {
    return Preconditions.checkNotNull(
        module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Application> create(ApplicationModule module) {
    return new ApplicationContextFactory(module);
  }
}

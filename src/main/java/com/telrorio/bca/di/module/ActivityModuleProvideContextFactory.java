/*
 * Exposes the module's stored MainActivity as a Context through Dagger's Factory. Each get()
 * returns that same activity reference, not the application context.
 */
package com.telrorio.bca.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModuleProvideContextFactory implements Factory<Context> {
  private final ActivityModule module;

  public ActivityModuleProvideContextFactory(ActivityModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // A null from provideContext stops injection here with a NullPointerException.
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ActivityModule module) {
    return new ActivityModuleProvideContextFactory(module);
  }
}

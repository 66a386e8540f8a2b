/*
 * Factory that hands out the InspectionActivity as a Context through
 * InspectionModule.provideContext, with a null check on each get.
 */
package com.telrorio.bca.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InspectionModuleProvideContextFactory implements Factory<Context> {
  private static final boolean assertionsOff;
  private final InspectionModule module;

  static {
    assertionsOff = true;
  }

  public InspectionModuleProvideContextFactory(InspectionModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public Context get() {
      // Returns the same object as the activity factory, since both module methods return the
      // stored activity.
      return Preconditions.checkNotNull(
              module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(InspectionModule module) {
    return new InspectionModuleProvideContextFactory(module);
  }
}

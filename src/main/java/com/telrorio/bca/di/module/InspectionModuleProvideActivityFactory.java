/*
 * Factory that returns the InspectionActivity typed as Activity, taken from
 * InspectionModule.provideActivity and checked for null.
 */
package com.telrorio.bca.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InspectionModuleProvideActivityFactory
    implements Factory<Activity> {
  private static final boolean assertionsOff;
  private final InspectionModule module;

  static {
    assertionsOff = true;
  }

  public InspectionModuleProvideActivityFactory(InspectionModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public Activity get() {
      // Every call returns the activity held by the module; if the module was built with null,
      // this throws NullPointerException.
      return Preconditions.checkNotNull(
              module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(InspectionModule module) {
    return new InspectionModuleProvideActivityFactory(module);
  }
}

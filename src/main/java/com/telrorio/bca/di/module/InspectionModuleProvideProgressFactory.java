/*
 * Exposes InspectionModule.provideProgressDialog as a Factory of ActivityNavigator and checks each
 * result for null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InspectionModuleProvideProgressFactory implements Factory<ActivityNavigator> {
  private static final boolean assertionsOff;
  private final InspectionModule module;

  static {
    assertionsOff = true;
  }

  public InspectionModuleProvideProgressFactory(InspectionModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public ActivityNavigator get() {
      // provideProgressDialog builds a new ActivityNavigator around the activity, so every get
      // yields a separate navigator rather than a shared one.
      return Preconditions.checkNotNull(
              module.provideProgressDialog(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityNavigator> create(
      InspectionModule module) {
    return new InspectionModuleProvideProgressFactory(module);
  }
}

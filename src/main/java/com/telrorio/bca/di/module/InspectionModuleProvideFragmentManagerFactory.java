/*
 * Supplies the inspection activity's support FragmentManager by calling
 * InspectionModule.provideFragmentManager on each get.
 */
package com.telrorio.bca.di.module;

import android.support.v4.app.FragmentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InspectionModuleProvideFragmentManagerFactory
    implements Factory<FragmentManager> {
  private static final boolean assertionsOff;
  private final InspectionModule module;

  static {
    assertionsOff = true;
  }

  public InspectionModuleProvideFragmentManagerFactory(InspectionModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public FragmentManager get() {
      // The module asks the activity for getSupportFragmentManager every time rather than keeping
      // a copy, and a null manager throws NullPointerException with this message.
      return Preconditions.checkNotNull(
              module.provideFragmentManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FragmentManager>
      create(InspectionModule module) {
    return new InspectionModuleProvideFragmentManagerFactory(module);
  }
}

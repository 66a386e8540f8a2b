/*
 * Factory of ActivityNavigator backed by InspectionPrepModule.provideDialog, which returns the
 * fragment's existing helper.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InspectionPrepModuleProvideDialogFactory
    implements Factory<ActivityNavigator> {
  private static final boolean assertionsOff;
  private final InspectionPrepModule module;

  static {
    assertionsOff = true;
  }

  public InspectionPrepModuleProvideDialogFactory(InspectionPrepModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public ActivityNavigator get() {
      // Evaluated on every get, so it returns whatever getHelper gives at that moment; a null
      // helper throws NullPointerException here.
      return Preconditions.checkNotNull(module.provideDialog(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityNavigator> create(
      InspectionPrepModule module) {
    return new InspectionPrepModuleProvideDialogFactory(module);
  }
}

/*
 * Factory that returns the InspectionActivity typed as MeasureContract.MeasureView, through
 * InspectionModule.provideView.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.MeasureContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InspectionModuleProvideViewFactory implements Factory<MeasureContract.MeasureView> {
  private static final boolean assertionsOff;
  private final InspectionModule module;

  static {
    assertionsOff = true;
  }

  public InspectionModuleProvideViewFactory(InspectionModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public MeasureContract.MeasureView get() {
      // Each call returns the module's stored activity; a module constructed with a null activity
      // makes this throw NullPointerException with the given message.
      return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MeasureContract.MeasureView> create(
      InspectionModule module) {
    return new InspectionModuleProvideViewFactory(module);
  }
}

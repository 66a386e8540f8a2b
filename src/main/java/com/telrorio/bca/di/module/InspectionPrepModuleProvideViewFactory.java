/*
 * Returns the InspectionPrepFragment typed as InputContract.InputView through
 * InspectionPrepModule.provideView, with a null check.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.InputContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class InspectionPrepModuleProvideViewFactory implements Factory<InputContract.InputView> {
  private static final boolean assertionsOff;
  private final InspectionPrepModule module;

  static {
    assertionsOff = true;
  }

  public InspectionPrepModuleProvideViewFactory(InspectionPrepModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public InputContract.InputView get() {
      // The module returns the fragment it was constructed with, so every call yields that same
      // fragment; a null fragment throws NullPointerException.
      return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<InputContract.InputView>
      create(InspectionPrepModule module) {
    return new InspectionPrepModuleProvideViewFactory(module);
  }
}

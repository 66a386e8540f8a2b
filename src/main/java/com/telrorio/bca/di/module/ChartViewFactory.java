/*
 * Hands Dagger the ConnectionContract.Screen returned by AdvancedGuideListModule.provideView(),
 * calling it anew on every get() and throwing NullPointerException with the non-@Nullable message
 * when it returns null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ConnectionContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChartViewFactory implements Factory<ConnectionContract.Screen> {
  private final AdvancedGuideListModule module;

  public ChartViewFactory(AdvancedGuideListModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConnectionContract.Screen get() {
    return Preconditions.checkNotNull(
        module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point with the same effect as the constructor, so the module must be non-null
   * here too.
   */
  public static Factory<ConnectionContract.Screen> create(AdvancedGuideListModule module) {
    return new ChartViewFactory(module);
  }
}

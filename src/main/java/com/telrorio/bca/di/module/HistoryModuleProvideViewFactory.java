/*
 * Factory that returns HistoryModule.provideView, which is the HistoryFragment itself typed as
 * MainContract.MainView, after a null check.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.MainContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HistoryModuleProvideViewFactory implements Factory<MainContract.MainView> {
  private static final boolean assertionsOff;
  private final HistoryModule module;

  static {
    assertionsOff = true;
  }

  public HistoryModuleProvideViewFactory(HistoryModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public MainContract.MainView get() {
      // Called on each get; the module holds a single fragment, so every call returns that same
      // fragment.
      return Preconditions.checkNotNull(module.provideView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MainContract.MainView> create(HistoryModule module) {
    return new HistoryModuleProvideViewFactory(module);
  }
}

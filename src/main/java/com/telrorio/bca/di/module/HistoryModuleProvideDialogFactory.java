/*
 * Exposes HistoryModule.provideDialog as a Factory of ActivityNavigator and passes the module's
 * answer through a null check.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HistoryModuleProvideDialogFactory implements Factory<ActivityNavigator> {
  private static final boolean assertionsOff;
  private final HistoryModule module;

  static {
    assertionsOff = true;
  }

  public HistoryModuleProvideDialogFactory(HistoryModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public ActivityNavigator get() {
      // Each get asks the module again, and the module hands back the fragment's helper; a null
      // helper throws NullPointerException with this message.
      return Preconditions.checkNotNull(module.provideDialog(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityNavigator> create(HistoryModule module) {
    return new HistoryModuleProvideDialogFactory(module);
  }
}

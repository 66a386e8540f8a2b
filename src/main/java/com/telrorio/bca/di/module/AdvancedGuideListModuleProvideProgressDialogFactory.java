/*
 * Lets Dagger obtain an ActivityNavigator from AdvancedGuideListModule by calling its
 * provideProgressDialog method on each get().
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AdvancedGuideListModuleProvideProgressDialogFactory
    implements Factory<ActivityNavigator> {
  private final AdvancedGuideListModule module;

  public AdvancedGuideListModuleProvideProgressDialogFactory(AdvancedGuideListModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityNavigator get() {
    // Whatever provideProgressDialog returns is passed on as an ActivityNavigator. A null return
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        module.provideProgressDialog(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityNavigator> create(AdvancedGuideListModule module) {
    return new AdvancedGuideListModuleProvideProgressDialogFactory(module);
  }
}

/*
 * Supplies the ActivityNavigator that DashboardModule reads from its fragment's getHelper().
 * Because the value comes from the fragment at call time, get() throws NullPointerException if
 * getHelper() returns null when injection happens.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DashboardHelperFactory implements Factory<ActivityNavigator> {
  private final DashboardModule module;

  public DashboardHelperFactory(DashboardModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityNavigator get() {
    return Preconditions.checkNotNull(
        module.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityNavigator> create(DashboardModule module) {
    return new DashboardHelperFactory(module);
  }
}

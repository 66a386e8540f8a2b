/*
 * Supplies the ActivityNavigator that DetailedChartModule reads from its fragment's getHelper() on
 * each get(). A null from the fragment makes get() throw NullPointerException with the
 * non-@Nullable message.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DetailedChartHelperFactory implements Factory<ActivityNavigator> {
  private final DetailedChartModule module;

  public DetailedChartHelperFactory(DetailedChartModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityNavigator get() {
    return Preconditions.checkNotNull(
        module.provideHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityNavigator> create(DetailedChartModule module) {
    return new DetailedChartHelperFactory(module);
  }
}

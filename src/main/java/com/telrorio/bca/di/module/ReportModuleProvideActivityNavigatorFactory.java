/*
 * Obtains a navigator for the report screen from ReportModule. Each get() wraps the stored
 * ReportActivity in a new ActivityNavigator.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReportModuleProvideActivityNavigatorFactory
    implements Factory<ActivityNavigator> {
  private final ReportModule module;

  public ReportModuleProvideActivityNavigatorFactory(ReportModule module) {
    // Effective only with JVM assertions on. Otherwise a null module surfaces as a
    // NullPointerException at get().
    assert module != null;
    this.module = module;
  }

  @Override
  public ActivityNavigator get() {
    return Preconditions.checkNotNull(
        module.provideActivityNavigator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ActivityNavigator> create(ReportModule module) {
    return new ReportModuleProvideActivityNavigatorFactory(module);
  }
}

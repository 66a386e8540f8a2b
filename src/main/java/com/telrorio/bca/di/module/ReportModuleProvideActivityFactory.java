/*
 * Returns ReportModule's stored ReportActivity to Dagger as a plain Activity. Every get() yields
 * the same reference.
 */
package com.telrorio.bca.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReportModuleProvideActivityFactory implements Factory<Activity> {
  private final ReportModule module;

  public ReportModuleProvideActivityFactory(ReportModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Activity get() {
    // A null activity in the module makes this throw NullPointerException.
    return Preconditions.checkNotNull(
        module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(ReportModule module) {
    return new ReportModuleProvideActivityFactory(module);
  }
}

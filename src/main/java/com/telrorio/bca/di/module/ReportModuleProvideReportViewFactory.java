/*
 * Binds MeasureReportContract.ReportView to ReportModule's ReportActivity. The view handed to
 * injectors is the activity itself, the same object on every get().
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.MeasureReportContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReportModuleProvideReportViewFactory
    implements Factory<MeasureReportContract.ReportView> {
  private final ReportModule module;

  public ReportModuleProvideReportViewFactory(ReportModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public MeasureReportContract.ReportView get() {
    // Throws NullPointerException with this message if the module was built with a null activity.
    return Preconditions.checkNotNull(
        module.provideReportView(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MeasureReportContract.ReportView> create(ReportModule module) {
    return new ReportModuleProvideReportViewFactory(module);
  }
}

/*
 * Gives Dagger the ReportView from DetailedChartModule.providePresenter(), which returns the
 * module's fragment, and throws NullPointerException with the non-@Nullable message if that is
 * null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ReportContract.ReportView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DetailedChartViewFactory implements Factory<ReportView> {
  private final DetailedChartModule module;

  public DetailedChartViewFactory(DetailedChartModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ReportView get() {
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ReportView> create(DetailedChartModule module) {
    return new DetailedChartViewFactory(module);
  }
}

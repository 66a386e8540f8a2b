/*
 * Fills the detailed chart fragment's presenter field from a ReportContract.Presenter provider.
 * create wraps the provider, and each injectMembers call reads provider.get() and assigns the
 * result.
 */
package com.telrorio.bca.ui.view.dashboard;

import dagger.MembersInjector;

import com.telrorio.bca.ui.contract.ReportContract;

import javax.inject.Provider;

public final class DashboardDetailedChartFragmentMembersInjector
    implements MembersInjector<DashboardDetailedChartFragment> {
  private final Provider<ReportContract.Presenter> provider;

  public DashboardDetailedChartFragmentMembersInjector(
      Provider<ReportContract.Presenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<DashboardDetailedChartFragment> create(
      Provider<ReportContract.Presenter> provider) {
    return new DashboardDetailedChartFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(DashboardDetailedChartFragment instance) {
    // A null fragment is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every call, so each injection assigns whatever it returns at that
    // moment.
    instance.presenter = provider.get();
  }
}

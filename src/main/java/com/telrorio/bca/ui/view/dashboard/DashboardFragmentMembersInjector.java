/*
 * Fills DashboardFragment's presenter field from a ReviewContract.Presenter provider.
 * DashboardFragment.onCreate triggers this through the dashboard component.
 */
package com.telrorio.bca.ui.view.dashboard;

import dagger.MembersInjector;

import com.telrorio.bca.ui.contract.ReviewContract;

import javax.inject.Provider;

public final class DashboardFragmentMembersInjector implements MembersInjector<DashboardFragment> {
  private final Provider<ReviewContract.Presenter> provider;

  public DashboardFragmentMembersInjector(Provider<ReviewContract.Presenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<DashboardFragment> create(
      Provider<ReviewContract.Presenter> provider) {
    return new DashboardFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(DashboardFragment instance) {
    // A null fragment is rejected before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is called on every injection, and its result replaces any presenter already
    // set.
    instance.presenter = provider.get();
  }
}

/*
 * Fills the injectable members of a DashboardEditFragment from two providers: the host Activity
 * goes straight into the fragment's activity field, and a HistoryContract presenter is passed
 * through setPresenter. Each injectMembers call asks both providers anew, so whether the same
 * objects are reused depends on how those providers are scoped.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.MembersInjector;

import android.app.Activity;

import com.telrorio.bca.ui.contract.HistoryContract;

import javax.inject.Provider;

public final class DashboardEditFragmentInjector
        implements MembersInjector<DashboardEditFragment> {
  private static final boolean ASSERTIONS_OFF = true;
  
  private final Provider<Activity> activityProvider;
  private final Provider<HistoryContract.Presenter> unitComponentProvider;
  
  public DashboardEditFragmentInjector(
          Provider<Activity> activityProvider,
          Provider<HistoryContract.Presenter> unitComponentProvider) {
    // Always false while ASSERTIONS_OFF is true, so null providers are stored unchecked.
    if (!ASSERTIONS_OFF && activityProvider == null) {
      throw new AssertionError();
    }
    this.activityProvider = activityProvider;
    if (!ASSERTIONS_OFF && unitComponentProvider == null) {
      throw new AssertionError();
    }
    this.unitComponentProvider = unitComponentProvider;
  }
  
  public static MembersInjector<DashboardEditFragment> create(
          Provider<Activity> activityProvider,
          Provider<HistoryContract.Presenter> unitComponentProvider) {
    return new DashboardEditFragmentInjector(activityProvider, unitComponentProvider);
  }
  
  @Override
  public void injectMembers(DashboardEditFragment instance) {
    // A null fragment is rejected with a NullPointerException before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
    instance.setPresenter(unitComponentProvider.get());
  }
}

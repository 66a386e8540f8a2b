/*
 * Dagger MembersInjector for ReportActivity. It keeps the two providers it is built with and, on
 * each injectMembers call, writes one value from each into the activity. create is a pass-through
 * factory with the same argument order as the constructor.
 */
package com.telrorio.bca.ui.view;

import dagger.MembersInjector;

import com.telrorio.bca.ui.presenter.ReportBodyAgePresenter;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;

import javax.inject.Provider;

/**
 * Injects ReportActivity's presenter and passcodeLockMonitor, calling each provider once per
 * injection.
 */
public final class ReportActivityMembersInjector implements MembersInjector<ReportActivity> {
  /**
   * Being true disables both null checks, so a null provider is only noticed when injectMembers
   * calls get on it.
   */
  private static final boolean ASSERTIONS_OFF = true;

  private final Provider<ReportBodyAgePresenter> presenterProvider;

  private final Provider<PasscodeLockMonitor> passcodeLockMonitorProvider;

  public ReportActivityMembersInjector(
      Provider<ReportBodyAgePresenter> presenterProvider,
      Provider<PasscodeLockMonitor> passcodeLockMonitorProvider) {
    if (!ASSERTIONS_OFF && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
    if (!ASSERTIONS_OFF && passcodeLockMonitorProvider == null) {
      throw new AssertionError();
    }
    this.passcodeLockMonitorProvider = passcodeLockMonitorProvider;
  }

  public static MembersInjector<ReportActivity> create(
      Provider<ReportBodyAgePresenter> presenterProvider,
      Provider<PasscodeLockMonitor> passcodeLockMonitorProvider) {
    return new ReportActivityMembersInjector(presenterProvider, passcodeLockMonitorProvider);
  }

  @Override
  public void injectMembers(ReportActivity instance) {
    // A null activity is rejected before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // presenter is filled before passcodeLockMonitor. If the first get throws, the second field is
    // left as it was.
    instance.presenter = presenterProvider.get();
    instance.passcodeLockMonitor = passcodeLockMonitorProvider.get();
  }
}

/*
 * Dagger MembersInjector for MainActivity. create passes twelve providers to the constructor,
 * which stores them in final fields. injectMembers then calls get on each provider once and writes
 * the value into an activity field. Because every injection calls get again, whether two
 * activities share an object depends on how each provider is scoped.
 */
package com.telrorio.bca.ui.view;

import dagger.MembersInjector;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;
import com.telrorio.bca.util.reminder.AlarmScheduler;
import com.telrorio.bca.util.security.SecurityModuleManager;

import javax.inject.Provider;

/**
 * Fills twelve package-visible MainActivity fields from their providers. The provider names do not
 * match the field names, for example reportHelperProvider fills securityChecker. Follow the
 * assignments in injectMembers, not the names.
 */
public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
  /**
   * Because this is true, every null check in the constructor is false. A null provider is stored
   * without error and fails only with a NullPointerException when injectMembers calls get on it.
   */
  private static final boolean ASSERTIONS_OFF = true;

  /**
   * The four BaseFragment providers differ only by position. In order they fill dashboardFragment,
   * historyFragment, inspectionPrepFragment and ridmFragment.
   */
  private final Provider<BaseFragment> firstPresenterProvider;

  private final Provider<BaseFragment> secondPresenterProvider;

  private final Provider<BaseFragment> thirdPresenterProvider;

  private final Provider<BaseFragment> fourthPresenterProvider;

  /**
   * Supplies the BasePreferenceFragment that injectMembers stores in settingsFragment.
   */
  private final Provider<BasePreferenceFragment> reportPresenterProvider;

  private final Provider<AppSettings> preferenceProvider;

  private final Provider<WellnessManager2> wellnessManagerProvider;

  private final Provider<FitbitClient> fitbitClientProvider;

  /**
   * Fills instance.self. Whether the value is the same MainActivity being injected depends on this
   * provider.
   */
  private final Provider<MainActivity> activityProvider;

  private final Provider<AlarmScheduler> reminderProvider;

  /**
   * Supplies the PasscodeLockMonitor stored in sessionManager.
   */
  private final Provider<PasscodeLockMonitor> helperProvider;

  private final Provider<SecurityModuleManager> reportHelperProvider;

  /**
   * The four BaseFragment parameters share one type, so swapping two of them still compiles but
   * fills the wrong fragment fields. Keep this order in step with create and injectMembers.
   */
  public MainActivityMembersInjector(
      Provider<BaseFragment> firstPresenterProvider,
      Provider<BaseFragment> secondPresenterProvider,
      Provider<BaseFragment> thirdPresenterProvider,
      Provider<BaseFragment> fourthPresenterProvider,
      Provider<BasePreferenceFragment> reportPresenterProvider,
      Provider<AppSettings> preferenceProvider,
      Provider<WellnessManager2> wellnessManagerProvider,
      Provider<FitbitClient> fitbitClientProvider,
      Provider<MainActivity> activityProvider,
      Provider<AlarmScheduler> reminderProvider,
      Provider<PasscodeLockMonitor> helperProvider,
      Provider<SecurityModuleManager> reportHelperProvider) {
    if (!ASSERTIONS_OFF && firstPresenterProvider == null) {
      throw new AssertionError();
    }
    this.firstPresenterProvider = firstPresenterProvider;
    if (!ASSERTIONS_OFF && secondPresenterProvider == null) {
      throw new AssertionError();
    }
    this.secondPresenterProvider = secondPresenterProvider;
    if (!ASSERTIONS_OFF && thirdPresenterProvider == null) {
      throw new AssertionError();
    }
    this.thirdPresenterProvider = thirdPresenterProvider;
    if (!ASSERTIONS_OFF && fourthPresenterProvider == null) {
      throw new AssertionError();
    }
    this.fourthPresenterProvider = fourthPresenterProvider;
    if (!ASSERTIONS_OFF && reportPresenterProvider == null) {
      throw new AssertionError();
    }
    this.reportPresenterProvider = reportPresenterProvider;
    if (!ASSERTIONS_OFF && preferenceProvider == null) {
      throw new AssertionError();
    }
    this.preferenceProvider = preferenceProvider;
    if (!ASSERTIONS_OFF && wellnessManagerProvider == null) {
      throw new AssertionError();
    }
    this.wellnessManagerProvider = wellnessManagerProvider;
    if (!ASSERTIONS_OFF && fitbitClientProvider == null) {
      throw new AssertionError();
    }
    this.fitbitClientProvider = fitbitClientProvider;
    if (!ASSERTIONS_OFF && activityProvider == null) {
      throw new AssertionError();
    }
    this.activityProvider = activityProvider;
    if (!ASSERTIONS_OFF && reminderProvider == null) {
      throw new AssertionError();
    }
    this.reminderProvider = reminderProvider;
    if (!ASSERTIONS_OFF && helperProvider == null) {
      throw new AssertionError();
    }
    this.helperProvider = helperProvider;
    if (!ASSERTIONS_OFF && reportHelperProvider == null) {
      throw new AssertionError();
    }
    this.reportHelperProvider = reportHelperProvider;
  }

  /**
   * Static factory that passes its arguments through unchanged in the same order and exposes only
   * the MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(
      Provider<BaseFragment> firstPresenterProvider,
      Provider<BaseFragment> secondPresenterProvider,
      Provider<BaseFragment> thirdPresenterProvider,
      Provider<BaseFragment> fourthPresenterProvider,
      Provider<BasePreferenceFragment> reportPresenterProvider,
      Provider<AppSettings> preferenceProvider,
      Provider<WellnessManager2> wellnessManagerProvider,
      Provider<FitbitClient> fitbitClientProvider,
      Provider<MainActivity> activityProvider,
      Provider<AlarmScheduler> reminderProvider,
      Provider<PasscodeLockMonitor> helperProvider,
      Provider<SecurityModuleManager> reportHelperProvider) {
    return new MainActivityMembersInjector(
        firstPresenterProvider,
        secondPresenterProvider,
        thirdPresenterProvider,
        fourthPresenterProvider,
        reportPresenterProvider,
        preferenceProvider,
        wellnessManagerProvider,
        fitbitClientProvider,
        activityProvider,
        reminderProvider,
        helperProvider,
        reportHelperProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // A null activity is rejected before any provider is called, so no provider runs for a failed
    // injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are called one at a time in this order. If one throws, the fields above it are
    // already set and those below keep their old values.
    instance.dashboardFragment = firstPresenterProvider.get();
    instance.historyFragment = secondPresenterProvider.get();
    instance.inspectionPrepFragment = thirdPresenterProvider.get();
    instance.ridmFragment = fourthPresenterProvider.get();
    instance.settingsFragment = reportPresenterProvider.get();
    instance.prefHelper = preferenceProvider.get();
    instance.wellnessManager = wellnessManagerProvider.get();
    instance.fitbitClient = fitbitClientProvider.get();
    instance.self = activityProvider.get();
    instance.reminderHelper = reminderProvider.get();
    instance.sessionManager = helperProvider.get();
    instance.securityChecker = reportHelperProvider.get();
  }
}

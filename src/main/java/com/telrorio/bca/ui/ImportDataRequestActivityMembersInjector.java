/*
 * Fills the seven injected fields of ImportDataRequestActivity from providers supplied at
 * construction. A component builds an instance through create or the constructor, then calls
 * injectMembers with the activity; each call asks every provider for a value and writes it
 * straight into the activity's fields, which only works because those fields are package-private
 * and this class sits in the same package.
 */
package com.telrorio.bca.ui;

import dagger.MembersInjector;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;

import javax.inject.Provider;

public final class ImportDataRequestActivityMembersInjector implements MembersInjector<ImportDataRequestActivity> {
  private final Provider<WellnessManager2> wellnessManagerProvider;

  private final Provider<GoogleFitManager> googleFitManagerProvider;

  private final Provider<FitbitClient> fitbitManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Activity> activityProvider;

  private final Provider<PasscodeLockMonitor> sessionManagerProvider;

  private final Provider<AppSettings> userSettingsProvider;

  public ImportDataRequestActivityMembersInjector(
    final Provider<WellnessManager2> wellnessManagerProvider,
    final Provider<GoogleFitManager> googleFitManagerProvider,
    final Provider<FitbitClient> fitbitManagerProvider,
    final Provider<Context> contextProvider,
    final Provider<Activity> activityProvider,
    final Provider<PasscodeLockMonitor> sessionManagerProvider,
    final Provider<AppSettings> userSettingsProvider) {
    // The asserts run only when assertions are enabled; otherwise a null provider is accepted here
    // and fails later in injectMembers with a NullPointerException.
    assert wellnessManagerProvider != null;
    this.wellnessManagerProvider = wellnessManagerProvider;
    assert googleFitManagerProvider != null;
    this.googleFitManagerProvider = googleFitManagerProvider;
    assert fitbitManagerProvider != null;
    this.fitbitManagerProvider = fitbitManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert userSettingsProvider != null;
    this.userSettingsProvider = userSettingsProvider;
  }

  /**
   * Same as the constructor, including its null checks.
   */
  public static MembersInjector<ImportDataRequestActivity> create(
      final Provider<WellnessManager2> wellnessManagerProvider,
      final Provider<GoogleFitManager> googleFitManagerProvider,
      final Provider<FitbitClient> fitbitManagerProvider,
      final Provider<Context> contextProvider, final Provider<Activity> activityProvider,
      final Provider<PasscodeLockMonitor> sessionManagerProvider,
      final Provider<AppSettings> userSettingsProvider) {
    return new ImportDataRequestActivityMembersInjector(
        wellnessManagerProvider,
        googleFitManagerProvider,
        fitbitManagerProvider,
        contextProvider,
        activityProvider,
        sessionManagerProvider,
        userSettingsProvider);
  }

  @Override
  public void injectMembers(final ImportDataRequestActivity instance) {
    // A null activity fails before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get runs on every injection, so whether a field receives a fresh or a shared
    // instance depends on that provider.
    instance.wellnessManager = this.wellnessManagerProvider.get();
    instance.googleFitManager = this.googleFitManagerProvider.get();
    instance.fitbitManager = this.fitbitManagerProvider.get();
    instance.context = this.contextProvider.get();
    // The activity field is filled like any other dependency; nothing here ties it to the instance
    // being injected.
    instance.activity = this.activityProvider.get();
    instance.sessionManager = this.sessionManagerProvider.get();
    instance.userSettings = this.userSettingsProvider.get();
  }
}

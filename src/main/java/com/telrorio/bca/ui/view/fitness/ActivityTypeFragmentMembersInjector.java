/*
 * Dagger members injector that fills ActivityTypeFragment's activity and activitySettings fields,
 * calling each provider's get on every injectMembers call.
 */
package com.telrorio.bca.ui.view.fitness;

import android.app.Activity;

import com.telrorio.bca.util.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityTypeFragmentMembersInjector implements MembersInjector<ActivityTypeFragment> {
  private final Provider<Activity> activityProvider;

  private final Provider<AppSettings> settingsProvider;

  public ActivityTypeFragmentMembersInjector(
      Provider<Activity> activityProvider, Provider<AppSettings> settingsProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null provider is kept
    // and fails at injection time.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<ActivityTypeFragment> create(
      Provider<Activity> activityProvider, Provider<AppSettings> settingsProvider) {
    return new ActivityTypeFragmentMembersInjector(activityProvider, settingsProvider);
  }

  @Override
  public void injectMembers(ActivityTypeFragment instance) {
    // A null fragment is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
    instance.activitySettings = settingsProvider.get();
  }
}

/*
 * Injects a UnitTypeFragment by writing its package-visible unitPreferences and activity fields
 * from two providers, asked anew on each injectMembers call. The fragment's presenter and unit
 * type are not set here; they arrive later through its own setters.
 */
package com.telrorio.bca.ui.view.settings.units;

import dagger.MembersInjector;

import android.app.Activity;

import com.telrorio.bca.util.AppSettings;

import javax.inject.Provider;

public final class UnitTypeFragmentInjector
        implements MembersInjector<UnitTypeFragment> {
  private static final boolean ASSERTIONS_OFF = true;
  
  private final Provider<AppSettings> unitPreferencesProvider;
  private final Provider<Activity> activityProvider;
  
  public UnitTypeFragmentInjector(
          Provider<AppSettings> unitPreferencesProvider,
          Provider<Activity> activityProvider) {
    // Never true while ASSERTIONS_OFF is true, so null providers are stored unchecked.
    if (!ASSERTIONS_OFF && unitPreferencesProvider == null) {
      throw new AssertionError();
    }
    this.unitPreferencesProvider = unitPreferencesProvider;
    if (!ASSERTIONS_OFF && activityProvider == null) {
      throw new AssertionError();
    }
    this.activityProvider = activityProvider;
  }
  
  public static MembersInjector<UnitTypeFragment> create(
          Provider<AppSettings> unitPreferencesProvider,
          Provider<Activity> activityProvider) {
    return new UnitTypeFragmentInjector(unitPreferencesProvider, activityProvider);
  }
  
  @Override
  public void injectMembers(UnitTypeFragment instance) {
    // A null target fails before either provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.unitPreferences = unitPreferencesProvider.get();
    instance.activity = activityProvider.get();
  }
}

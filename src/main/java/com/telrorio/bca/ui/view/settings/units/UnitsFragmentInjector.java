/*
 * Injects a UnitsFragment from four providers: the UnitTypeFragment, app settings and MainActivity
 * go straight into package-visible fields, and the ShareContract presenter goes through
 * setCallback. Each provider is asked once per injectMembers call.
 */
package com.telrorio.bca.ui.view.settings.units;

import dagger.MembersInjector;

import com.telrorio.bca.ui.contract.ShareContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;

import javax.inject.Provider;

public final class UnitsFragmentInjector
        implements MembersInjector<UnitsFragment> {
  private static final boolean ASSERTIONS_OFF = true;
  
  private final Provider<UnitTypeFragment> unitTypeFragmentProvider;
  private final Provider<AppSettings> unitPreferencesProvider;
  private final Provider<MainActivity> activityProvider;
  private final Provider<ShareContract.Presenter> presenterProvider;
  
  public UnitsFragmentInjector(
          Provider<UnitTypeFragment> unitTypeFragmentProvider,
          Provider<AppSettings> unitPreferencesProvider,
          Provider<MainActivity> activityProvider,
          Provider<ShareContract.Presenter> presenterProvider) {
    // All four checks are disabled by ASSERTIONS_OFF being true, so null providers are stored
    // unchecked.
    if (!ASSERTIONS_OFF && unitTypeFragmentProvider == null) {
      throw new AssertionError();
    }
    this.unitTypeFragmentProvider = unitTypeFragmentProvider;
    if (!ASSERTIONS_OFF && unitPreferencesProvider == null) {
      throw new AssertionError();
    }
    this.unitPreferencesProvider = unitPreferencesProvider;
    if (!ASSERTIONS_OFF && activityProvider == null) {
      throw new AssertionError();
    }
    this.activityProvider = activityProvider;
    if (!ASSERTIONS_OFF && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }
  
  public static MembersInjector<UnitsFragment> create(
          Provider<UnitTypeFragment> unitTypeFragmentProvider,
          Provider<AppSettings> unitPreferencesProvider,
          Provider<MainActivity> activityProvider,
          Provider<ShareContract.Presenter> presenterProvider) {
    return new UnitsFragmentInjector(
            unitTypeFragmentProvider, unitPreferencesProvider, activityProvider, presenterProvider);
  }
  
  @Override
  public void injectMembers(UnitsFragment instance) {
    if (instance == null) {
      // A null target fails here, before any provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Must come before setCallback, which forwards the presenter to this UnitTypeFragment;
    // reversing the order would call setCallback on a null field.
    instance.unitTypeFragment = unitTypeFragmentProvider.get();
    instance.unitPreferences = unitPreferencesProvider.get();
    instance.activity = activityProvider.get();
    // Last step: the fragment stores the presenter and also gives it to its UnitTypeFragment, so
    // both screens share one presenter instance from this call.
    instance.setCallback(presenterProvider.get());
  }
}

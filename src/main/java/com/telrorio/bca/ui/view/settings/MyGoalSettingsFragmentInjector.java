/*
 * Injects a MyGoalSettingsFragment by writing two package-visible fields: the app settings object
 * from one provider and a WeightGoalContract presenter from the other. Both providers are asked on
 * every injectMembers call, and the fields are assigned directly rather than through setters.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.MembersInjector;

import com.telrorio.bca.ui.contract.WeightGoalContract;
import com.telrorio.bca.util.AppSettings;

import javax.inject.Provider;

public final class MyGoalSettingsFragmentInjector
        implements MembersInjector<MyGoalSettingsFragment> {
  private static final boolean ASSERTIONS_OFF = true;

  private final Provider<AppSettings> preferencesProvider;
  private final Provider<WeightGoalContract.Presenter> goalComponentProvider;

  public MyGoalSettingsFragmentInjector(
          Provider<AppSettings> preferencesProvider,
          Provider<WeightGoalContract.Presenter> goalComponentProvider) {
    // Never true while ASSERTIONS_OFF is true, so a null provider is kept and would only fail
    // later inside injectMembers.
    if (!ASSERTIONS_OFF && preferencesProvider == null) {
      throw new AssertionError();
    }
    this.preferencesProvider = preferencesProvider;
    if (!ASSERTIONS_OFF && goalComponentProvider == null) {
      throw new AssertionError();
    }
    this.goalComponentProvider = goalComponentProvider;
  }

  public static MembersInjector<MyGoalSettingsFragment> create(
          Provider<AppSettings> preferencesProvider,
          Provider<WeightGoalContract.Presenter> goalComponentProvider) {
    return new MyGoalSettingsFragmentInjector(preferencesProvider, goalComponentProvider);
  }

  @Override
  public void injectMembers(MyGoalSettingsFragment instance) {
    // A null target fails with a descriptive NullPointerException before either provider is
    // called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.unitPreferences = preferencesProvider.get();
    instance.presenter = goalComponentProvider.get();
  }
}

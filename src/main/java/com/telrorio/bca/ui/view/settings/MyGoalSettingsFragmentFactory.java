/*
 * Supplies new MyGoalSettingsFragment objects: get() constructs one with the no-argument
 * constructor, lets the stored members injector fill its fields and returns it, so each call
 * returns a separate, injected fragment.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MyGoalSettingsFragmentFactory implements Factory<MyGoalSettingsFragment> {
  private static final boolean ASSERTIONS_OFF = true;

  private final MembersInjector<MyGoalSettingsFragment> membersInjector;

  public MyGoalSettingsFragmentFactory(MembersInjector<MyGoalSettingsFragment> membersInjector) {
    // With ASSERTIONS_OFF true this check never throws.
    if (!ASSERTIONS_OFF && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  @Override
  public MyGoalSettingsFragment get() {
    return MembersInjectors.injectMembers(
        membersInjector, new MyGoalSettingsFragment());
  }

  public static Factory<MyGoalSettingsFragment> create(
      MembersInjector<MyGoalSettingsFragment> membersInjector) {
    return new MyGoalSettingsFragmentFactory(membersInjector);
  }
}

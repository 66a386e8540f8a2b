/*
 * Supplies new AccountSettingsFragment objects to the dependency graph: get() builds one with its
 * no-argument constructor, runs the stored members injector on it and returns the injected
 * fragment, giving a separate instance per call.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SettingsFactory implements Factory<AccountSettingsFragment> {
  private static final boolean ASSERTIONS_OFF = true;

  private final MembersInjector<AccountSettingsFragment> membersInjector;

  public SettingsFactory(MembersInjector<AccountSettingsFragment> membersInjector) {
    // ASSERTIONS_OFF is true, so this never throws.
    if (!ASSERTIONS_OFF && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  @Override
  public AccountSettingsFragment get() {
    return MembersInjectors.injectMembers(
        membersInjector, new AccountSettingsFragment());
  }

  public static Factory<AccountSettingsFragment> create(
      MembersInjector<AccountSettingsFragment> membersInjector) {
    return new SettingsFactory(membersInjector);
  }
}

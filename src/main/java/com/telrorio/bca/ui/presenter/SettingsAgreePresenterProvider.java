/*
 * Factory that creates a new SettingsAgreePresenter on each get and returns it with view and
 * settings filled by the MembersInjector given at construction.
 */
package com.telrorio.bca.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SettingsAgreePresenterProvider implements Factory<SettingsAgreePresenter> {
  private final MembersInjector<SettingsAgreePresenter> membersInjector;

  public SettingsAgreePresenterProvider(MembersInjector<SettingsAgreePresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public SettingsAgreePresenter get() {
    // MembersInjectors.injectMembers returns the same instance after injection, so no setup runs
    // beyond field assignment.
    return MembersInjectors.injectMembers(membersInjector, new SettingsAgreePresenter());

  }

  public static Factory<SettingsAgreePresenter> create(MembersInjector<SettingsAgreePresenter> membersInjector) {
    return new SettingsAgreePresenterProvider(membersInjector);
  }

}

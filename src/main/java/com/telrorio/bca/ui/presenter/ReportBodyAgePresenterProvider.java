/*
 * Dagger Factory that builds a ReportBodyAgePresenter with its no-argument constructor and then
 * runs the members injector on it, so each get() returns a new, fully injected presenter.
 */
package com.telrorio.bca.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ReportBodyAgePresenterProvider implements Factory<ReportBodyAgePresenter> {
  private final MembersInjector<ReportBodyAgePresenter> presenterProvider;

  public ReportBodyAgePresenterProvider(MembersInjector<ReportBodyAgePresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public ReportBodyAgePresenter get() {
    // MembersInjectors.injectMembers returns the same instance after filling its fields.
    return MembersInjectors.injectMembers(presenterProvider, new ReportBodyAgePresenter());
  }

  public static Factory<ReportBodyAgePresenter> create(
      MembersInjector<ReportBodyAgePresenter> presenterProvider) {
    return new ReportBodyAgePresenterProvider(presenterProvider);
  }
}

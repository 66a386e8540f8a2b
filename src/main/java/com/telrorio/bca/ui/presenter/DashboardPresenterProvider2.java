package com.telrorio.bca.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DashboardPresenterProvider2 implements Factory<DashboardPresenter> {
  private final MembersInjector<DashboardPresenter> membersInjector;

  public DashboardPresenterProvider2(MembersInjector<DashboardPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public DashboardPresenter get() {
    // Each call builds a new DashboardPresenter with its ten injected fields set. dashboardContent
    // and calculator stay null until onStart runs.
    return MembersInjectors.injectMembers(membersInjector, new DashboardPresenter());

  }

  public static Factory<DashboardPresenter> create(MembersInjector<DashboardPresenter> membersInjector) {
    return new DashboardPresenterProvider2(membersInjector);
  }

}

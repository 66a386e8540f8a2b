/*
 * Factory whose get builds a BodyCompositionPresenter. The constructor receives the report view
 * from its own Provider, and the injected MembersInjector then fills the remaining fields. Each
 * get call makes a new presenter and asks for the view again.
 */
package com.telrorio.bca.ui.presenter;

import com.telrorio.bca.ui.contract.ReportContract;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class DashboardPresenterProvider implements Factory<BodyCompositionPresenter> {
  private final MembersInjector<BodyCompositionPresenter> membersInjector;
  private final Provider<ReportContract.ReportView> viewProvider;

  public DashboardPresenterProvider(
      MembersInjector<BodyCompositionPresenter> membersInjector, Provider<ReportContract.ReportView> viewProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
  }

  @Override
  public BodyCompositionPresenter get() {
    // The view Provider is called here, before injection runs.
    return MembersInjectors.injectMembers(membersInjector, new BodyCompositionPresenter(viewProvider.get()));

  }

  public static Factory<BodyCompositionPresenter> create(
      MembersInjector<BodyCompositionPresenter> membersInjector, Provider<ReportContract.ReportView> viewProvider) {
    return new DashboardPresenterProvider(membersInjector, viewProvider);
  }

}

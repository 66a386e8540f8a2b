/*
 * Creates a DashboardPresenter by passing a Context from the provider to its constructor and then
 * running the members injector to set dataStore. Each get builds a new presenter, and dataStore
 * stays null between construction and injection.
 */
package com.telrorio.bca.ui.presenter.firmware;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class DashboardPresenterFactory implements Factory<DashboardPresenter> {
  private final MembersInjector<DashboardPresenter> membersInjector;

  private final Provider<Context> contextProvider;

  public DashboardPresenterFactory(MembersInjector<DashboardPresenter> membersInjector, Provider<Context> contextProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DashboardPresenter get() {  
    // The context is requested from its provider again on every call rather than held by the
    // factory.
    return MembersInjectors.injectMembers(membersInjector, new DashboardPresenter(contextProvider.get()));
  }

  public static Factory<DashboardPresenter> create(MembersInjector<DashboardPresenter> membersInjector, Provider<Context> contextProvider) {  
    return new DashboardPresenterFactory(membersInjector, contextProvider);
  }
}

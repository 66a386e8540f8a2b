/*
 * Fills a HistoryFragment's presenter, userAdapter and activity fields from three providers.
 * create builds the injector around the providers. Each injectMembers call asks every provider for
 * a fresh value and assigns it to the matching field of the given fragment.
 */
package com.telrorio.bca.ui.view.history;

import dagger.MembersInjector;

import com.telrorio.bca.ui.contract.MainContract;
import com.telrorio.bca.ui.view.MainActivity;

import javax.inject.Provider;

public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<MainContract.Presenter> presenterProvider;

  private final Provider<UserAdapter> userAdapterProvider;

  private final Provider<MainActivity> activityProvider;

  public HistoryFragment_MembersInjector(
      Provider<MainContract.Presenter> presenterProvider,
      Provider<UserAdapter> userAdapterProvider,
      Provider<MainActivity> activityProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider fails
    // later, at injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert userAdapterProvider != null;
    this.userAdapterProvider = userAdapterProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<HistoryFragment> create(
      Provider<MainContract.Presenter> presenterProvider,
      Provider<UserAdapter> userAdapterProvider,
      Provider<MainActivity> activityProvider) {
    return new HistoryFragment_MembersInjector(
        presenterProvider, userAdapterProvider, activityProvider);
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // A null fragment is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.userAdapter = userAdapterProvider.get();
    instance.activity = activityProvider.get();
  }
}

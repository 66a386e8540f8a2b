/*
 * Sets DashboardPresenter's single injected field, dataStore, from its provider. getItemAdapter
 * and onItemsChanged read that field, so injection has to happen before either is called. A null
 * instance causes a NullPointerException.
 */
package com.telrorio.bca.ui.presenter.firmware;

import com.telrorio.bca.util.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DashboardPresenterMembersInjector implements MembersInjector<DashboardPresenter> {
  private final Provider<AppSettings> dataStoreProvider;

  public DashboardPresenterMembersInjector(Provider<AppSettings> dataStoreProvider) {  
    assert dataStoreProvider != null;
    this.dataStoreProvider = dataStoreProvider;
  }

  public static MembersInjector<DashboardPresenter> create(Provider<AppSettings> dataStoreProvider) {  
    return new DashboardPresenterMembersInjector(dataStoreProvider);
  }

@Override
  public void injectMembers(DashboardPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dataStore = dataStoreProvider.get();
  }

}

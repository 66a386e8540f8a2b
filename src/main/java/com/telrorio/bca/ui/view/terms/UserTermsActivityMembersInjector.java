package com.telrorio.bca.ui.view.terms;

import a.b_2;

import com.telrorio.bca.ui.contract.ProgressContract;
import com.telrorio.bca.util.AppSettings;

import javax.a.a_2;

/**
 * Assigns presenter and preferenceStore on a UserTermsActivity from their providers.
 */
public final class UserTermsActivityMembersInjector implements b_2<UserTermsActivity> {
  private final a_2<ProgressContract.Presenter> presenterProvider;

  private final a_2<AppSettings> preferenceStoreProvider;

  public UserTermsActivityMembersInjector(
      a_2<ProgressContract.Presenter> presenterProvider,
      a_2<AppSettings> preferenceStoreProvider) {
    // These asserts only run when assertions are enabled. Otherwise, null providers pass
    // construction unchecked.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static b_2<UserTermsActivity> create(
      a_2<ProgressContract.Presenter> presenterProvider,
      a_2<AppSettings> preferenceStoreProvider) {
    return new UserTermsActivityMembersInjector(presenterProvider, preferenceStoreProvider);
  }

  @Override
  public void a(UserTermsActivity instance) {
    // A null instance is rejected before either provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.b();
    instance.preferenceStore = preferenceStoreProvider.b();
  }
}

/*
 * Fills UserTermsActivity's presenter and preferenceStore fields from two providers. create and
 * the constructor only store the providers. injectMembers asks each provider for a value at the
 * time it is called and writes it straight into the package-visible fields.
 */
package com.telrorio.bca.ui.view.terms;

import dagger.MembersInjector;

import com.telrorio.bca.ui.contract.ProgressContract;
import com.telrorio.bca.util.AppSettings;

import javax.inject.Provider;

public final class UserTermsActivityMembersInjector implements MembersInjector<UserTermsActivity> {
  private final Provider<ProgressContract.Presenter> presenterProvider;

  private final Provider<AppSettings> preferenceStoreProvider;

  public UserTermsActivityMembersInjector(
      Provider<ProgressContract.Presenter> presenterProvider,
      Provider<AppSettings> preferenceStoreProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored and
    // fails later, at get.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  public static MembersInjector<UserTermsActivity> create(
      Provider<ProgressContract.Presenter> presenterProvider,
      Provider<AppSettings> preferenceStoreProvider) {
    return new UserTermsActivityMembersInjector(presenterProvider, preferenceStoreProvider);
  }

  @Override
  public void injectMembers(UserTermsActivity instance) {
    // A null activity is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.preferenceStore = preferenceStoreProvider.get();
  }
}

/*
 * Fills UserLocationPermissionActivity's package-private presenter and appSettings from two
 * providers. Each injectMembers call with a non-null activity takes a fresh value from each
 * provider's get().
 */
package com.telrorio.bca.ui.view.permissions;

import dagger.MembersInjector;

import com.telrorio.bca.ui.contract.ConfirmContract;
import com.telrorio.bca.util.AppSettings;

import javax.inject.Provider;

public final class UserLocationPermissionActivityMembersInjector
    implements MembersInjector<UserLocationPermissionActivity> {
  /**
   * Fixed to true, so neither constructor check throws. Null providers are stored as given and
   * only fail when injectMembers calls get() on them.
   */
  private static final boolean assertionsOff;
  private final Provider<ConfirmContract.Presenter> presenterProvider;
  private final Provider<AppSettings> appSettingsProvider;

  static {
    assertionsOff = true;
  }

  public UserLocationPermissionActivityMembersInjector(
      Provider<ConfirmContract.Presenter> presenterProvider, Provider<AppSettings> appSettingsProvider) {
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
    if (!assertionsOff && appSettingsProvider == null) {
      throw new AssertionError();
    }
    this.appSettingsProvider = appSettingsProvider;
  }

  public static MembersInjector<UserLocationPermissionActivity> create(
      Provider<ConfirmContract.Presenter> presenterProvider, Provider<AppSettings> appSettingsProvider) {
    return new UserLocationPermissionActivityMembersInjector(presenterProvider, appSettingsProvider);
  }

  @Override
  public void injectMembers(UserLocationPermissionActivity instance) {
    // A null activity is rejected before either provider is asked for a value.
    if (instance != null) {
    } else {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.appSettings = appSettingsProvider.get();
  }
}

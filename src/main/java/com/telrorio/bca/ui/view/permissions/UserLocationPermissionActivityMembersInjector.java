package com.telrorio.bca.ui.view.permissions;

import a.b_2;

import com.telrorio.bca.ui.contract.ConfirmContract;
import com.telrorio.bca.util.AppSettings;

import javax.a.a_2;

/**
 * Sets the activity's presenter and appSettings fields. onCreate uses appSettings right after
 * calling inject, so injection has to complete first.
 */
public final class UserLocationPermissionActivityMembersInjector
    implements b_2<UserLocationPermissionActivity> {
  private static final boolean assertionsOff;
  private final a_2<ConfirmContract.Presenter> presenterProvider;
  private final a_2<AppSettings> appSettingsProvider;

  static {
    // Fixed to true, so the null checks in the constructor never throw.
    assertionsOff = true;
  }

  public UserLocationPermissionActivityMembersInjector(
      a_2<ConfirmContract.Presenter> presenterProvider, a_2<AppSettings> appSettingsProvider) {
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
    if (!assertionsOff && appSettingsProvider == null) {
      throw new AssertionError();
    }
    this.appSettingsProvider = appSettingsProvider;
  }

  public static b_2<UserLocationPermissionActivity> create(
      a_2<ConfirmContract.Presenter> presenterProvider, a_2<AppSettings> appSettingsProvider) {
    return new UserLocationPermissionActivityMembersInjector(presenterProvider, appSettingsProvider);
  }

  @Override
  public void a(UserLocationPermissionActivity instance) {
    // A null instance throws NullPointerException before either provider is used.
    if (instance != null) {
    } else {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets whatever its provider's b() returns at injection time.
    instance.presenter = presenterProvider.b();
    instance.appSettings = appSettingsProvider.b();
  }
}

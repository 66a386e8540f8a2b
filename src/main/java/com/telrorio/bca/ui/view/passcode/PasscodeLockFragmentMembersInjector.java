package com.telrorio.bca.ui.view.passcode;

import a.b_2;

import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;

import javax.a.a_2;

/**
 * Sets the fragment's package-private mainActivity and appSettings fields. This must run before
 * onCreate, which reads appSettings.
 */
public final class PasscodeLockFragmentMembersInjector
    implements b_2<PasscodeLockFragment> {
  private static final boolean assertionsOff;
  private final a_2<MainActivity> mainActivityProvider;
  private final a_2<AppSettings> appSettingsProvider;

  static {
    // Fixed to true, so the null checks in the constructor never throw.
    assertionsOff = true;
  }

  public PasscodeLockFragmentMembersInjector(
      a_2<MainActivity> mainActivityProvider, a_2<AppSettings> appSettingsProvider) {
    if (!assertionsOff && mainActivityProvider == null) {
      throw new AssertionError();
    }
    this.mainActivityProvider = mainActivityProvider;
    if (!assertionsOff && appSettingsProvider == null) {
      throw new AssertionError();
    }
    this.appSettingsProvider = appSettingsProvider;
  }

  public static b_2<PasscodeLockFragment> create(
      a_2<MainActivity> mainActivityProvider, a_2<AppSettings> appSettingsProvider) {
    return new PasscodeLockFragmentMembersInjector(mainActivityProvider, appSettingsProvider);
  }

  @Override
  public void a(PasscodeLockFragment instance) {
    // A null instance throws NullPointerException before either provider is used.
    if (instance != null) {
    } else {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets whatever its provider's b() returns at injection time.
    instance.mainActivity = mainActivityProvider.b();
    instance.appSettings = appSettingsProvider.b();
  }
}

/*
 * Copies a MainActivity and an AppSettings from two providers into PasscodeLockFragment's
 * package-private fields. It has to run before the fragment's onCreate, which reads appSettings at
 * once; PasscodeLockFragmentFactory runs it right after construction.
 */
package com.telrorio.bca.ui.view.passcode;

import dagger.MembersInjector;

import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;

import javax.inject.Provider;

public final class PasscodeLockFragmentMembersInjector
    implements MembersInjector<PasscodeLockFragment> {
  /**
   * Fixed to true, so neither constructor check throws. Null providers are stored as given and
   * only fail when injectMembers calls get() on them.
   */
  private static final boolean assertionsOff;
  private final Provider<MainActivity> mainActivityProvider;
  private final Provider<AppSettings> appSettingsProvider;

  static {
    assertionsOff = true;
  }

  public PasscodeLockFragmentMembersInjector(
      Provider<MainActivity> mainActivityProvider, Provider<AppSettings> appSettingsProvider) {
    if (!assertionsOff && mainActivityProvider == null) {
      throw new AssertionError();
    }
    this.mainActivityProvider = mainActivityProvider;
    if (!assertionsOff && appSettingsProvider == null) {
      throw new AssertionError();
    }
    this.appSettingsProvider = appSettingsProvider;
  }

  public static MembersInjector<PasscodeLockFragment> create(
      Provider<MainActivity> mainActivityProvider, Provider<AppSettings> appSettingsProvider) {
    return new PasscodeLockFragmentMembersInjector(mainActivityProvider, appSettingsProvider);
  }

  @Override
  public void injectMembers(PasscodeLockFragment instance) {
    // A null fragment is rejected with a NullPointerException before either provider is asked for
    // a value.
    if (instance != null) {
    } else {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field gets whatever its provider's get() returns at injection time.
    instance.mainActivity = mainActivityProvider.get();
    instance.appSettings = appSettingsProvider.get();
  }
}

/*
 * Dagger members injector for DataBackupFragment. It holds one provider for the MainActivity and
 * one for AppSettings, and each injectMembers call asks both providers for a value and assigns
 * them to the fragment's package-private activity and prefs fields. A null fragment raises
 * NullPointerException. The constructor's null checks never fire because assertionsOff is fixed to
 * true.
 */
package com.telrorio.bca.ui.view.backup;

import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DataBackupFragment_MembersInjector implements MembersInjector<DataBackupFragment> {
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private final Provider<MainActivity> activityProvider;
  private final Provider<AppSettings> prefsProvider;

  public DataBackupFragment_MembersInjector(
      Provider<MainActivity> activityProvider, Provider<AppSettings> prefsProvider) {
    if (!assertionsOff && activityProvider == null) {
      throw new AssertionError();
    }
    this.activityProvider = activityProvider;
    if (!assertionsOff && prefsProvider == null) {
      throw new AssertionError();
    }
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<DataBackupFragment> create(
      Provider<MainActivity> activityProvider, Provider<AppSettings> prefsProvider) {
    return new DataBackupFragment_MembersInjector(activityProvider, prefsProvider);
  }

  @Override
  public void injectMembers(DataBackupFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are queried on every call, so whether instances are shared between fragments
    // depends on how they are bound.
    instance.activity = activityProvider.get();
    instance.prefs = prefsProvider.get();
  }
}

/*
 * Assigns the KeyValueStore and AppSettings fields of a FingerprintDialogFragment from two
 * providers, fetching a value from each on every injectMembers call. The fragment reads both
 * fields in onCreateView, so this injection has to run before its view is created, as
 * FingerprintDialogFragmentFactory does right after construction.
 */
package com.telrorio.bca.ui.view.passcode;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.lifecycle.KeyValueStore;

public final class FingerprintDialogFragmentMembersInjector
    implements MembersInjector<FingerprintDialogFragment> {
  /**
   * Always true, so neither constructor check can throw, even for a null provider.
   */
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private final Provider<KeyValueStore> keyValueStoreProvider;

  private final Provider<AppSettings> lockManagerProvider;

  public FingerprintDialogFragmentMembersInjector(
      Provider<KeyValueStore> keyValueStoreProvider, Provider<AppSettings> lockManagerProvider) {
    if (!assertionsOff && keyValueStoreProvider == null) {
      throw new AssertionError();
    }
    this.keyValueStoreProvider = keyValueStoreProvider;
    if (!assertionsOff && lockManagerProvider == null) {
      throw new AssertionError();
    }
    this.lockManagerProvider = lockManagerProvider;
  }

  public static MembersInjector<FingerprintDialogFragment> create(
      Provider<KeyValueStore> keyValueStoreProvider, Provider<AppSettings> lockManagerProvider) {
    return new FingerprintDialogFragmentMembersInjector(keyValueStoreProvider, lockManagerProvider);
  }

  @Override
  public void injectMembers(FingerprintDialogFragment instance) {
    // A null fragment is rejected with a NullPointerException before either provider is asked for
    // a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.keyValueStore = keyValueStoreProvider.get();
    instance.lockManager = lockManagerProvider.get();
  }
}

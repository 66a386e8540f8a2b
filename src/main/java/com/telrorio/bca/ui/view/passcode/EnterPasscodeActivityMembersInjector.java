/*
 * Fills the dependency fields of an EnterPasscodeActivity from six providers given at
 * construction, one provider per field. create builds the injector, and injectMembers must then be
 * called with a non-null activity. Each call pulls a fresh value from every provider and assigns
 * it straight into the activity's package-visible fields. The providers are held for the
 * injector's lifetime and are not resolved until injection.
 */
package com.telrorio.bca.ui.view.passcode;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;
import com.telrorio.bca.util.lifecycle.KeyValueStore;
import com.telrorio.bca.util.lifecycle.PasscodeLockMonitor;

public final class EnterPasscodeActivityMembersInjector implements MembersInjector<EnterPasscodeActivity> {
  /**
   * Set to true once in the static block, so every !assertionsOff guard below is false and the
   * constructor accepts null providers without error. A null provider would only show up as a
   * NullPointerException when injectMembers calls get() on it.
   */
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private final Provider<PasscodeLockMonitor> passcodeStoreProvider;

  private final Provider<KeyValueStore> keyValueStoreProvider;

  private final Provider<FingerprintDialogFragment> dialogProvider;

  private final Provider<AppSettings> lockManagerProvider;

  private final Provider<ActivityNavigator> passcodeValidatorProvider;

  private final Provider<WellnessManager2> wellnessManagerProvider;

  /**
   * Keeps the providers in argument order. Each parameter has a distinct type, so a swapped
   * argument in a call is rejected at compile time.
   */
  public EnterPasscodeActivityMembersInjector(
      Provider<PasscodeLockMonitor> passcodeStoreProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<FingerprintDialogFragment> dialogProvider,
      Provider<AppSettings> lockManagerProvider,
      Provider<ActivityNavigator> passcodeValidatorProvider,
      Provider<WellnessManager2> wellnessManagerProvider) {
    if (!assertionsOff && passcodeStoreProvider == null) {
      throw new AssertionError();
    }
    this.passcodeStoreProvider = passcodeStoreProvider;
    if (!assertionsOff && keyValueStoreProvider == null) {
      throw new AssertionError();
    }
    this.keyValueStoreProvider = keyValueStoreProvider;
    if (!assertionsOff && dialogProvider == null) {
      throw new AssertionError();
    }
    this.dialogProvider = dialogProvider;
    if (!assertionsOff && lockManagerProvider == null) {
      throw new AssertionError();
    }
    this.lockManagerProvider = lockManagerProvider;
    if (!assertionsOff && passcodeValidatorProvider == null) {
      throw new AssertionError();
    }
    this.passcodeValidatorProvider = passcodeValidatorProvider;
    if (!assertionsOff && wellnessManagerProvider == null) {
      throw new AssertionError();
    }
    this.wellnessManagerProvider = wellnessManagerProvider;
  }

  /**
   * Static entry point that only forwards to the constructor and returns the injector typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<EnterPasscodeActivity> create(
      Provider<PasscodeLockMonitor> passcodeStoreProvider,
      Provider<KeyValueStore> keyValueStoreProvider,
      Provider<FingerprintDialogFragment> dialogProvider,
      Provider<AppSettings> lockManagerProvider,
      Provider<ActivityNavigator> passcodeValidatorProvider,
      Provider<WellnessManager2> wellnessManagerProvider) {
    return new EnterPasscodeActivityMembersInjector(
        passcodeStoreProvider,
        keyValueStoreProvider,
        dialogProvider,
        lockManagerProvider,
        passcodeValidatorProvider,
        wellnessManagerProvider);
  }

  @Override
  public void injectMembers(EnterPasscodeActivity instance) {
    // Rejects a null target before any provider is touched, so no provider value is created for a
    // failed injection.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Provider names do not match the fields they feed. By type: lockStateStore gets
    // PasscodeLockMonitor, fingerprintAuthenticator gets KeyValueStore, fingerprintDialog gets
    // FingerprintDialogFragment, securityPreferences gets AppSettings, navigator gets
    // ActivityNavigator, and wellnessManager gets WellnessManager2. Every injection calls
    // get() again.
    instance.lockStateStore = passcodeStoreProvider.get();
    instance.fingerprintAuthenticator = keyValueStoreProvider.get();
    instance.fingerprintDialog = dialogProvider.get();
    instance.securityPreferences = lockManagerProvider.get();
    instance.navigator = passcodeValidatorProvider.get();
    instance.wellnessManager = wellnessManagerProvider.get();
  }
}

/*
 * Builds FingerprintDialogFragment instances for the dependency graph. Each get() or
 * createInstance() call constructs a new fragment and runs the stored members injector on it
 * before returning it, so the fragment's injected fields are filled before any caller sees it.
 */
package com.telrorio.bca.ui.view.passcode;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class FingerprintDialogFragmentFactory implements Factory {
  /**
   * Always true, so the null check in the constructor never throws.
   */
  private static final boolean assertionsOff;

  private final MembersInjector<FingerprintDialogFragment> membersInjector;

  static {
    assertionsOff = true;
  }

  @Override
  public Object get() {
    return createInstance();
  }

  public FingerprintDialogFragmentFactory(MembersInjector<FingerprintDialogFragment> membersInjector) {
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  public FingerprintDialogFragment createInstance() {
    return MembersInjectors.injectMembers(
        membersInjector, new FingerprintDialogFragment());
  }

  public static Factory<FingerprintDialogFragment> create(
      MembersInjector<FingerprintDialogFragment> membersInjector) {
    return new FingerprintDialogFragmentFactory(membersInjector);
  }
}

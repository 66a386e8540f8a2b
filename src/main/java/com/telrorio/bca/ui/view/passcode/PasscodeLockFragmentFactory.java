/*
 * Supplies PasscodeLockFragment instances through Dagger's Factory interface, so each one has
 * mainActivity and appSettings set before onCreate runs.
 */
package com.telrorio.bca.ui.view.passcode;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Every call to get() or createFragment() builds a new PasscodeLockFragment and hands it, with
 * membersInjector, to MembersInjectors.injectMembers.
 */
public final class PasscodeLockFragmentFactory implements Factory {
  /**
   * Fixed to true in the static block, so the constructor's null check never throws and a null
   * injector is kept as given.
   */
  private static final boolean assertionsOff;
  private final MembersInjector<PasscodeLockFragment> membersInjector;

  static {
    assertionsOff = true;
  }

  public PasscodeLockFragmentFactory(MembersInjector<PasscodeLockFragment> membersInjector) {
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  public PasscodeLockFragment createFragment() {
    return MembersInjectors.injectMembers(membersInjector, new PasscodeLockFragment());
  }

  @Override
  public Object get() {
    return createFragment();
  }

  public static Factory<PasscodeLockFragment> create(MembersInjector<PasscodeLockFragment> membersInjector) {
    return new PasscodeLockFragmentFactory(membersInjector);
  }
}

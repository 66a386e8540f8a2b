package com.telrorio.bca.ui.view.passcode;

import a.a.c_2;
import a.b_2;

/**
 * Every call to b() or createFragment() builds a new PasscodeLockFragment and hands it, with
 * membersInjector, to a.a.d_2.a.
 */
public final class PasscodeLockFragmentFactory implements c_2 {
  private static final boolean assertionsOff;
  private final b_2<PasscodeLockFragment> membersInjector;

  static {
    // Fixed to true, so the AssertionError branch below is never taken and a null injector is
    // accepted.
    assertionsOff = true;
  }

  public PasscodeLockFragmentFactory(b_2<PasscodeLockFragment> membersInjector) {
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  public PasscodeLockFragment createFragment() {
    return a.a.d_2.a(membersInjector, new PasscodeLockFragment());
  }

  @Override
  public Object b() {
    return createFragment();
  }

  public static c_2<PasscodeLockFragment> create(b_2<PasscodeLockFragment> membersInjector) {
    return new PasscodeLockFragmentFactory(membersInjector);
  }
}

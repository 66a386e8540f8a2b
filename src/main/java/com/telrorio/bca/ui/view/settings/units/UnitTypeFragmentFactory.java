/*
 * Supplies new UnitTypeFragment objects: get() constructs one, lets the stored members injector
 * fill its fields and returns it, so each call produces a separate injected fragment.
 */
package com.telrorio.bca.ui.view.settings.units;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UnitTypeFragmentFactory implements Factory<UnitTypeFragment> {
  private static final boolean ASSERTIONS_OFF = true;
  
  private final MembersInjector<UnitTypeFragment> injector;

  public UnitTypeFragmentFactory(MembersInjector<UnitTypeFragment> injector) {
    // ASSERTIONS_OFF is true, so this never throws.
    if (!ASSERTIONS_OFF && injector == null) {
      throw new AssertionError();
    }
    
    this.injector = injector;
  }
  
  @Override
  public UnitTypeFragment get() {
    return MembersInjectors.injectMembers(
        injector, new UnitTypeFragment());
  }
  
  public static Factory<UnitTypeFragment> create(
          MembersInjector<UnitTypeFragment> injector) {
    return new UnitTypeFragmentFactory(injector);
  }
}

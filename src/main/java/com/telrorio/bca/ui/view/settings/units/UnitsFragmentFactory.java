/*
 * Supplies new UnitsFragment objects: get() constructs one with the no-argument constructor, runs
 * the stored members injector on it and returns it, giving a separate injected fragment per call.
 */
package com.telrorio.bca.ui.view.settings.units;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class UnitsFragmentFactory implements Factory<UnitsFragment> {
  private static final boolean ASSERTIONS_OFF = true;
  
  private final MembersInjector<UnitsFragment> injector;

  public UnitsFragmentFactory(MembersInjector<UnitsFragment> injector) {
    // ASSERTIONS_OFF is true, so this never throws.
    if (!ASSERTIONS_OFF && injector == null) {
      throw new AssertionError();
    }
    
    this.injector = injector;
  }
  
  @Override
  public UnitsFragment get() {
    return MembersInjectors.injectMembers(
        injector, new UnitsFragment());
  }
  
  public static Factory<UnitsFragment> create(
          MembersInjector<UnitsFragment> injector) {
    return new UnitsFragmentFactory(injector);
  }
}

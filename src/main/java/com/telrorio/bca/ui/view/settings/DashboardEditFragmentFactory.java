/*
 * Supplies new DashboardEditFragment objects to the dependency graph: get() builds one with the
 * no-argument constructor, runs the stored members injector on it and returns it, so each call
 * yields a separate injected fragment.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class DashboardEditFragmentFactory implements Factory<DashboardEditFragment> {
  private static final boolean ASSERTIONS_OFF = true;
  
  private final MembersInjector<DashboardEditFragment> membersInjector;

  public DashboardEditFragmentFactory(MembersInjector<DashboardEditFragment> membersInjector) {
    // ASSERTIONS_OFF is true, so this check never throws and a null injector is stored as given.
    if (!ASSERTIONS_OFF && membersInjector == null) {
      throw new AssertionError();
    }
    
    this.membersInjector = membersInjector;
  }
  
  @Override
  public DashboardEditFragment get() {
    return MembersInjectors.injectMembers(
        membersInjector, new DashboardEditFragment());
  }
  
  public static Factory<DashboardEditFragment> create(
          MembersInjector<DashboardEditFragment> membersInjector) {
    return new DashboardEditFragmentFactory(membersInjector);
  }
}

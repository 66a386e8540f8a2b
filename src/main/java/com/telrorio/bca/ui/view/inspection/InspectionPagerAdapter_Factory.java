/*
 * Builds an InspectionPagerAdapter in two steps. get constructs one from the provided
 * FragmentManager, then runs the members injector on it so that its InspectorPager field is set
 * before it is returned.
 */
package com.telrorio.bca.ui.view.inspection;

import android.support.v4.app.FragmentManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class InspectionPagerAdapter_Factory implements Factory<InspectionPagerAdapter> {

  private final MembersInjector<InspectionPagerAdapter>
      membersInjector;
  private final Provider<FragmentManager> fragmentManagerProvider;

  public InspectionPagerAdapter_Factory(
      MembersInjector<InspectionPagerAdapter> membersInjector,
      Provider<FragmentManager> fragmentManagerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert fragmentManagerProvider != null;
    this.fragmentManagerProvider = fragmentManagerProvider;
  }

  @Override
  public InspectionPagerAdapter get() {
    // Each get asks the FragmentManager provider again and builds a new adapter. The injector has
    // to run after the constructor because the constructor takes only the FragmentManager.
    return MembersInjectors.injectMembers(
        membersInjector, new InspectionPagerAdapter(fragmentManagerProvider.get()));
  }

  public static Factory<InspectionPagerAdapter> create(
      MembersInjector<InspectionPagerAdapter> membersInjector,
      Provider<FragmentManager> fragmentManagerProvider) {
    return new InspectionPagerAdapter_Factory(membersInjector, fragmentManagerProvider);
  }
}

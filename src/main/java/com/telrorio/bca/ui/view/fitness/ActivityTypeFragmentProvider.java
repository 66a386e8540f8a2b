/*
 * Dagger factory that builds a new ActivityTypeFragment on each get and runs the members injector
 * on it before returning it, so activity and activitySettings are set before the fragment's
 * onCreate reads them.
 */
package com.telrorio.bca.ui.view.fitness;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ActivityTypeFragmentProvider implements Factory<ActivityTypeFragment> {
  private final MembersInjector<ActivityTypeFragment> membersInjector;

  public ActivityTypeFragmentProvider(MembersInjector<ActivityTypeFragment> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ActivityTypeFragment get() {
    return MembersInjectors.injectMembers(membersInjector, new ActivityTypeFragment());
  }

  public static Factory<ActivityTypeFragment> create(MembersInjector<ActivityTypeFragment> membersInjector) {
    return new ActivityTypeFragmentProvider(membersInjector);
  }
}

/*
 * Dagger factory for InspectionPresenter; every get() creates a new presenter and runs the members
 * injector on it, so no instance is shared between calls.
 */
package com.telrorio.bca.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class InspectionPresenterFactory implements Factory<InspectionPresenter> {
  /**
   * Read once at class load; with assertions disabled the constructor's null check never throws
   * and a null injector is stored.
   */
  private static final boolean assertionsOff = !InspectionPresenterFactory.class.desiredAssertionStatus();
  private final MembersInjector<InspectionPresenter> membersInjector;

  public InspectionPresenterFactory(MembersInjector<InspectionPresenter> membersInjector) {
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  @Override
  public InspectionPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new InspectionPresenter());
  }

  public static Factory<InspectionPresenter> create(MembersInjector<InspectionPresenter> membersInjector) {
    return new InspectionPresenterFactory(membersInjector);
  }
}

/*
 * Dagger factory that, despite its name, produces ProfilePresenter instances: each get() builds a
 * new one and runs the members injector on it before returning.
 */
package com.telrorio.bca.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ExercisePresenterFactory implements Factory<ProfilePresenter> {
  /**
   * Cached at class load; when assertions are disabled the null check in the constructor is
   * skipped and a null injector is stored.
   */
  private static final boolean assertionsOff = !ExercisePresenterFactory.class.desiredAssertionStatus();
  private final MembersInjector<ProfilePresenter> membersInjector;

  public ExercisePresenterFactory(MembersInjector<ProfilePresenter> membersInjector) {
    if (!assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
  }

  @Override
  public ProfilePresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new ProfilePresenter());
  }

  public static Factory<ProfilePresenter> create(MembersInjector<ProfilePresenter> membersInjector) {
    return new ExercisePresenterFactory(membersInjector);
  }
}

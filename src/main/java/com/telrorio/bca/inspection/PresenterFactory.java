package com.telrorio.bca.inspection;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

public final class PresenterFactory implements Factory {
  private static final boolean $assertionsOff;

  private final MembersInjector<BodyInspector> presenterProvider;

  static {
    $assertionsOff = true;
  }

  public PresenterFactory(MembersInjector<BodyInspector> presenterProvider) {
    if (!$assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  /**
   * Gives the same result as createPresenter, typed as Object.
   */
  @Override
  public Object get() {
    return createPresenter();
  }

  /**
   * Builds a new BodyInspector on every call and passes it with presenterProvider to
   * MembersInjectors.injectMembers.
   * Nothing is cached, so two calls never share an instance.
   */
  public BodyInspector createPresenter() {
    return MembersInjectors.injectMembers(presenterProvider, new BodyInspector());
  }

  public static Factory<BodyInspector> create(MembersInjector<BodyInspector> presenterProvider) {
    return new PresenterFactory(presenterProvider);
  }
}

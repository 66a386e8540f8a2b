package com.telrorio.bca.inspection;

import a.a.c_2;
import a.a.d_2;
import a.b_2;

public final class PresenterFactory implements c_2 {
  private static final boolean $assertionsOff;

  private final b_2<BodyInspector> presenterProvider;

  static {
    $assertionsOff = true;
  }

  public PresenterFactory(b_2<BodyInspector> presenterProvider) {
    if (!$assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  /**
   * Gives the same result as createPresenter, typed as Object.
   */
  @Override
  public Object b() {
    return createPresenter();
  }

  /**
   * Builds a new BodyInspector on every call and passes it with presenterProvider to d_2.a.
   * Nothing is cached, so two calls never share an instance.
   */
  public BodyInspector createPresenter() {
    return d_2.a(presenterProvider, new BodyInspector());
  }

  public static c_2<BodyInspector> create(b_2<BodyInspector> presenterProvider) {
    return new PresenterFactory(presenterProvider);
  }
}

package com.telrorio.bca.ui.presenter.firmware;

import a.b_2;
import a.a.c_2;
import a.a.d_2;

/**
 * Each b() or createInstance() call builds a new FirmwareUpdatePresenter and returns d_2.a applied
 * to membersInjector and it.
 */
public final class FirmwarePresenterProvider implements c_2<FirmwareUpdatePresenter> {
  private final b_2<FirmwareUpdatePresenter> membersInjector;

  @Override public FirmwareUpdatePresenter b() {
    return createInstance();
  }

  public FirmwarePresenterProvider(b_2<FirmwareUpdatePresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public FirmwareUpdatePresenter createInstance() {
    return d_2.a(membersInjector, new FirmwareUpdatePresenter());
  }

  public static c_2<FirmwareUpdatePresenter> create(b_2<FirmwareUpdatePresenter> membersInjector) {
    return new FirmwarePresenterProvider(membersInjector);
  }
}

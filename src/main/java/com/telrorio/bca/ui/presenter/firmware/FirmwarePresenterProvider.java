/*
 * Supplies FirmwareUpdatePresenter instances for Dagger. get() forwards to createInstance, which
 * builds the presenter through its package-private constructor and runs the members injector on it
 * before returning it.
 */
package com.telrorio.bca.ui.presenter.firmware;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Each get() or createInstance() call builds a new FirmwareUpdatePresenter and returns
 * MembersInjectors.injectMembers applied to membersInjector and it.
 */
public final class FirmwarePresenterProvider implements Factory<FirmwareUpdatePresenter> {
  private final MembersInjector<FirmwareUpdatePresenter> membersInjector;

  @Override public FirmwareUpdatePresenter get() {
    return createInstance();
  }

  public FirmwarePresenterProvider(MembersInjector<FirmwareUpdatePresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public FirmwareUpdatePresenter createInstance() {
    // This works only from the presenter's own package, because its constructor is
    // package-private.
    return MembersInjectors.injectMembers(membersInjector, new FirmwareUpdatePresenter());
  }

  public static Factory<FirmwareUpdatePresenter> create(MembersInjector<FirmwareUpdatePresenter> membersInjector) {
    return new FirmwarePresenterProvider(membersInjector);
  }
}

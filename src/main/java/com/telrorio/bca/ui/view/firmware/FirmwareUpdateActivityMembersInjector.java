/*
 * Fills an activity's presenter field from a Dagger Provider. create simply wraps the constructor.
 * injectMembers asks the provider for a value on each call, so whether activities share one
 * presenter depends on how the provider is scoped.
 */
package com.telrorio.bca.ui.view.firmware;

import dagger.MembersInjector;

import javax.inject.Provider;

import com.telrorio.bca.ui.contract.PagerContract;

/**
 * The members injector of the Firmware Update Activity.
 */
@SuppressWarnings("all")
public final class FirmwareUpdateActivityMembersInjector
        implements MembersInjector<FirmwareUpdateActivity> {

  private final Provider<PagerContract.Presenter> presenterProvider;

    public FirmwareUpdateActivityMembersInjector(
          Provider<PagerContract.Presenter> presenterProvider) {
    // The assert only runs when assertions are enabled. Otherwise a null provider is accepted and
    // fails later, at injectMembers.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

    public static MembersInjector<FirmwareUpdateActivity> create(
          Provider<PagerContract.Presenter> presenterProvider) {
    return new FirmwareUpdateActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(FirmwareUpdateActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the field directly, so presenter must not be private in FirmwareUpdateActivity.
    instance.presenter = presenterProvider.get();
  }
}

package com.telrorio.bca.ui.presenter.firmware;

import a.b_2;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.view.firmware.FirmwareUpdateActivity;
import com.telrorio.bca.ui.view.firmware.FirmwarePagerAdapter;
import com.telrorio.bca.util.async.ActivityNavigator;

import javax.a.a_2;

/**
 * Assigns the presenter's package-private connectivityModule, utils, activity and pagerAdapter,
 * one provider each. onStart uses pagerAdapter, so a must run before it.
 */
public final class FirmwarePresenterMembersInjector implements b_2<FirmwareUpdatePresenter> {
  private final a_2<BcaBleModule> connectivityModuleProvider;

  private final a_2<ActivityNavigator> utilsProvider;

  private final a_2<FirmwareUpdateActivity> activityProvider;

  private final a_2<FirmwarePagerAdapter> pagerAdapterProvider;

  public FirmwarePresenterMembersInjector(
      a_2<BcaBleModule> connectivityModuleProvider,
      a_2<ActivityNavigator> utilsProvider,
      a_2<FirmwareUpdateActivity> activityProvider,
      a_2<FirmwarePagerAdapter> pagerAdapterProvider) {
    // These asserts run only when the JVM has assertions enabled.
    assert connectivityModuleProvider != null;
    this.connectivityModuleProvider = connectivityModuleProvider;
    assert utilsProvider != null;
    this.utilsProvider = utilsProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert pagerAdapterProvider != null;
    this.pagerAdapterProvider = pagerAdapterProvider;
  }

  public static b_2<FirmwareUpdatePresenter> create(
      a_2<BcaBleModule> connectivityModuleProvider,
      a_2<ActivityNavigator> utilsProvider,
      a_2<FirmwareUpdateActivity> activityProvider,
      a_2<FirmwarePagerAdapter> pagerAdapterProvider) {
    return new FirmwarePresenterMembersInjector(
        connectivityModuleProvider, utilsProvider, activityProvider, pagerAdapterProvider);
  }

  @Override
  public void a(FirmwareUpdatePresenter instance) {
    // A null instance is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectivityModule = connectivityModuleProvider.b();
    instance.utils = utilsProvider.b();
    instance.activity = activityProvider.b();
    instance.pagerAdapter = pagerAdapterProvider.b();
  }
}

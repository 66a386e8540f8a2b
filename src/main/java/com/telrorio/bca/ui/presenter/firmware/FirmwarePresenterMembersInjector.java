/*
 * Holds one provider for each of the presenter's four injected fields and, on each injectMembers
 * call, pulls a value from every provider and writes it into the matching field of a
 * FirmwareUpdatePresenter. The static create method and the constructor take the providers in the
 * same order: connectivity module, navigator, activity, pager adapter.
 */
package com.telrorio.bca.ui.presenter.firmware;

import dagger.MembersInjector;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.view.firmware.FirmwareUpdateActivity;
import com.telrorio.bca.ui.view.firmware.FirmwarePagerAdapter;
import com.telrorio.bca.util.async.ActivityNavigator;

import javax.inject.Provider;

/**
 * Assigns the presenter's package-private connectivityModule, utils, activity and pagerAdapter,
 * one provider each. onStart uses pagerAdapter, so injectMembers must run before it.
 */
public final class FirmwarePresenterMembersInjector implements MembersInjector<FirmwareUpdatePresenter> {
  private final Provider<BcaBleModule> connectivityModuleProvider;

  private final Provider<ActivityNavigator> navigatorProvider;

  private final Provider<FirmwareUpdateActivity> activityProvider;

  private final Provider<FirmwarePagerAdapter> pagerAdapterProvider;

  public FirmwarePresenterMembersInjector(
      Provider<BcaBleModule> connectivityModuleProvider,
      Provider<ActivityNavigator> navigatorProvider,
      Provider<FirmwareUpdateActivity> activityProvider,
      Provider<FirmwarePagerAdapter> pagerAdapterProvider) {
    // These asserts only run when JVM assertions are enabled; without them a null provider is
    // stored and the fault shows up as a NullPointerException in injectMembers.
    assert connectivityModuleProvider != null;
    this.connectivityModuleProvider = connectivityModuleProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert pagerAdapterProvider != null;
    this.pagerAdapterProvider = pagerAdapterProvider;
  }

  public static MembersInjector<FirmwareUpdatePresenter> create(
      Provider<BcaBleModule> connectivityModuleProvider,
      Provider<ActivityNavigator> navigatorProvider,
      Provider<FirmwareUpdateActivity> activityProvider,
      Provider<FirmwarePagerAdapter> pagerAdapterProvider) {
    // create only forwards to the constructor; the four provider types differ, so a swapped
    // argument fails to compile rather than injecting the wrong field.
    return new FirmwarePresenterMembersInjector(
        connectivityModuleProvider, navigatorProvider, activityProvider, pagerAdapterProvider);
  }

  @Override
  public void injectMembers(FirmwareUpdatePresenter instance) {
    // A null target fails here with a clear message instead of at the first field assignment
    // below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per injectMembers call; whether the values are new or shared
    // objects is up to the providers passed in.
    instance.connectivityModule = connectivityModuleProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.activity = activityProvider.get();
    instance.pagerAdapter = pagerAdapterProvider.get();
  }
}

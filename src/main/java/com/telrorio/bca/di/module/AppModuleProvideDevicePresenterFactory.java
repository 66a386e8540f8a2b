/*
 * Resolves DeviceContract.Presenter for Dagger. It first obtains an AccountPresenter from its
 * provider, then passes it through AppModule.provideDevicePresenter, which returns it as the
 * interface.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.DeviceContract;
import com.telrorio.bca.ui.presenter.firmware.AccountPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModuleProvideDevicePresenterFactory
    implements Factory<DeviceContract.Presenter> {
  private final AppModule module;

  private final Provider<AccountPresenter> presenterProvider;

  public AppModuleProvideDevicePresenterFactory(
      AppModule module, Provider<AccountPresenter> presenterProvider) {
    assert module != null;
    this.module = module;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public DeviceContract.Presenter get() {
    // presenterProvider.get() runs on every call, so whether the presenter is shared or new each
    // time depends on that provider, not on this factory. A null result throws
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideDevicePresenter(presenterProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DeviceContract.Presenter> create(
      AppModule module, Provider<AccountPresenter> presenterProvider) {
    return new AppModuleProvideDevicePresenterFactory(module, presenterProvider);
  }
}

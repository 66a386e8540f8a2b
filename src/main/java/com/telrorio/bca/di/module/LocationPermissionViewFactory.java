/*
 * Hands Dagger the ConfirmView returned by UserLocationPermissionModule.provideLocationView() on
 * every get(), throwing NullPointerException with the non-@Nullable message when the result is
 * null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ConfirmContract.ConfirmView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LocationPermissionViewFactory implements Factory<ConfirmView> {
  private final UserLocationPermissionModule module;

  public LocationPermissionViewFactory(UserLocationPermissionModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ConfirmView get() {
    return Preconditions.checkNotNull(
        module.provideLocationView(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ConfirmView> create(UserLocationPermissionModule module) {
    return new LocationPermissionViewFactory(module);
  }
}

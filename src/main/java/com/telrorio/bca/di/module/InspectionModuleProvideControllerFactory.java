/*
 * Maps an InspectionPresenter to the MeasureController role. get takes a presenter from the stored
 * provider and passes it through InspectionModule.bindView, which returns it as is. Both inputs
 * are fixed at construction, and the result is checked for null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.presenter.InspectionPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InspectionModuleProvideControllerFactory implements Factory<MeasureContract.MeasureController> {
  private static final boolean assertionsOff;
  private final InspectionModule module;

  private final Provider<InspectionPresenter> presenterProvider;

  static {
    assertionsOff = true;
  }

  public InspectionModuleProvideControllerFactory(
      InspectionModule module, Provider<InspectionPresenter> presenterProvider) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
    if (!assertionsOff && presenterProvider == null) {
      throw new AssertionError();
    }
    this.presenterProvider = presenterProvider;
  }

  @Override
  public MeasureContract.MeasureController get() {
      // The controller comes from bindView, while bindController serves the Presenter factory.
      // Each call asks the provider again, since nothing is cached.
      return Preconditions.checkNotNull(
              module.bindView(presenterProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MeasureContract.MeasureController> create(
      InspectionModule module, Provider<InspectionPresenter> presenterProvider) {
    return new InspectionModuleProvideControllerFactory(module, presenterProvider);
  }
}

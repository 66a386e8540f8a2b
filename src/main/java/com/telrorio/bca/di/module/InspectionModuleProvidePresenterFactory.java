/*
 * Turns an InspectionPresenter into a MeasureContract.Presenter. get takes one from the stored
 * provider, passes it through InspectionModule.bindController, which returns it unchanged, and
 * then checks the result for null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.presenter.InspectionPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InspectionModuleProvidePresenterFactory implements Factory<MeasureContract.Presenter> {
  private static final boolean assertionsOff;
  private final InspectionModule module;

  private final Provider<InspectionPresenter> presenterProvider;

  static {
    assertionsOff = true;
  }

  public InspectionModuleProvidePresenterFactory(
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
  public MeasureContract.Presenter get() {
      // This pairs with the controller factory, which calls bindView on the same provider type. If
      // both factories share a provider that returns one instance, the controller and presenter
      // roles end up on one object.
      return Preconditions.checkNotNull(
              module.bindController(presenterProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MeasureContract.Presenter> create(
      InspectionModule module, Provider<InspectionPresenter> presenterProvider) {
    return new InspectionModuleProvidePresenterFactory(module, presenterProvider);
  }
}

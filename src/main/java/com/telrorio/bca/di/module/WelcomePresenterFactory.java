/*
 * Gives Dagger the ResultView from WelcomeModule.providePresenter(), which is the module's
 * activity itself, throwing NullPointerException with the non-@Nullable message when that activity
 * is null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ResultContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WelcomePresenterFactory implements Factory<ResultContract.ResultView> {
  private final WelcomeModule module;

  public WelcomePresenterFactory(WelcomeModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ResultContract.ResultView get() {
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ResultContract.ResultView> create(WelcomeModule module) {
    return new WelcomePresenterFactory(module);
  }
}

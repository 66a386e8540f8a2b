/*
 * Gives Dagger the ProgressView from TermsModule.providePresenter(), which returns the module's
 * activity, throwing NullPointerException when that activity is null.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ProgressContract.ProgressView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TermsViewFactory implements Factory<ProgressView> {
  private final TermsModule module;

  public TermsViewFactory(TermsModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public ProgressView get() {
    return Preconditions.checkNotNull(
        module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ProgressView> create(TermsModule module) {
    return new TermsViewFactory(module);
  }
}

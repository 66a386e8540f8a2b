/*
 * Builds the history pager adapter on demand. get takes a MainContract.Presenter from its provider
 * and hands it to HistoryModule.provideViewPagerAdapter. That method wraps the presenter in a
 * callback and creates a UserAdapter on the fragment's child fragment manager. A null adapter
 * throws NullPointerException.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.MainContract;
import com.telrorio.bca.ui.view.history.UserAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HistoryModuleProvideViewPagerAdapterFactory implements Factory<UserAdapter> {
  private static final boolean assertionsOff;
  private final HistoryModule module;

  private final Provider<MainContract.Presenter> presenterProvider;

  static {
    assertionsOff = true;
  }

  public HistoryModuleProvideViewPagerAdapterFactory(
      HistoryModule module, Provider<MainContract.Presenter> presenterProvider) {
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
  public UserAdapter get() {
      // Each call makes a new UserAdapter and a new callback wrapper, because neither the module
      // nor this factory keeps the previous ones.
      return Preconditions.checkNotNull(
              module.provideViewPagerAdapter(presenterProvider.get()),
              "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UserAdapter> create(
      HistoryModule module, Provider<MainContract.Presenter> presenterProvider) {
    return new HistoryModuleProvideViewPagerAdapterFactory(module, presenterProvider);
  }
}

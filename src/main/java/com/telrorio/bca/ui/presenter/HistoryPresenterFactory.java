/*
 * Dagger factory for HistoryPresenter: each get() constructs a fresh presenter and passes it
 * through the members injector, so the returned presenter already has its fields assigned.
 */
package com.telrorio.bca.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HistoryPresenterFactory implements Factory<HistoryPresenter> {
  private final MembersInjector<HistoryPresenter> membersInjector;

  public HistoryPresenterFactory(MembersInjector<HistoryPresenter> membersInjector) {
    // Active only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public HistoryPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new HistoryPresenter());
  }

  public static Factory<HistoryPresenter> create(MembersInjector<HistoryPresenter> membersInjector) {
    return new HistoryPresenterFactory(membersInjector);
  }
}

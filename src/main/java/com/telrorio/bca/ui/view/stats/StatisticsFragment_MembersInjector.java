/*
 * Fills the fragment's presenter field: each injectMembers call takes a RankDataLoader from the
 * provider and stores it, rejecting a null fragment with NullPointerException.
 */
package com.telrorio.bca.ui.view.stats;

import com.telrorio.bca.ui.presenter.RankDataLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsFragment_MembersInjector implements MembersInjector<StatisticsFragment> {
  private final Provider<RankDataLoader> presenterProvider;

  public StatisticsFragment_MembersInjector(Provider<RankDataLoader> presenterProvider) {
    // This check runs only when Java assertions are enabled.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<StatisticsFragment> create(
      Provider<RankDataLoader> presenterProvider) {
    return new StatisticsFragment_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(StatisticsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider decides whether repeated injections share one presenter or get new ones.
    instance.presenter = presenterProvider.get();
  }
}

/*
 * Dagger factory that creates a new AdvancedGuidePresenter on every get() call and fills its view
 * and navigator through the given members injector before returning it.
 */
package com.telrorio.bca.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AdvancedGuidePresenterFactory implements Factory<AdvancedGuidePresenter> {
  private final MembersInjector<AdvancedGuidePresenter> membersInjector;

  public AdvancedGuidePresenterFactory(MembersInjector<AdvancedGuidePresenter> membersInjector) {
    // Checked only when assertions are enabled; otherwise a null injector is kept.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public AdvancedGuidePresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new AdvancedGuidePresenter());
  }

  public static Factory<AdvancedGuidePresenter> create(MembersInjector<AdvancedGuidePresenter> membersInjector) {
    return new AdvancedGuidePresenterFactory(membersInjector);
  }
}

/*
 * Factory that builds a new TermsPresenter on each get with its four fields set by the
 * MembersInjector passed in; the latest-terms flag starts false on every new instance.
 */
package com.telrorio.bca.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TermsPresenterProvider implements Factory<TermsPresenter> {
  private final MembersInjector<TermsPresenter> membersInjector;

  public TermsPresenterProvider(MembersInjector<TermsPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public TermsPresenter get() {
    return MembersInjectors.injectMembers(membersInjector, new TermsPresenter());

  }

  public static Factory<TermsPresenter> create(MembersInjector<TermsPresenter> membersInjector) {
    return new TermsPresenterProvider(membersInjector);
  }

}

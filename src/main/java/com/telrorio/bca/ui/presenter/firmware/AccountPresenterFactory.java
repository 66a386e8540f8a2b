/*
 * Builds an AccountPresenter by calling its no-argument constructor and then running the members
 * injector over it. Each get therefore returns a new instance with its injected fields filled but
 * navigator still unset.
 */
package com.telrorio.bca.ui.presenter.firmware;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AccountPresenterFactory implements Factory<AccountPresenter> {
  private final MembersInjector<AccountPresenter> membersInjector;

  public AccountPresenterFactory(MembersInjector<AccountPresenter> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public AccountPresenter get() {  
    return MembersInjectors.injectMembers(membersInjector, new AccountPresenter());
  }

  public static Factory<AccountPresenter> create(MembersInjector<AccountPresenter> membersInjector) {  
    return new AccountPresenterFactory(membersInjector);
  }
}

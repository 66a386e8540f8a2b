/*
 * Factory that makes a new ConsentPresenter on each get call and fills its fields through the
 * MembersInjector passed in.
 */
package com.telrorio.bca.ui.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ConsentPresenterProvider implements Factory<ConsentPresenter> {
  private final MembersInjector<ConsentPresenter> membersInjector;

  public ConsentPresenterProvider(MembersInjector<ConsentPresenter> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public ConsentPresenter get() {
    // The constructor takes no arguments, so every dependency comes from the injector, and no
    // state is shared between calls.
    return MembersInjectors.injectMembers(membersInjector, new ConsentPresenter());

  }

  public static Factory<ConsentPresenter> create(MembersInjector<ConsentPresenter> membersInjector) {
    return new ConsentPresenterProvider(membersInjector);
  }

}

/*
 * Dagger factory that builds a new ReminderFragment on every get() call and runs the stored
 * members injector on it before returning it.
 */
package com.telrorio.bca.ui.view.notification;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ReminderFragmentFactory implements Factory<ReminderFragment> {
  private final MembersInjector<ReminderFragment> provider;

  public ReminderFragmentFactory(MembersInjector<ReminderFragment> provider) {
    // The assert runs only when assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public ReminderFragment get() {
    return MembersInjectors.injectMembers(provider, new ReminderFragment());
  }

  public static Factory<ReminderFragment> create(MembersInjector<ReminderFragment> provider) {
    return new ReminderFragmentFactory(provider);
  }
}

/*
 * Dagger factory that builds a new NotificationFrequencyFragment on every get() call and runs the
 * stored members injector on it before returning it.
 */
package com.telrorio.bca.ui.view.notification;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NotificationFrequencyFragmentFactory implements Factory<NotificationFrequencyFragment> {
  private final MembersInjector<NotificationFrequencyFragment> provider;

  public NotificationFrequencyFragmentFactory(MembersInjector<NotificationFrequencyFragment> provider) {
    // The assert runs only when the JVM has assertions enabled; otherwise a null injector is
    // accepted here.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public NotificationFrequencyFragment get() {
    return MembersInjectors.injectMembers(provider, new NotificationFrequencyFragment());
  }

  public static Factory<NotificationFrequencyFragment> create(MembersInjector<NotificationFrequencyFragment> provider) {
    return new NotificationFrequencyFragmentFactory(provider);
  }
}

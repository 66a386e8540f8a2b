/*
 * Dagger factory that builds a new NotificationSettingsFragment on every get() call and runs the
 * stored members injector on it before returning it.
 */
package com.telrorio.bca.ui.view.notification;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NotificationSettingsFragmentFactory implements Factory<NotificationSettingsFragment> {
  private final MembersInjector<NotificationSettingsFragment> provider;

  public NotificationSettingsFragmentFactory(MembersInjector<NotificationSettingsFragment> provider) {
    // The assert runs only when the JVM has assertions enabled; otherwise a null injector is
    // accepted here.
    assert provider != null;
    this.provider = provider;
  }

  @Override
  public NotificationSettingsFragment get() {
    return MembersInjectors.injectMembers(provider, new NotificationSettingsFragment());
  }

  public static Factory<NotificationSettingsFragment> create(MembersInjector<NotificationSettingsFragment> provider) {
    return new NotificationSettingsFragmentFactory(provider);
  }
}

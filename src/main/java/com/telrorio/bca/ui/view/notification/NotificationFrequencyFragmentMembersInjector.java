/*
 * Fills the single @Inject field, settings, of a NotificationFrequencyFragment from a provider,
 * asking the provider again on each injection. The field is assigned directly, so it must stay
 * non-private and in this package.
 */
package com.telrorio.bca.ui.view.notification;

import com.telrorio.bca.util.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotificationFrequencyFragmentMembersInjector
    implements MembersInjector<NotificationFrequencyFragment> {
  private final Provider<AppSettings> settingsProvider;

  public NotificationFrequencyFragmentMembersInjector(Provider<AppSettings> settingsProvider) {
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<NotificationFrequencyFragment> create(
      Provider<AppSettings> settingsProvider) {
    return new NotificationFrequencyFragmentMembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(NotificationFrequencyFragment instance) {
    // A null fragment fails at once with a NullPointerException, before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.settings = settingsProvider.get();
  }
}

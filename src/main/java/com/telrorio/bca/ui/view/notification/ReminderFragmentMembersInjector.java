/*
 * Fills the four @Inject fields of a ReminderFragment, one per provider, asking each provider
 * again on every injection. The field names differ from the provider names: frequencyMode takes
 * the NotificationFrequencyFragment, preferences takes the AppSettings and scheduler takes the
 * AlarmScheduler.
 */
package com.telrorio.bca.ui.view.notification;

import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.reminder.AlarmScheduler;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ReminderFragmentMembersInjector implements MembersInjector<ReminderFragment> {
  private final Provider<MainActivity> activityProvider;

  private final Provider<NotificationFrequencyFragment> frequencyProvider;

  private final Provider<AppSettings> settingsProvider;

  private final Provider<AlarmScheduler> reminderSchedulerProvider;

  public ReminderFragmentMembersInjector(
      Provider<MainActivity> activityProvider,
      Provider<NotificationFrequencyFragment> frequencyProvider,
      Provider<AppSettings> settingsProvider,
      Provider<AlarmScheduler> reminderSchedulerProvider) {
    // Each assert checks a provider only when assertions are enabled; create and the constructor
    // take the providers in the same order.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert frequencyProvider != null;
    this.frequencyProvider = frequencyProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert reminderSchedulerProvider != null;
    this.reminderSchedulerProvider = reminderSchedulerProvider;
  }

  public static MembersInjector<ReminderFragment> create(
      Provider<MainActivity> activityProvider,
      Provider<NotificationFrequencyFragment> frequencyProvider,
      Provider<AppSettings> settingsProvider,
      Provider<AlarmScheduler> reminderSchedulerProvider) {
    return new ReminderFragmentMembersInjector(
        activityProvider, frequencyProvider, settingsProvider, reminderSchedulerProvider);
  }

  @Override
  public void injectMembers(ReminderFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so they must stay non-private and in this package.
    instance.activity = activityProvider.get();
    // When the provider is backed by NotificationFrequencyFragmentFactory, each injection builds a
    // new, already injected frequency fragment.
    instance.frequencyMode = frequencyProvider.get();
    instance.preferences = settingsProvider.get();
    instance.scheduler = reminderSchedulerProvider.get();
  }
}

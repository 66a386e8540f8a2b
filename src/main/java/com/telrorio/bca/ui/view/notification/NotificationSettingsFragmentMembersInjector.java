/*
 * Fills the four @Inject fields of a NotificationSettingsFragment, one per provider, asking each
 * provider again on every injection. The fragment's onCreate reads activity and its click handler
 * uses navigator, so this injection must run before the fragment is created by the framework
 * lifecycle.
 */
package com.telrorio.bca.ui.view.notification;

import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotificationSettingsFragmentMembersInjector
    implements MembersInjector<NotificationSettingsFragment> {
  private final Provider<MainActivity> activityProvider;

  private final Provider<BaseFragment> navigatorProvider;

  private final Provider<AppSettings> settingsProvider;

  private final Provider<WellnessManager2> wellnessManagerProvider;

  public NotificationSettingsFragmentMembersInjector(
      Provider<MainActivity> activityProvider,
      Provider<BaseFragment> navigatorProvider,
      Provider<AppSettings> settingsProvider,
      Provider<WellnessManager2> wellnessManagerProvider) {
    // Each assert checks a provider only when assertions are enabled; create and the constructor
    // take the providers in the same order as the fields they fill.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert wellnessManagerProvider != null;
    this.wellnessManagerProvider = wellnessManagerProvider;
  }

  public static MembersInjector<NotificationSettingsFragment> create(
      Provider<MainActivity> activityProvider,
      Provider<BaseFragment> navigatorProvider,
      Provider<AppSettings> settingsProvider,
      Provider<WellnessManager2> wellnessManagerProvider) {
    return new NotificationSettingsFragmentMembersInjector(
        activityProvider, navigatorProvider, settingsProvider, wellnessManagerProvider);
  }

  @Override
  public void injectMembers(NotificationSettingsFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written directly, so they must stay non-private and in this package.
    instance.activity = activityProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.settings = settingsProvider.get();
    instance.wellnessManager = wellnessManagerProvider.get();
  }
}

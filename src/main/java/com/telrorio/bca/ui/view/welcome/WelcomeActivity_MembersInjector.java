/*
 * Dagger members injector for WelcomeActivity. It holds a presenter provider and a settings
 * provider, and each injectMembers call fills the activity's presenter field and its
 * preferenceStore field by calling get on each provider.
 */
package com.telrorio.bca.ui.view.welcome;

import com.telrorio.bca.ui.presenter.SettingsAgreePresenter;
import com.telrorio.bca.util.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class WelcomeActivity_MembersInjector implements MembersInjector<WelcomeActivity> {

  private final Provider<SettingsAgreePresenter> presenterProvider;
  private final Provider<AppSettings> settingsProvider;

  public WelcomeActivity_MembersInjector(
          Provider<SettingsAgreePresenter> presenterProvider, Provider<AppSettings> settingsProvider) {

    // These checks run only when assertions are enabled; otherwise a null provider is accepted
    // here and only fails at injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<WelcomeActivity> create(
          Provider<SettingsAgreePresenter> presenterProvider, Provider<AppSettings> settingsProvider) {
    return new WelcomeActivity_MembersInjector(presenterProvider, settingsProvider);
  }

  @Override
  public void injectMembers(WelcomeActivity instance) {
    // A null activity is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    // The AppSettings instance is stored in the field named preferenceStore.
    instance.preferenceStore = settingsProvider.get();
  }
}

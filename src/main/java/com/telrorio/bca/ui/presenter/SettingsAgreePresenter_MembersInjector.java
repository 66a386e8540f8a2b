/*
 * Assigns the view and settings of a SettingsAgreePresenter from two Providers. onDoneClicked
 * reads both, so it works only after injectMembers has run.
 */
package com.telrorio.bca.ui.presenter;

import com.telrorio.bca.ui.contract.ResultContract;
import com.telrorio.bca.util.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class SettingsAgreePresenter_MembersInjector implements MembersInjector<SettingsAgreePresenter> {
  private final Provider<ResultContract.ResultView> viewProvider;
  private final Provider<AppSettings> settingsProvider;

  /**
   * Both Providers must be non-null, and the asserts catch a null only when assertions are
   * enabled.
   */
  public SettingsAgreePresenter_MembersInjector(
      Provider<ResultContract.ResultView> viewProvider, Provider<AppSettings> settingsProvider) {
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public void injectMembers(SettingsAgreePresenter instance) {
    // A null instance throws NullPointerException before either Provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls both Providers once and replaces any earlier references.
    instance.view = viewProvider.get();
    instance.settings = settingsProvider.get();
  }

  public static MembersInjector<SettingsAgreePresenter> create(
      Provider<ResultContract.ResultView> viewProvider, Provider<AppSettings> settingsProvider) {
    return new SettingsAgreePresenter_MembersInjector(viewProvider, settingsProvider);
  }
}

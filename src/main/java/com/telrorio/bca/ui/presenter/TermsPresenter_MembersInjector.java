/*
 * Holds one Provider per TermsPresenter dependency. On each injectMembers call it asks each
 * Provider once and stores the result in the matching package-private field. It never touches the
 * presenter's private agreement flag, so injecting an existing presenter again keeps its
 * latest-terms choice.
 */
package com.telrorio.bca.ui.presenter;

import com.telrorio.bca.ui.contract.ProgressContract;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Fills view, profileManager, navigator and settings of TermsPresenter. onAgree and
 * checkTermsUpdate read view and settings, so injection must happen before either runs.
 */
public final class TermsPresenter_MembersInjector implements MembersInjector<TermsPresenter> {
  private final Provider<ProgressContract.ProgressView> viewProvider;
  private final Provider<WellnessManager2> profileManagerProvider;
  private final Provider<ActivityNavigator> navigatorProvider;
  private final Provider<AppSettings> settingsProvider;

  /**
   * All four Providers must be non-null. The asserts check this only when assertions are enabled;
   * otherwise a null Provider fails later inside injectMembers.
   */
  public TermsPresenter_MembersInjector(
      Provider<ProgressContract.ProgressView> viewProvider, Provider<WellnessManager2> profileManagerProvider, Provider<ActivityNavigator> navigatorProvider, Provider<AppSettings> settingsProvider) {
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public void injectMembers(TermsPresenter instance) {
    // A null instance fails before any Provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.view = viewProvider.get();
    instance.profileManager = profileManagerProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.settings = settingsProvider.get();
  }

  /**
   * Same as the constructor, with the Providers in the same order.
   */
  public static MembersInjector<TermsPresenter> create(
      Provider<ProgressContract.ProgressView> viewProvider, Provider<WellnessManager2> profileManagerProvider, Provider<ActivityNavigator> navigatorProvider, Provider<AppSettings> settingsProvider) {
    return new TermsPresenter_MembersInjector(viewProvider, profileManagerProvider, navigatorProvider, settingsProvider);
  }
}

/*
 * Fills the five injected fields of ReportBodyAgePresenter from Dagger Providers. The constructor
 * keeps one provider per field, and create is a static shortcut to it. injectMembers calls get()
 * on every provider at each injection, so whether instances are shared depends on how each
 * provider is scoped.
 */
package com.telrorio.bca.ui.presenter;

import android.app.Activity;

import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReportBodyAgePresenterMembersInjector implements MembersInjector<ReportBodyAgePresenter> {
  private final Provider<com.telrorio.bca.ui.contract.MeasureReportContract.ReportView> viewProvider;

  private final Provider<AppSettings> prefsProvider;

  private final Provider<ActivityNavigator> navigatorProvider;

  private final Provider<WellnessManager2> wellnessManagerProvider;

  private final Provider<Activity> activityProvider;

  public ReportBodyAgePresenterMembersInjector(
      Provider<com.telrorio.bca.ui.contract.MeasureReportContract.ReportView> viewProvider,
      Provider<AppSettings> prefsProvider,
      Provider<ActivityNavigator> navigatorProvider,
      Provider<WellnessManager2> wellnessManagerProvider,
      Provider<Activity> activityProvider) {
    // These assert checks run only when assertions are enabled; otherwise a null provider surfaces
    // later as a NullPointerException inside injectMembers.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert wellnessManagerProvider != null;
    this.wellnessManagerProvider = wellnessManagerProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<ReportBodyAgePresenter> create(
      Provider<com.telrorio.bca.ui.contract.MeasureReportContract.ReportView> viewProvider,
      Provider<AppSettings> prefsProvider,
      Provider<ActivityNavigator> navigatorProvider,
      Provider<WellnessManager2> wellnessManagerProvider,
      Provider<Activity> activityProvider) {
    return new ReportBodyAgePresenterMembersInjector(
        viewProvider, prefsProvider, navigatorProvider, wellnessManagerProvider, activityProvider);
  }

  @Override
  public void injectMembers(ReportBodyAgePresenter instance) {
    // A null target fails here with a clear message instead of failing later.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.view = viewProvider.get();
    // prefsProvider fills the field named settings.
    instance.settings = prefsProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.wellnessManager = wellnessManagerProvider.get();
    instance.activity = activityProvider.get();
  }
}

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

  private final Provider<ActivityNavigator> photoHelperProvider;

  private final Provider<WellnessManager2> resultHandlerProvider;

  private final Provider<Activity> activityProvider;

  public ReportBodyAgePresenterMembersInjector(
      Provider<com.telrorio.bca.ui.contract.MeasureReportContract.ReportView> viewProvider,
      Provider<AppSettings> prefsProvider,
      Provider<ActivityNavigator> photoHelperProvider,
      Provider<WellnessManager2> resultHandlerProvider,
      Provider<Activity> activityProvider) {
    // These checks run only with assertions enabled. A null provider otherwise fails at the first
    // injectMembers call.
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert prefsProvider != null;
    this.prefsProvider = prefsProvider;
    assert photoHelperProvider != null;
    this.photoHelperProvider = photoHelperProvider;
    assert resultHandlerProvider != null;
    this.resultHandlerProvider = resultHandlerProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<ReportBodyAgePresenter> create(
      Provider<com.telrorio.bca.ui.contract.MeasureReportContract.ReportView> viewProvider,
      Provider<AppSettings> prefsProvider,
      Provider<ActivityNavigator> photoHelperProvider,
      Provider<WellnessManager2> resultHandlerProvider,
      Provider<Activity> activityProvider) {
    return new ReportBodyAgePresenterMembersInjector(
        viewProvider, prefsProvider, photoHelperProvider, resultHandlerProvider, activityProvider);
  }

  @Override
  public void injectMembers(ReportBodyAgePresenter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is asked once per injection, and the fields are not refreshed afterwards.
    instance.view = viewProvider.get();
    instance.settings = prefsProvider.get();
    // photoHelperProvider fills dialogHelper and resultHandlerProvider fills
    // activityResultHandler; the names differ from the fields they set.
    instance.navigator = photoHelperProvider.get();
    instance.wellnessManager = resultHandlerProvider.get();
    instance.activity = activityProvider.get();
  }
}

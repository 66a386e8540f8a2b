/*
 * Fills six fields of a BodyCompositionPresenter from Providers held since construction.
 * DashboardPresenterProvider runs this right after building the presenter with a view.
 * injectMembers then assigns the view field from its own Provider, so the field ends up holding
 * that later get result.
 */
package com.telrorio.bca.ui.presenter;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.ui.contract.ReportContract;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects BodyCompositionPresenter. Two field names differ from provider names: WellnessManager2
 * goes to wellnessManager, and AppSettings to fitnessPrefs.
 */
public final class DashboardPresenter_MembersInjector implements MembersInjector<BodyCompositionPresenter> {
  private final Provider<ReportContract.ReportView> viewProvider;
  private final Provider<WellnessManager2> profileManagerProvider;
  private final Provider<Context> contextProvider;
  private final Provider<Activity> activityProvider;
  private final Provider<ActivityNavigator> navigatorProvider;
  private final Provider<AppSettings> preferencesProvider;

  /**
   * All six Providers must be non-null. The asserts check this only when assertions are enabled;
   * otherwise a null Provider surfaces as a NullPointerException at the first injectMembers call.
   */
  public DashboardPresenter_MembersInjector(
      Provider<ReportContract.ReportView> viewProvider, Provider<WellnessManager2> profileManagerProvider, Provider<Context> contextProvider, Provider<Activity> activityProvider, Provider<ActivityNavigator> navigatorProvider, Provider<AppSettings> preferencesProvider) {
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public void injectMembers(BodyCompositionPresenter instance) {
    // A null target fails before any Provider is called, so no field is partly injected.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks every Provider once, so unscoped Providers give each presenter its own
    // instances.
    instance.view = viewProvider.get();
    instance.wellnessManager = profileManagerProvider.get();
    instance.context = contextProvider.get();
    instance.activity = activityProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.fitnessPrefs = preferencesProvider.get();
  }

  public static MembersInjector<BodyCompositionPresenter> create(
      Provider<ReportContract.ReportView> viewProvider, Provider<WellnessManager2> profileManagerProvider, Provider<Context> contextProvider, Provider<Activity> activityProvider, Provider<ActivityNavigator> navigatorProvider, Provider<AppSettings> preferencesProvider) {
    return new DashboardPresenter_MembersInjector(viewProvider, profileManagerProvider, contextProvider, activityProvider, navigatorProvider, preferencesProvider);
  }
}

/*
 * Fills the ten package-private fields of a DashboardPresenter from Providers passed to the
 * constructor or to create. The presenter's onStart immediately reads preferences, context, view,
 * listAdapter and adapterHelper, so injection must finish before onStart runs. dashboardContent
 * and calculator are not touched here; they stay null until onStart and loadListViewContent set
 * them.
 */
package com.telrorio.bca.ui.presenter;

import android.content.Context;

import com.telrorio.bca.callback.FitbitClient;
import com.telrorio.bca.callback.GoogleFitManager;
import com.telrorio.bca.list.dashboard.DashboardListAdapter;
import com.telrorio.bca.list.dashboard.DashboardTouchHelper;
import com.telrorio.bca.ui.contract.ReviewContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DashboardPresenter_MembersInjector2 implements MembersInjector<DashboardPresenter> {
  private final Provider<DashboardTouchHelper> adapterHelperProvider;
  private final Provider<ReviewContract.ReviewView> viewProvider;
  private final Provider<AppSettings> preferencesProvider;
  private final Provider<WellnessManager2> profileManagerProvider;
  private final Provider<Context> contextProvider;
  private final Provider<MainActivity> activityProvider;
  private final Provider<ActivityNavigator> navigatorProvider;
  private final Provider<DashboardListAdapter> listAdapterProvider;
  private final Provider<GoogleFitManager> googleFitManagerProvider;
  private final Provider<FitbitClient> fitbitClientProvider;

  /**
   * The argument order differs from the presenter's field order, and the touch helper comes first.
   * Each of the ten Providers must be non-null; the asserts check this only when assertions are
   * enabled, so otherwise a null shows up as a NullPointerException inside injectMembers.
   */
  public DashboardPresenter_MembersInjector2(
      Provider<DashboardTouchHelper> adapterHelperProvider, Provider<ReviewContract.ReviewView> viewProvider, Provider<AppSettings> preferencesProvider, Provider<WellnessManager2> profileManagerProvider, Provider<Context> contextProvider, Provider<MainActivity> activityProvider, Provider<ActivityNavigator> navigatorProvider, Provider<DashboardListAdapter> listAdapterProvider, Provider<GoogleFitManager> googleFitManagerProvider, Provider<FitbitClient> fitbitClientProvider) {
    assert adapterHelperProvider != null;
    this.adapterHelperProvider = adapterHelperProvider;
    assert viewProvider != null;
    this.viewProvider = viewProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert profileManagerProvider != null;
    this.profileManagerProvider = profileManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert listAdapterProvider != null;
    this.listAdapterProvider = listAdapterProvider;
    assert googleFitManagerProvider != null;
    this.googleFitManagerProvider = googleFitManagerProvider;
    assert fitbitClientProvider != null;
    this.fitbitClientProvider = fitbitClientProvider;
  }

  @Override
  public void injectMembers(DashboardPresenter instance) {
    // A null target throws before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each Provider's get is called once per injection, in constructor order. The adapter and
    // touch helper obtained here are the pair onStart attaches to one RecyclerView, and
    // listAdapter is the instance whose listeners onStart sets.
    instance.adapterHelper = adapterHelperProvider.get();
    instance.view = viewProvider.get();
    instance.preferences = preferencesProvider.get();
    instance.profileManager = profileManagerProvider.get();
    instance.context = contextProvider.get();
    // activity must be a MainActivity because the presenter calls selectTab on it and starts
    // SettingsJumpActivity from it.
    instance.activity = activityProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.listAdapter = listAdapterProvider.get();
    instance.googleFitManager = googleFitManagerProvider.get();
    instance.fitbitClient = fitbitClientProvider.get();
  }

  /**
   * Static factory that matches calling the constructor with the same ten Providers in the same
   * order.
   */
  public static MembersInjector<DashboardPresenter> create(
      Provider<DashboardTouchHelper> adapterHelperProvider, Provider<ReviewContract.ReviewView> viewProvider, Provider<AppSettings> preferencesProvider, Provider<WellnessManager2> profileManagerProvider, Provider<Context> contextProvider, Provider<MainActivity> activityProvider, Provider<ActivityNavigator> navigatorProvider, Provider<DashboardListAdapter> listAdapterProvider, Provider<GoogleFitManager> googleFitManagerProvider, Provider<FitbitClient> fitbitClientProvider) {
    return new DashboardPresenter_MembersInjector2(adapterHelperProvider, viewProvider, preferencesProvider, profileManagerProvider, contextProvider, activityProvider, navigatorProvider, listAdapterProvider, googleFitManagerProvider, fitbitClientProvider);
  }
}

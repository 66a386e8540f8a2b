/*
 * Assigns eight package-private fields of HistoryPresenter from eight providers, calling each
 * provider once per injection in declaration order. Several provider names do not match what they
 * carry: presenterProvider supplies the MainContract.MainView stored in view, historyProvider
 * supplies the HistoryStorage stored in historyList, and historyListProvider supplies the
 * HistoryMainAdapter stored in adapter. Changing a field type in HistoryPresenter means changing
 * the matching provider here and in create.
 */
package com.telrorio.bca.ui.presenter;

import android.content.Context;

import com.telrorio.bca.list.history.HistoryMainAdapter;
import com.telrorio.bca.list.history.HistoryStorage;
import com.telrorio.bca.ui.contract.MainContract;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class HistoryPresenterMembersInjector implements MembersInjector<HistoryPresenter> {
  private final Provider<MainContract.MainView> presenterProvider;
  private final Provider<WellnessManager2> wellnessManagerProvider;
  private final Provider<Context> contextProvider;
  private final Provider<HistoryStorage> historyProvider;
  private final Provider<ActivityNavigator> navigatorProvider;
  private final Provider<AppSettings> appSettingsProvider;
  private final Provider<HistoryMainAdapter> historyListProvider;
  private final Provider<MainActivity> activityProvider;

  public HistoryPresenterMembersInjector(Provider<MainContract.MainView> presenterProvider, Provider<WellnessManager2> wellnessManagerProvider, Provider<Context> contextProvider, Provider<HistoryStorage> historyProvider, Provider<ActivityNavigator> navigatorProvider, Provider<AppSettings> appSettingsProvider, Provider<HistoryMainAdapter> historyListProvider, Provider<MainActivity> activityProvider) {
    // Each assert runs only with assertions enabled; with them off a null provider is accepted and
    // fails later in injectMembers with a NullPointerException, leaving the fields before it
    // already assigned.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert wellnessManagerProvider != null;
    this.wellnessManagerProvider = wellnessManagerProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert historyProvider != null;
    this.historyProvider = historyProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert appSettingsProvider != null;
    this.appSettingsProvider = appSettingsProvider;
    assert historyListProvider != null;
    this.historyListProvider = historyListProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
  }

  public static MembersInjector<HistoryPresenter> create(Provider<MainContract.MainView> presenterProvider, Provider<WellnessManager2> wellnessManagerProvider, Provider<Context> contextProvider, Provider<HistoryStorage> historyProvider, Provider<ActivityNavigator> navigatorProvider, Provider<AppSettings> appSettingsProvider, Provider<HistoryMainAdapter> historyListProvider, Provider<MainActivity> activityProvider) {
    return new HistoryPresenterMembersInjector(presenterProvider, wellnessManagerProvider, contextProvider, historyProvider, navigatorProvider, appSettingsProvider, historyListProvider, activityProvider);
  }

  @Override
  public void injectMembers(HistoryPresenter instance) {
    // The explicit check gives a clear message instead of a NullPointerException from the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written one after another with no rollback, so a throwing provider leaves the
    // presenter partly injected.
    instance.view = presenterProvider.get();
    instance.wellnessManager = wellnessManagerProvider.get();
    // context and mainActivity come from separate providers and are not required to be the same
    // object.
    instance.context = contextProvider.get();
    instance.historyList = historyProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.appSettings = appSettingsProvider.get();
    instance.adapter = historyListProvider.get();
    instance.mainActivity = activityProvider.get();
  }
}

/*
 * Dagger members injector for ImportDataFragment. It holds five providers and, on each
 * injectMembers call, takes one value from each into the fragment's activity, navigator,
 * importManager, activityTypeFragment and activitySettings fields. Whether repeated calls share
 * instances depends on the providers passed to create.
 */
package com.telrorio.bca.ui.view.fitness;

import android.app.Activity;

import com.telrorio.bca.ui.base.FragmentNavigator;
import com.telrorio.bca.util.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImportDataFragmentMembersInjector implements MembersInjector<ImportDataFragment> {
  private final Provider<Activity> activityProvider;

  private final Provider<FragmentNavigator> navigatorProvider;

  /**
   * Feeds importManager, the single source fragment that ImportDataFragment reconfigures for
   * weight, height and activity.
   */
  private final Provider<ImportDataSourceFragment> importManagerProvider;

  /**
   * Supplies the ActivityTypeFragment that the activity type row navigates to; it is injected
   * once, so every tap reuses that instance.
   */
  private final Provider<ActivityTypeFragment> activityTypeFragmentProvider;

  private final Provider<AppSettings> settingsProvider;

  public ImportDataFragmentMembersInjector(
      Provider<Activity> activityProvider,
      Provider<FragmentNavigator> navigatorProvider,
      Provider<ImportDataSourceFragment> importManagerProvider,
      Provider<ActivityTypeFragment> activityTypeFragmentProvider,
      Provider<AppSettings> settingsProvider) {
    // Asserts run only with Java assertions enabled; otherwise a null provider is kept and fails
    // only when injectMembers calls get on it.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert importManagerProvider != null;
    this.importManagerProvider = importManagerProvider;
    assert activityTypeFragmentProvider != null;
    this.activityTypeFragmentProvider = activityTypeFragmentProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<ImportDataFragment> create(
      Provider<Activity> activityProvider,
      Provider<FragmentNavigator> navigatorProvider,
      Provider<ImportDataSourceFragment> importManagerProvider,
      Provider<ActivityTypeFragment> activityTypeFragmentProvider,
      Provider<AppSettings> settingsProvider) {
    return new ImportDataFragmentMembersInjector(
        activityProvider, navigatorProvider, importManagerProvider, activityTypeFragmentProvider, settingsProvider);
  }

  @Override
  public void injectMembers(ImportDataFragment instance) {
    // A null fragment is rejected before any provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.activity = activityProvider.get();
    instance.navigator = navigatorProvider.get();
    instance.importManager = importManagerProvider.get();
    instance.activityTypeFragment = activityTypeFragmentProvider.get();
    instance.activitySettings = settingsProvider.get();
  }
}

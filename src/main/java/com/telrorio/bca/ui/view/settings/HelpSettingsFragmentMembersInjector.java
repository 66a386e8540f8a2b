/*
 * Dagger members injector that sets HelpSettingsFragment's activity, navigator,
 * importSourceFragment and userStore fields from one provider each. It calls each provider's get()
 * once per injectMembers call.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.MembersInjector;

import android.app.Activity;

import com.telrorio.bca.ui.base.FragmentNavigator;
import com.telrorio.bca.ui.view.fitness.ImportDataSourceFragment;
import com.telrorio.bca.util.AppSettings;

/**
 * Supplies the four injected fields of HelpSettingsFragment. importHelpFragment is not among them.
 */
public final class HelpSettingsFragmentMembersInjector implements MembersInjector<HelpSettingsFragment> {
    private final javax.inject.Provider<Activity> activityProvider;
    private final javax.inject.Provider<FragmentNavigator> navigatorProvider;
    private final javax.inject.Provider<ImportDataSourceFragment> importSourceFragmentProvider;
    private final javax.inject.Provider<AppSettings> userStoreProvider;

public HelpSettingsFragmentMembersInjector(javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<FragmentNavigator> navigatorProvider, javax.inject.Provider<ImportDataSourceFragment> importSourceFragmentProvider, javax.inject.Provider<AppSettings> userStoreProvider) {
    // assert runs only when assertions are enabled. Otherwise a null provider is stored, and the
    // first injectMembers call throws NullPointerException at its get().
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert importSourceFragmentProvider != null;
    this.importSourceFragmentProvider = importSourceFragmentProvider;
    assert userStoreProvider != null;
    this.userStoreProvider = userStoreProvider;
}

public static MembersInjector<HelpSettingsFragment> create(javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<FragmentNavigator> navigatorProvider, javax.inject.Provider<ImportDataSourceFragment> importSourceFragmentProvider, javax.inject.Provider<AppSettings> userStoreProvider) {
    return new HelpSettingsFragmentMembersInjector(activityProvider, navigatorProvider, importSourceFragmentProvider, userStoreProvider);
}

@Override
public void injectMembers(HelpSettingsFragment instance) {
    // A null instance is rejected before any provider is asked for a value.
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in a fixed order. If a provider's get() throws, the fields set before it keep
    // their new values and the later ones keep their prior values.
    instance.activity = this.activityProvider.get();
    instance.navigator = this.navigatorProvider.get();
    instance.importSourceFragment = this.importSourceFragmentProvider.get();
    // Whether these objects are new or shared across fragments depends on the providers passed to
    // create().
    instance.userStore = this.userStoreProvider.get();
}

}

/*
 * Dagger members injector for SettingsJumpActivity. injectMembers fills eleven fields, each from
 * its own provider with one get() call: seven fragment-typed fields first, then the activity,
 * context, ActivityNavigator helper and AppSettings store. The constructor and create() only store
 * the providers; nothing is fetched until injectMembers runs.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.MembersInjector;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.view.fitness.ImportDataFragment;
import com.telrorio.bca.ui.view.fitness.ImportDataSourceFragment;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;

public final class SettingsJumpActivityMembersInjector implements MembersInjector<SettingsJumpActivity> {
    private final javax.inject.Provider<MyGoalSettingsFragment> myGoalFragmentProvider;
    /**
     * This is the fitness ImportDataFragment, a different class from the help ImportDataFragment
     * that HelpSettingsFragment creates on click.
     */
    private final javax.inject.Provider<ImportDataFragment> importDataFragmentProvider;
    private final javax.inject.Provider<ImportDataSourceFragment> importSourceFragmentProvider;
    private final javax.inject.Provider<DashboardEditFragment> dashboardEditFragmentProvider;
    /**
     * HelpSettingsFragment's click handlers dereference activity and navigator, so the fragment
     * this provider returns needs those fields set before its view is created.
     * HelpSettingsFragmentFactory.get() returns one in that state.
     */
    private final javax.inject.Provider<HelpSettingsFragment> helpFragmentProvider;
    /**
     * These two fields are declared only as BaseFragment and BasePreferenceFragment. They accept
     * any subclass the bound providers return, and the activity sees them only through those base
     * types.
     */
    private final javax.inject.Provider<BaseFragment> dashboardChartFragmentProvider;
    private final javax.inject.Provider<BasePreferenceFragment> bodyAgeFragmentProvider;
    private final javax.inject.Provider<Activity> activityProvider;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<ActivityNavigator> helperProvider;
    private final javax.inject.Provider<AppSettings> unitManagerProvider;

public SettingsJumpActivityMembersInjector(javax.inject.Provider<MyGoalSettingsFragment> myGoalFragmentProvider, javax.inject.Provider<ImportDataFragment> importDataFragmentProvider, javax.inject.Provider<ImportDataSourceFragment> importSourceFragmentProvider, javax.inject.Provider<DashboardEditFragment> dashboardEditFragmentProvider, javax.inject.Provider<HelpSettingsFragment> helpFragmentProvider, javax.inject.Provider<BaseFragment> dashboardChartFragmentProvider, javax.inject.Provider<BasePreferenceFragment> bodyAgeFragmentProvider, javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ActivityNavigator> helperProvider, javax.inject.Provider<AppSettings> unitManagerProvider) {
    // The asserts take effect only when assertions are enabled. Otherwise a null provider fails
    // with NullPointerException at its get() inside injectMembers.
    assert myGoalFragmentProvider != null;
    this.myGoalFragmentProvider = myGoalFragmentProvider;
    assert importDataFragmentProvider != null;
    this.importDataFragmentProvider = importDataFragmentProvider;
    assert importSourceFragmentProvider != null;
    this.importSourceFragmentProvider = importSourceFragmentProvider;
    assert dashboardEditFragmentProvider != null;
    this.dashboardEditFragmentProvider = dashboardEditFragmentProvider;
    assert helpFragmentProvider != null;
    this.helpFragmentProvider = helpFragmentProvider;
    assert dashboardChartFragmentProvider != null;
    this.dashboardChartFragmentProvider = dashboardChartFragmentProvider;
    assert bodyAgeFragmentProvider != null;
    this.bodyAgeFragmentProvider = bodyAgeFragmentProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert unitManagerProvider != null;
    this.unitManagerProvider = unitManagerProvider;
}

/**
 * Static counterpart of the constructor, taking the eleven providers in the same order.
 */
public static MembersInjector<SettingsJumpActivity> create(javax.inject.Provider<MyGoalSettingsFragment> myGoalFragmentProvider, javax.inject.Provider<ImportDataFragment> importDataFragmentProvider, javax.inject.Provider<ImportDataSourceFragment> importSourceFragmentProvider, javax.inject.Provider<DashboardEditFragment> dashboardEditFragmentProvider, javax.inject.Provider<HelpSettingsFragment> helpFragmentProvider, javax.inject.Provider<BaseFragment> dashboardChartFragmentProvider, javax.inject.Provider<BasePreferenceFragment> bodyAgeFragmentProvider, javax.inject.Provider<Activity> activityProvider, javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ActivityNavigator> helperProvider, javax.inject.Provider<AppSettings> unitManagerProvider) {
    return new SettingsJumpActivityMembersInjector(myGoalFragmentProvider, importDataFragmentProvider, importSourceFragmentProvider, dashboardEditFragmentProvider, helpFragmentProvider, dashboardChartFragmentProvider, bodyAgeFragmentProvider, activityProvider, contextProvider, helperProvider, unitManagerProvider);
}

@Override
public void injectMembers(SettingsJumpActivity instance) {
    // A null target throws before any provider is touched, so no provider runs for it.
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments follow the field order. If one get() throws, the fields assigned before it keep
    // their new values and the rest are left unchanged.
    instance.myGoalFragment = this.myGoalFragmentProvider.get();
    instance.importDataFragment = this.importDataFragmentProvider.get();
    instance.importSourceFragment = this.importSourceFragmentProvider.get();
    instance.dashboardEditFragment = this.dashboardEditFragmentProvider.get();
    // helpFragmentProvider.get() runs once per injection, so the activity keeps a single
    // HelpSettingsFragment reference until it is injected again.
    instance.helpFragment = this.helpFragmentProvider.get();
    instance.dashboardChartFragment = this.dashboardChartFragmentProvider.get();
    instance.bodyAgeFragment = this.bodyAgeFragmentProvider.get();
    // activity and context come from separate providers; whether they refer to the same object
    // depends on those bindings.
    instance.activity = this.activityProvider.get();
    instance.context = this.contextProvider.get();
    // This is the same ActivityNavigator type that AccountSettingsFragment passes to its presenter
    // through setHelper. Here it comes from the provider, not from getHelper().
    instance.helper = this.helperProvider.get();
    instance.unitManager = this.unitManagerProvider.get();
}

}

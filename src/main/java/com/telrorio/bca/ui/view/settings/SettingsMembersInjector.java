/*
 * Dagger members injector for MainSettingsFragment. injectMembers fills thirteen fields, twelve
 * screen fragments and the AppSettings settingsStore, by calling each provider's get() once in
 * declaration order. The constructor and create() only keep the providers, so the fragments are
 * fetched when a MainSettingsFragment is injected, not when this injector is built.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.MembersInjector;

import com.telrorio.bca.ui.view.backup.DataBackupFragment;
import com.telrorio.bca.ui.view.diagnosis.DiagnosisStandardsFragment;
import com.telrorio.bca.ui.view.notification.NotificationSettingsFragment;
import com.telrorio.bca.ui.view.passcode.PasscodeLockFragment;
import com.telrorio.bca.ui.view.settings.units.UnitsFragment;
import com.telrorio.bca.ui.view.fitness.ImportDataFragment;
import com.telrorio.bca.util.AppSettings;

public final class SettingsMembersInjector implements MembersInjector<MainSettingsFragment> {
    private final javax.inject.Provider<DataBackupFragment> dataBackupFragmentProvider;
    private final javax.inject.Provider<UnitsFragment> unitsFragmentProvider;
    private final javax.inject.Provider<DashboardEditFragment> dashboardEditFragmentProvider;
    /**
     * An AboutSettingsFragment built by SettingsFragmentFactory arrives with connectionModule,
     * mainActivity and a presenter already set.
     */
    private final javax.inject.Provider<AboutSettingsFragment> aboutFragmentProvider;
    /**
     * HelpSettingsFragment dereferences its injected activity and navigator in click handlers, so
     * the fragment supplied here must already be injected. HelpSettingsFragmentFactory.get()
     * returns one in that state.
     */
    private final javax.inject.Provider<HelpSettingsFragment> helpFragmentProvider;
    /**
     * AccountSettingsFragment gets its presenter only through setCallback, which this injector
     * does not call. The code that shows accountFragment has to call setCallback before the
     * fragment's view is created.
     */
    private final javax.inject.Provider<AccountSettingsFragment> accountFragmentProvider;
    /**
     * A UserListFragment made by UserListFragmentFactory arrives with its SelectionContract
     * presenter already set.
     */
    private final javax.inject.Provider<UserListFragment> userListFragmentProvider;
    /**
     * This is the fitness ImportDataFragment, not the help ImportDataFragment that
     * HelpSettingsFragment builds for its import entry.
     */
    private final javax.inject.Provider<ImportDataFragment> importDataFragmentProvider;
    private final javax.inject.Provider<NotificationSettingsFragment> notificationFragmentProvider;
    private final javax.inject.Provider<MyGoalSettingsFragment> myGoalFragmentProvider;
    private final javax.inject.Provider<PasscodeLockFragment> passcodeLockFragmentProvider;
    private final javax.inject.Provider<DiagnosisStandardsFragment> diagnosisStandardsFragmentProvider;
    /**
     * Typed AppSettings, like SettingsJumpActivity's unitManager; whether the two injections share
     * one object depends on the binding.
     */
    private final javax.inject.Provider<AppSettings> settingsStoreProvider;

public SettingsMembersInjector(javax.inject.Provider<DataBackupFragment> dataBackupFragmentProvider, javax.inject.Provider<UnitsFragment> unitsFragmentProvider, javax.inject.Provider<DashboardEditFragment> dashboardEditFragmentProvider, javax.inject.Provider<AboutSettingsFragment> aboutFragmentProvider, javax.inject.Provider<HelpSettingsFragment> helpFragmentProvider, javax.inject.Provider<AccountSettingsFragment> accountFragmentProvider, javax.inject.Provider<UserListFragment> userListFragmentProvider, javax.inject.Provider<ImportDataFragment> importDataFragmentProvider, javax.inject.Provider<NotificationSettingsFragment> notificationFragmentProvider, javax.inject.Provider<MyGoalSettingsFragment> myGoalFragmentProvider, javax.inject.Provider<PasscodeLockFragment> passcodeLockFragmentProvider, javax.inject.Provider<DiagnosisStandardsFragment> diagnosisStandardsFragmentProvider, javax.inject.Provider<AppSettings> settingsStoreProvider) {
    // Each assert is checked only when assertions are enabled. With them off, a null provider is
    // stored, and injectMembers throws NullPointerException when it reaches that provider's get().
    assert dataBackupFragmentProvider != null;
    this.dataBackupFragmentProvider = dataBackupFragmentProvider;
    assert unitsFragmentProvider != null;
    this.unitsFragmentProvider = unitsFragmentProvider;
    assert dashboardEditFragmentProvider != null;
    this.dashboardEditFragmentProvider = dashboardEditFragmentProvider;
    assert aboutFragmentProvider != null;
    this.aboutFragmentProvider = aboutFragmentProvider;
    assert helpFragmentProvider != null;
    this.helpFragmentProvider = helpFragmentProvider;
    assert accountFragmentProvider != null;
    this.accountFragmentProvider = accountFragmentProvider;
    assert userListFragmentProvider != null;
    this.userListFragmentProvider = userListFragmentProvider;
    assert importDataFragmentProvider != null;
    this.importDataFragmentProvider = importDataFragmentProvider;
    assert notificationFragmentProvider != null;
    this.notificationFragmentProvider = notificationFragmentProvider;
    assert myGoalFragmentProvider != null;
    this.myGoalFragmentProvider = myGoalFragmentProvider;
    assert passcodeLockFragmentProvider != null;
    this.passcodeLockFragmentProvider = passcodeLockFragmentProvider;
    assert diagnosisStandardsFragmentProvider != null;
    this.diagnosisStandardsFragmentProvider = diagnosisStandardsFragmentProvider;
    assert settingsStoreProvider != null;
    this.settingsStoreProvider = settingsStoreProvider;
}

/**
 * Static counterpart of the constructor; its thirteen parameters must keep the same order.
 */
public static MembersInjector<MainSettingsFragment> create(javax.inject.Provider<DataBackupFragment> dataBackupFragmentProvider, javax.inject.Provider<UnitsFragment> unitsFragmentProvider, javax.inject.Provider<DashboardEditFragment> dashboardEditFragmentProvider, javax.inject.Provider<AboutSettingsFragment> aboutFragmentProvider, javax.inject.Provider<HelpSettingsFragment> helpFragmentProvider, javax.inject.Provider<AccountSettingsFragment> accountFragmentProvider, javax.inject.Provider<UserListFragment> userListFragmentProvider, javax.inject.Provider<ImportDataFragment> importDataFragmentProvider, javax.inject.Provider<NotificationSettingsFragment> notificationFragmentProvider, javax.inject.Provider<MyGoalSettingsFragment> myGoalFragmentProvider, javax.inject.Provider<PasscodeLockFragment> passcodeLockFragmentProvider, javax.inject.Provider<DiagnosisStandardsFragment> diagnosisStandardsFragmentProvider, javax.inject.Provider<AppSettings> settingsStoreProvider) {
    return new SettingsMembersInjector(dataBackupFragmentProvider, unitsFragmentProvider, dashboardEditFragmentProvider, aboutFragmentProvider, helpFragmentProvider, accountFragmentProvider, userListFragmentProvider, importDataFragmentProvider, notificationFragmentProvider, myGoalFragmentProvider, passcodeLockFragmentProvider, diagnosisStandardsFragmentProvider, settingsStoreProvider);
}

@Override
public void injectMembers(MainSettingsFragment instance) {
    // Rejects a null target before any provider runs.
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    }
    // If one get() throws, the fields assigned above it keep their new values and the rest keep
    // whatever they held before.
    instance.dataBackupFragment = this.dataBackupFragmentProvider.get();
    instance.unitsFragment = this.unitsFragmentProvider.get();
    instance.dashboardEditFragment = this.dashboardEditFragmentProvider.get();
    instance.aboutFragment = this.aboutFragmentProvider.get();
    // Each injection asks the provider again. Injecting the same MainSettingsFragment a second
    // time replaces these references with whatever the providers return next.
    instance.helpFragment = this.helpFragmentProvider.get();
    instance.accountFragment = this.accountFragmentProvider.get();
    instance.userListFragment = this.userListFragmentProvider.get();
    instance.importDataFragment = this.importDataFragmentProvider.get();
    instance.notificationFragment = this.notificationFragmentProvider.get();
    instance.myGoalFragment = this.myGoalFragmentProvider.get();
    instance.passcodeLockFragment = this.passcodeLockFragmentProvider.get();
    instance.diagnosisStandardsFragment = this.diagnosisStandardsFragmentProvider.get();
    // settingsStore is the only non-fragment value. It has the same AppSettings type that
    // HelpSettingsFragment receives as userStore.
    instance.settingsStore = this.settingsStoreProvider.get();
}

}

/*
 * Dagger members injector for AboutSettingsFragment. It sets the connectionModule and mainActivity
 * fields directly, then passes a ListContract.ListScreen to setPresenter.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.MembersInjector;

import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.contract.ListContract;
import com.telrorio.bca.ui.view.MainActivity;

public final class SettingsFragmentMembersInjector implements MembersInjector<AboutSettingsFragment> {
    private final javax.inject.Provider<BcaBleModule> connectionModuleProvider;
    private final javax.inject.Provider<MainActivity> mainActivityProvider;
    private final javax.inject.Provider<ListContract.ListScreen> presenterProvider;

public SettingsFragmentMembersInjector(javax.inject.Provider<BcaBleModule> connectionModuleProvider, javax.inject.Provider<MainActivity> mainActivityProvider, javax.inject.Provider<ListContract.ListScreen> presenterProvider) {
    // assert is checked only when assertions are enabled. Otherwise a null provider surfaces as
    // NullPointerException on the first injection.
    assert connectionModuleProvider != null;
    this.connectionModuleProvider = connectionModuleProvider;
    assert mainActivityProvider != null;
    this.mainActivityProvider = mainActivityProvider;
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
}

/**
 * Static entry point equivalent to the constructor.
 */
public static MembersInjector<AboutSettingsFragment> create(javax.inject.Provider<BcaBleModule> connectionModuleProvider, javax.inject.Provider<MainActivity> mainActivityProvider, javax.inject.Provider<ListContract.ListScreen> presenterProvider) {
    return new SettingsFragmentMembersInjector(connectionModuleProvider, mainActivityProvider, presenterProvider);
}

@Override
public void injectMembers(AboutSettingsFragment instance) {
    // Rejects a null target before any provider is called.
    if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.connectionModule = this.connectionModuleProvider.get();
    instance.mainActivity = this.mainActivityProvider.get();
    // setPresenter runs after both field assignments, so anything it reads from connectionModule
    // or mainActivity is already set. presenterProvider.get() is called once per injection.
    instance.setPresenter(this.presenterProvider.get());
}

}

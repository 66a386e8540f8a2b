/*
 * Injects an AccountSettingsFragment from two providers: the MainActivity goes into the fragment's
 * mainActivity field, and a DeviceContract presenter is handed over through setCallback. The
 * activity field is written first, so it is already set when setCallback runs.
 */
package com.telrorio.bca.ui.view.settings;

import dagger.MembersInjector;

import com.telrorio.bca.ui.contract.DeviceContract;
import com.telrorio.bca.ui.view.MainActivity;

import javax.inject.Provider;

public final class SettingsPresenterInjector
        implements MembersInjector<AccountSettingsFragment> {
    private static final boolean ASSERTIONS_OFF = true;

    private final Provider<MainActivity> activityProvider;
    private final Provider<DeviceContract.Presenter> settingsComponentProvider;

    public SettingsPresenterInjector(
            Provider<MainActivity> activityProvider,
            Provider<DeviceContract.Presenter> settingsComponentProvider) {
        // Constant-false while ASSERTIONS_OFF is true, so null providers are stored unchecked and
        // only fail once injectMembers calls get on them.
        if (!ASSERTIONS_OFF && activityProvider == null) {
            throw new AssertionError();
        }
        this.activityProvider = activityProvider;
        if (!ASSERTIONS_OFF && settingsComponentProvider == null) {
            throw new AssertionError();
        }
        this.settingsComponentProvider = settingsComponentProvider;
    }

    public static MembersInjector<AccountSettingsFragment> create(
            Provider<MainActivity> activityProvider,
            Provider<DeviceContract.Presenter> settingsComponentProvider) {
        return new SettingsPresenterInjector(activityProvider, settingsComponentProvider);
    }

    @Override
    public void injectMembers(AccountSettingsFragment instance) {
        // Null targets fail here, before any provider is asked for a value.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mainActivity = activityProvider.get();
        instance.setCallback(settingsComponentProvider.get());
    }
}

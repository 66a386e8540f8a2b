/*
 * Sets up a registration activity by filling its presenter and preferences fields from two
 * providers. create builds the injector, and injectMembers does the assignment each time it is
 * called.
 */
package com.telrorio.bca.ui.view.registration;

import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.util.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserRegistrationActivityMembersInjector implements MembersInjector<UserRegistrationActivity> {
    private static final boolean $assertionsOff;
    private final Provider<ProfileSettingsContract.Presenter> presenterProvider;
    private final Provider<AppSettings> utilProvider;

    static {
        // Set to true, so the null checks in the constructor never throw.
        $assertionsOff = true;
    }

    public UserRegistrationActivityMembersInjector(Provider<ProfileSettingsContract.Presenter> presenterProvider, Provider<AppSettings> utilProvider) {
        if (!$assertionsOff && presenterProvider == null) {
            throw new AssertionError();
        } else {
            this.presenterProvider = presenterProvider;
            if (!$assertionsOff && utilProvider == null) {
                throw new AssertionError();
            } else {
                this.utilProvider = utilProvider;
            }
        }
    }

    public static MembersInjector<UserRegistrationActivity> create(Provider<ProfileSettingsContract.Presenter> presenterProvider, Provider<AppSettings> utilProvider) {
        return new UserRegistrationActivityMembersInjector(presenterProvider, utilProvider);
    }

    @Override
    public void injectMembers(UserRegistrationActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
            instance.preferences = this.utilProvider.get();
        }
    }
}

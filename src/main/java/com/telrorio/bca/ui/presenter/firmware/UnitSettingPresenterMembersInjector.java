/*
 * The injected context is used for reading string resources, opening the preferences and sending
 * broadcasts.
 */
package com.telrorio.bca.ui.presenter.firmware;

import dagger.MembersInjector;

import android.content.Context;

import javax.inject.Provider;

/**
 * Injects only context. view comes from attachView, and preferences and keys from setUnitKeys.
 */
public final class UnitSettingPresenterMembersInjector implements MembersInjector<UnitSettingPresenter> {
    private final Provider<Context> contextProvider;


    public UnitSettingPresenterMembersInjector(Provider<Context> contextProvider) {
        // A Java assertion, checked only when assertions are enabled.
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<UnitSettingPresenter> create(
            Provider<Context> contextProvider) {
        return new UnitSettingPresenterMembersInjector(contextProvider);
    }

    @Override
    public void injectMembers(UnitSettingPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked again for each presenter injected.
        instance.context = contextProvider.get();
    }

}

/*
 * Produces the ConnectionContract.Presenter binding: get() requests an AdvancedGuidePresenter from
 * the provider and passes it to AdvancedGuideListModule.bindPresenter, then rejects a null result
 * with a NullPointerException. The provider is consulted on every get(), never at construction,
 * and no result is stored.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ConnectionContract;
import com.telrorio.bca.ui.presenter.AdvancedGuidePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSettingsViewFactory implements Factory<ConnectionContract.Presenter> {
    private static final boolean assertionsDisabled;
    private final AdvancedGuideListModule module;
    private final Provider<AdvancedGuidePresenter> provider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public ConnectionContract.Presenter get() {
        return provideSettingsView();
    }

    public ProvideSettingsViewFactory(AdvancedGuideListModule module, Provider<AdvancedGuidePresenter> provider) {
        // Both guards short-circuit on assertionsDisabled, which is always true, so null arguments
        // are kept and the error shows up only in provideSettingsView().
        if (assertionsDisabled || module != null) {
            this.module = module;
            if (assertionsDisabled || provider != null) {
                this.provider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public ConnectionContract.Presenter provideSettingsView() {
        return Preconditions.checkNotNull(this.module.bindPresenter(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ConnectionContract.Presenter> create(AdvancedGuideListModule module, Provider<AdvancedGuidePresenter> provider) {
        return new ProvideSettingsViewFactory(module, provider);
    }
}

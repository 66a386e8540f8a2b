/*
 * Produces the ConfirmContract.Presenter binding: get() takes a ResultPresenter from the provider
 * and passes it to UserLocationPermissionModule.provideLocationPresenter(), which returns that
 * same object. The bound presenter is therefore exactly what the provider yields, and a null from
 * the provider is turned into a NullPointerException here.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ConfirmContract;
import com.telrorio.bca.ui.presenter.ResultPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLocationPresenterFactory implements Factory<ConfirmContract.Presenter> {
    private static final boolean assertionsDisabled;
    private final UserLocationPermissionModule module;
    private final Provider<ResultPresenter> provider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public ConfirmContract.Presenter get() {
        return provideLocationPresenter();
    }

    public ProvideLocationPresenterFactory(UserLocationPermissionModule module, Provider<ResultPresenter> provider) {
        // assertionsDisabled is always true, so both checks short-circuit; null arguments are
        // stored and fail only when provideLocationPresenter() runs.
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

    public ConfirmContract.Presenter provideLocationPresenter() {
        // Each call reaches the provider again, since this factory keeps no result.
        return Preconditions.checkNotNull(this.module.provideLocationPresenter(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ConfirmContract.Presenter> create(UserLocationPermissionModule module, Provider<ResultPresenter> provider) {
        return new ProvideLocationPresenterFactory(module, provider);
    }
}

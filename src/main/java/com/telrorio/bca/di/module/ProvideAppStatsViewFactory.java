/*
 * Produces the SelectionContract.Presenter binding by asking the provider for a UserListPresenter
 * on each get() and passing it through AppModule.provideSelectionPresenter. No result is kept
 * between calls, so instance reuse is decided by the provider and the module method, not here.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.SelectionContract;
import com.telrorio.bca.ui.presenter.firmware.UserListPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideAppStatsViewFactory implements Factory<SelectionContract.Presenter> {
    private static final boolean assertionsDisabled;
    private final AppModule module;
    private final Provider<UserListPresenter> provider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public SelectionContract.Presenter get() {
        return provideStatsView();
    }

    public ProvideAppStatsViewFactory(AppModule module, Provider<UserListPresenter> provider) {
        // Both guards short-circuit on the always-true flag, so null arguments are stored without
        // an AssertionError and only fail when provideStatsView() dereferences them.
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

    public SelectionContract.Presenter provideStatsView() {
        // A null module result throws here instead of reaching the injection site.
        return Preconditions.checkNotNull(this.module.provideSelectionPresenter(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SelectionContract.Presenter> create(AppModule module, Provider<UserListPresenter> provider) {
        return new ProvideAppStatsViewFactory(module, provider);
    }
}

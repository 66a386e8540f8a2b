/*
 * Produces the HistoryContract.Presenter binding: each get() fetches a DashboardPresenter from the
 * provider and passes it to AppModule.provideHistoryPresenter, then rejects a null result. The
 * factory holds no instance of its own, so repeated get() calls repeat the provider lookup.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.HistoryContract;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDashboardViewFactory implements Factory<HistoryContract.Presenter> {
    private static final boolean assertionsDisabled;
    private final AppModule module;
    private final Provider<DashboardPresenter> provider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public HistoryContract.Presenter get() {
        return provideDashboardView();
    }

    public ProvideDashboardViewFactory(AppModule module, Provider<DashboardPresenter> provider) {
        // The always-true assertionsDisabled flag short-circuits both checks, so a null module or
        // provider is stored and the failure moves to the first get().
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

    public HistoryContract.Presenter provideDashboardView() {
        // The provider is consulted only here, lazily, and never in the constructor.
        return Preconditions.checkNotNull(this.module.provideHistoryPresenter(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HistoryContract.Presenter> create(AppModule module, Provider<DashboardPresenter> provider) {
        return new ProvideDashboardViewFactory(module, provider);
    }
}

/*
 * Produces the HistoryContract.Presenter binding from SettingsJumpActivityModule: get() takes a
 * DashboardPresenter from the provider and passes it to provideDashboardView(), which returns it
 * unchanged. Whether repeated get() calls share one presenter is therefore decided solely by the
 * provider.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.HistoryContract;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSettingsDashboardViewFactory implements Factory<HistoryContract.Presenter> {
    private static final boolean assertionsDisabled;
    private final SettingsJumpActivityModule module;
    private final Provider<DashboardPresenter> provider;

    static {
        assertionsDisabled = true;
    }

    @Override
    public HistoryContract.Presenter get() {
        return provideDashboardView();
    }

    public ProvideSettingsDashboardViewFactory(SettingsJumpActivityModule module, Provider<DashboardPresenter> provider) {
        // With the flag always true, these checks never throw, so a null module or provider is
        // accepted and surfaces as a NullPointerException when provideDashboardView() runs.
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
        // A null presenter from the provider is caught here.
        return Preconditions.checkNotNull(this.module.provideDashboardView(this.provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<HistoryContract.Presenter> create(SettingsJumpActivityModule module, Provider<DashboardPresenter> provider) {
        return new ProvideSettingsDashboardViewFactory(module, provider);
    }
}

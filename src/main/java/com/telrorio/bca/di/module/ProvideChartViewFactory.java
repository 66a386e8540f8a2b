/*
 * Supplies a BaseFragment by calling SettingsJumpActivityModule.provideChartView(), which builds a
 * new DashboardDetailedChartFragment on every call, so each get() yields a distinct fragment
 * instance.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.base.BaseFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideChartViewFactory implements Factory<BaseFragment> {
    private static final boolean assertionsDisabled;
    private final SettingsJumpActivityModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public BaseFragment get() {
        return provideChartView();
    }

    public ProvideChartViewFactory(SettingsJumpActivityModule module) {
        // The always-true flag makes this check pass for any argument, so a null module is kept
        // and only throws once get() is invoked.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public BaseFragment provideChartView() {
        return Preconditions.checkNotNull(this.module.provideChartView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BaseFragment> create(SettingsJumpActivityModule module) {
        return new ProvideChartViewFactory(module);
    }
}

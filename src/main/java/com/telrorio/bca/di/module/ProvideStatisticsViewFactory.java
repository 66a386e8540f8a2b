/*
 * Supplies the WellnessContract.WellnessView binding by calling
 * StatisticsFragmentModule.provideStatsView(), which returns the module's StatisticsFragment
 * itself, so the view handed to consumers is that fragment instance.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.WellnessContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideStatisticsViewFactory implements Factory<WellnessContract.WellnessView> {
    private static final boolean assertionsDisabled;
    private final StatisticsFragmentModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public WellnessContract.WellnessView get() {
        return provideStatsView();
    }

    public ProvideStatisticsViewFactory(StatisticsFragmentModule module) {
        // With assertionsDisabled fixed at true, a null module is stored without complaint and
        // throws a NullPointerException only when provideStatsView() is called.
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public WellnessContract.WellnessView provideStatsView() {
        return Preconditions.checkNotNull(this.module.provideStatsView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<WellnessContract.WellnessView> create(StatisticsFragmentModule module) {
        return new ProvideStatisticsViewFactory(module);
    }
}

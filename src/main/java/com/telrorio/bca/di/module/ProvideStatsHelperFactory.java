/*
 * Supplies an ActivityNavigator by calling StatisticsFragmentModule.provideStatsHelper(), which
 * reads the fragment's current helper through getHelper(); if that returns null at the moment
 * get() runs, the check below throws a NullPointerException.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideStatsHelperFactory implements Factory<ActivityNavigator> {
    private static final boolean assertionsDisabled;
    private final StatisticsFragmentModule module;

    static {
        assertionsDisabled = true;
    }

    @Override
    public ActivityNavigator get() {
        return provideStatsHelper();
    }

    public ProvideStatsHelperFactory(StatisticsFragmentModule module) {
        // The always-true flag lets a null module pass, moving the failure to the first get().
        if (assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public ActivityNavigator provideStatsHelper() {
        return Preconditions.checkNotNull(this.module.provideStatsHelper(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ActivityNavigator> create(StatisticsFragmentModule module) {
        return new ProvideStatsHelperFactory(module);
    }
}

/*
 * Exposes one StatisticsFragment as the WellnessView binding and forwards the fragment's own
 * ActivityNavigator, read through getHelper() each time provideStatsHelper() is called rather than
 * when the module is built.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.WellnessContract;
import com.telrorio.bca.ui.view.stats.StatisticsFragment;
import com.telrorio.bca.util.async.ActivityNavigator;

public class StatisticsFragmentModule {
    StatisticsFragment fragment;

    public StatisticsFragmentModule(StatisticsFragment fragment) {
        this.fragment = fragment;
    }

    WellnessContract.WellnessView provideStatsView() {
        return this.fragment;
    }

    ActivityNavigator provideStatsHelper() {
        return this.fragment.getHelper();
    }
}

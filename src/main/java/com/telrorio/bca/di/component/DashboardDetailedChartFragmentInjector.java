/*
 * Declares a single inject method that fills the dependencies of a DashboardDetailedChartFragment.
 */
package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.dashboard.DashboardDetailedChartFragment;

public interface DashboardDetailedChartFragmentInjector {

    void inject(DashboardDetailedChartFragment fragment);
}

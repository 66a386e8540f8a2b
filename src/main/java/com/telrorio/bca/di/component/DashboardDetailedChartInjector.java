/*
 * Declares one method that injects dependencies into a DashboardDetailedChartFragment instance.
 */
package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.dashboard.DashboardDetailedChartFragment;

public interface DashboardDetailedChartInjector {

    void inject(DashboardDetailedChartFragment fragment);
}

/*
 * Declares one inject method that supplies a DashboardFragment's dependencies.
 */
package com.telrorio.bca.di.component;

import com.telrorio.bca.ui.view.dashboard.DashboardFragment;

public interface DashboardFragmentInjector {

    void inject(DashboardFragment fragment);
}

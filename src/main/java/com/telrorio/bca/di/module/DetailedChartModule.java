/*
 * Dagger module tied to one DashboardDetailedChartFragment. The fragment itself serves as the
 * ReportView, its getHelper() value serves as the navigator, and an injected
 * BodyCompositionPresenter is exposed as ReportContract.Presenter.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ReportContract;
import com.telrorio.bca.ui.presenter.BodyCompositionPresenter;
import com.telrorio.bca.ui.view.dashboard.DashboardDetailedChartFragment;
import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.Module;
import dagger.Provides;

/**
 * Used to inject dependencies into this screen.
 */

@Module
public class DetailedChartModule {

    DashboardDetailedChartFragment fragment;

    public DetailedChartModule(DashboardDetailedChartFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returns the fragment typed as ReportView; DetailedChartViewFactory calls this for the view
     * binding.
     */
    @Provides
    ReportContract.ReportView providePresenter() {
        return fragment;
    }

    /**
     * Reads the fragment's helper at call time rather than building one.
     */
    @Provides
    ActivityNavigator provideHelper() {
        return fragment.getHelper();
    }

    @Provides
    ReportContract.Presenter bindPresenter(BodyCompositionPresenter presenter) {
        return presenter;
    }
}

/*
 * Holds one SettingsJumpActivity and exposes it, or objects built around it, as the Activity,
 * Context, FragmentNavigator and ActivityNavigator bindings read by the SettingsJumpActivityModule
 * factories in this package. The two presenter methods pass their argument through unchanged,
 * narrowing it to a contract interface, while the two fragment methods build a new fragment on
 * every call.
 */
package com.telrorio.bca.di.module;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.base.FragmentNavigator;
import com.telrorio.bca.ui.contract.HistoryContract;
import com.telrorio.bca.ui.contract.WeightGoalContract;
import com.telrorio.bca.ui.presenter.firmware.DashboardPresenter;
import com.telrorio.bca.ui.presenter.firmware.GoalSettingPresenter;
import com.telrorio.bca.ui.view.Report.BodyAgeFragment;
import com.telrorio.bca.ui.view.dashboard.DashboardDetailedChartFragment;
import com.telrorio.bca.ui.view.settings.SettingsJumpActivity;
import com.telrorio.bca.util.async.ActivityNavigator;

public class SettingsJumpActivityModule {
    /**
     * Set once by the constructor; a null activity is stored and handed out as is by the methods
     * that return it.
     */
    SettingsJumpActivity activity;

    public SettingsJumpActivityModule(SettingsJumpActivity activity) {
        this.activity = activity;
    }

    Activity provideActivity() {
        return this.activity;
    }

    ActivityNavigator provideSettingsHelper() {
        return new ActivityNavigator(this.activity);
    }

    Context provideContext() {
        return this.activity;
    }

    FragmentNavigator provideNavigationView() {
        return this.activity;
    }

    BaseFragment provideChartView() {
        return new DashboardDetailedChartFragment();
    }

    BasePreferenceFragment provideReportView() {
        return new BodyAgeFragment();
    }

    HistoryContract.Presenter provideDashboardView(DashboardPresenter presenter) {
        return presenter;
    }

    WeightGoalContract.Presenter provideAlertView(GoalSettingPresenter presenter) {
        return presenter;
    }
}

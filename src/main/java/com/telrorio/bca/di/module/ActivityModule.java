/*
 * Supplies what a MainActivity screen needs: the stored activity under three types, and a fresh
 * fragment from each of five fragment providers on every call.
 */
package com.telrorio.bca.di.module;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.ui.base.BaseFragment;
import com.telrorio.bca.ui.base.BasePreferenceFragment;
import com.telrorio.bca.ui.view.MainActivity;
import com.telrorio.bca.ui.view.dashboard.DashboardFragment;
import com.telrorio.bca.ui.view.history.HistoryFragment;
import com.telrorio.bca.ui.view.inspection.InspectionPrepFragment;
import com.telrorio.bca.ui.view.ridm.RidmFragment;
import com.telrorio.bca.ui.view.settings.MainSettingsFragment;

public class ActivityModule {
    /**
     * Set by the constructor. The activity, Context and MainActivity providers all return this
     * same reference, so they yield null if the module was built with null.
     */
    MainActivity activity = null;
    public ActivityModule(MainActivity activity){
        this.activity = activity;
    }

    MainActivity provideMainActivity(){
        return activity;
    }

    Activity provideActivity() {
        return activity;
    }

    Context provideContext(){
        return activity;
    }

    /**
     * Each fragment provider builds a new instance on every call, so two requests give two
     * distinct fragments.
     */
    BaseFragment provideDashboardFragment() {
        return new DashboardFragment();
    }

    BaseFragment provideHistoryFragment() {
        return new HistoryFragment();
    }

    BaseFragment provideInspectionPrepFragment() {
        return new InspectionPrepFragment();
    }

    BaseFragment provideRidmFragment() {
        return new RidmFragment();
    }

    BasePreferenceFragment provideSettingsFragment() {
        return new MainSettingsFragment();
    }
}

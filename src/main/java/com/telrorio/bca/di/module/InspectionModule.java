/*
 * Derives the inspection screen's dependencies from one InspectionActivity: the activity as the
 * view, as an Activity and as a Context, its support fragment manager, a new navigator on each
 * call, and the presenter bound to two contract types.
 */
package com.telrorio.bca.di.module;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.telrorio.bca.ui.contract.MeasureContract;
import com.telrorio.bca.ui.presenter.InspectionPresenter;
import com.telrorio.bca.ui.view.inspection.InspectionActivity;
import com.telrorio.bca.util.async.ActivityNavigator;

public class InspectionModule {
    InspectionActivity activity;

    public InspectionModule(InspectionActivity activity) {
        this.activity = activity;
    }

    MeasureContract.MeasureView provideView() {
        return activity;
    }

    Activity provideActivity() {
        return activity;
    }

    ActivityNavigator provideProgressDialog() {
        return new ActivityNavigator(activity);
    }

    Context provideContext() {
        return activity;
    }

    FragmentManager provideFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    /**
     * bindView and bindController each return their argument unchanged, so a single
     * InspectionPresenter object can serve as both MeasureController and Presenter.
     */
    MeasureContract.MeasureController bindView(InspectionPresenter presenter) {
        return presenter;
    }

    MeasureContract.Presenter bindController(InspectionPresenter presenter) {
        return presenter;
    }
}

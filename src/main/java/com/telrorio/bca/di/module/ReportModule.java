/*
 * Supplies ReportActivity to injectors both as the report view and as a plain Activity, plus a new
 * ActivityNavigator wrapping it on each call.
 */
package com.telrorio.bca.di.module;

import android.app.Activity;

import com.telrorio.bca.ui.contract.MeasureReportContract;
import com.telrorio.bca.ui.view.ReportActivity;
import com.telrorio.bca.util.async.ActivityNavigator;

public class ReportModule {

    /**
     * The same reference is returned by provideReportView and provideActivity.
     */
    ReportActivity activity;

    public ReportModule(ReportActivity activity){
        this.activity = activity;
    }

    MeasureReportContract.ReportView provideReportView(){
        return activity;
    }

    ActivityNavigator provideActivityNavigator(){
        return new ActivityNavigator(activity);
    }

    Activity provideActivity(){
        return activity;
    }
}

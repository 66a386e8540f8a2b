/*
 * Closes the confirmation screen: once ResultPresenterInjector has filled its fields, onDone marks
 * first launch in the settings, reports RESULT_OK and finishes the view.
 */
package com.telrorio.bca.ui.presenter;

import android.app.Activity;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.ui.contract.ConfirmContract;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

public class ResultPresenter implements ConfirmContract.Presenter {
    public static final String TAG = "dh";
    ConfirmContract.ConfirmView view;
    WellnessManager2 wellnessManager;
    ActivityNavigator navigator;
    AppSettings session;

    ResultPresenter() {
    }

    @Override
    public void onDone() {
        AppLog.trace();
        this.session.setFirstLaunchApp(true);
        // The result has to be set before finish for the calling activity to receive it.
        this.view.getActivity().setResult(Activity.RESULT_OK);
        this.view.finish();
    }
}

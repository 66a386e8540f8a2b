/*
 * On done, sets the first-launch flag to true, sets RESULT_OK on the view's activity and closes
 * the view; view and settings must be injected first.
 */
package com.telrorio.bca.ui.presenter;

import android.app.Activity;

import com.telrorio.bca.ui.contract.ResultContract;
import com.telrorio.bca.util.AppSettings;

public class SettingsAgreePresenter {
    private static final String TAG = "dq";

    ResultContract.ResultView view;
    AppSettings settings;

    public void onDoneClicked() {
        settings.setFirstLaunchApp(true);
        view.getActivity().setResult(Activity.RESULT_OK);
        view.finish();
    }
}

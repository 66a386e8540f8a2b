package com.telrorio.bca.ui.presenter;

import android.app.Activity;

import com.telrorio.bca.AppLog;
import com.telrorio.bca.ui.contract.ProgressContract;
import com.telrorio.bca.util.AppSettings;
import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.async.WellnessManager2;

public class TermsPresenter implements ProgressContract.Presenter {
    public static final String TAG = "dn";

    ProgressContract.ProgressView view;
    WellnessManager2 profileManager;
    ActivityNavigator navigator;
    AppSettings settings;

    private boolean latestTermsReadAgree = false;

    TermsPresenter() {}

    @Override
    public void onStart() {
        AppLog.trace();

        // The flag set through setProcessing clears the latest-terms setting before the screen
        // closes. Without that flag the setting keeps its current value.
        if (latestTermsReadAgree) {
            settings.setTermLatest(false);
        }
        settings.setFirstLaunchTermsActivity(true);
        settings.setFirstLaunchApp(true);
        // The result is set before finish so the launching activity receives RESULT_OK.
        view.getActivity().setResult(Activity.RESULT_OK);
        view.finish();

    }
    @Override
    public void onStop() {
        // While the latest-terms setting is on, progress is shown and the buttons are disabled.
        // Otherwise the buttons are enabled and progress visibility is left as it was.
        if (settings.isTermLatest()) {
            view.setProgressVisible(true);
            view.setButtonsEnabled(false);
        } else {
            view.setButtonsEnabled(true);
        }
    }

    @Override
    public void setProcessing(boolean processing) {
        AppLog.log(":::::[setLatestTermsReadAgree] " + processing);
        latestTermsReadAgree = processing;

    }
}

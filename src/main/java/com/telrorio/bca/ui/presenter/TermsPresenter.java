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
    public void onAgree() {
        AppLog.trace();

        // The flag set through setLatestTermsReadAgree clears the latest-terms setting before the screen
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
    public void checkTermsUpdate() {
        // While the latest-terms setting is on, the terms update is shown and the action bar is
        // hidden. Otherwise the action bar is shown and the terms layout is left as it was.
        if (settings.isTermLatest()) {
            view.setTermsUpdated(true);
            view.setActionBarVisible(false);
        } else {
            view.setActionBarVisible(true);
        }
    }

    @Override
    public void setLatestTermsReadAgree(boolean agree) {
        AppLog.log(":::::[setLatestTermsReadAgree] " + agree);
        latestTermsReadAgree = agree;

    }
}

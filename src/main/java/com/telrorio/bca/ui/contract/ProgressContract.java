package com.telrorio.bca.ui.contract;

import android.app.Activity;

public class ProgressContract {

    public static int REQUEST_CODE = 49017;

    public interface ProgressView {
        void setButtonsEnabled(boolean state);
        void setProgressVisible(boolean isVisible);
        Activity getActivity();

        void finish();
    }

    /**
     * setProcessing is the presenter's only busy-state switch; the view separately enables buttons
     * and shows progress.
     */
    public interface Presenter {
        void onStart();

        void onStop();

        void setProcessing(boolean b);
    }
}

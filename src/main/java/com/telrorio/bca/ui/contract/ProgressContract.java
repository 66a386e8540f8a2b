package com.telrorio.bca.ui.contract;

import android.app.Activity;

public class ProgressContract {

    public static int REQUEST_CODE = 49017;

    public interface ProgressView {
        void setActionBarVisible(boolean visible);
        void setTermsUpdated(boolean updated);
        Activity getActivity();

        void finish();
    }

    /**
     * setLatestTermsReadAgree records that the updated terms were accepted; the view separately
     * shows the action bar and the terms update.
     */
    public interface Presenter {
        void onAgree();

        void checkTermsUpdate();

        void setLatestTermsReadAgree(boolean agree);
    }
}

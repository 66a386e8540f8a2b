/*
 * Request code and a view/presenter pair for a confirmation screen whose presenter reacts to
 * onDone.
 */
package com.telrorio.bca.ui.contract;

import android.app.Activity;

public class ConfirmContract {

    public static int REQUEST_CODE = 49018;

    public interface ConfirmView {
        Activity getActivity();

        void finish();
    }

    public interface Presenter {
        void onDone();
    }
}

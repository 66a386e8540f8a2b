/*
 * Request code, and a result view that exposes its activity and can finish.
 */
package com.telrorio.bca.ui.contract;

import android.app.Activity;

public class ResultContract {
    public static int REQUEST_CODE = 49038;

    public interface ResultView {
        Activity getActivity();

        void finish();
    }
}

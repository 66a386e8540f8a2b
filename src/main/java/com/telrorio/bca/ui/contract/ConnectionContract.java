/*
 * Request code, plus a presenter that builds a GuideListAdapter for a context and opens a guide by
 * list position, and a screen that exposes its activity.
 */
package com.telrorio.bca.ui.contract;

import android.app.Activity;
import android.content.Context;

import com.telrorio.bca.model.GuideListAdapter;

public class ConnectionContract {

    public static int REQUEST_CODE = 49221;

    public interface Presenter {
        GuideListAdapter createModel(Context context);

        void openGuide(int position);
    }

    public interface Screen {
        Activity getActivity();
    }

}

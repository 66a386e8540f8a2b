package com.telrorio.bca.ui.contract;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.update.model.FirmwareCheckResult;

/**
 * The host supplies the RecyclerView, context, activity and messages. The screen opens the terms
 * and the licences, and checks for and starts an app update.
 */
public class ListContract {

    public interface ListHost {
        RecyclerView getListView();

        Context getContext();

        void showMessage(String message);

        Activity getActivity();

        void showUpdate(FirmwareCheckResult result);
    }

    public interface ListScreen {
        void attachHost(ListHost view, ActivityNavigator helper);

        void openLicenses();

        void startUpdate();

        void checkForUpdate();

        void openTerms();
    }
}

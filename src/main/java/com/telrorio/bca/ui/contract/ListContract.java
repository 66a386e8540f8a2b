package com.telrorio.bca.ui.contract;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.telrorio.bca.util.async.ActivityNavigator;
import com.telrorio.bca.util.update.model.FirmwareCheckResult;

/**
 * The host supplies the RecyclerView, context, activity and messages. The screen manages the
 * empty, loading and cleared states of the list.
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

        void showEmpty();

        void clearItems();

        void hideEmpty();

        void showLoading();
    }
}

package com.telrorio.bca.ui.contract;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrorio.bca.di.BcaApplication;
import com.telrorio.bca.list.history.EndlessScrollListener;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.async.WellnessResultCallback;

import java.util.List;

public class MainContract {

    /**
     * Main-screen view covering progress, toasts, messages, per-item enabled state, measurement
     * and history lists, and image saving.
     */
    public interface MainView {
        void refreshView();

        void showToast(String message);

        void showUser(UserInformation.Gender gender);

        void showProgress();

        void hideProgress();

        boolean isLoading();

        void setVisible(boolean busy);

        void showMessage(int messageId);

        BcaApplication getApp();

        void setItemEnabled(int index, boolean enabled);

        void setChecked(boolean checked);

        void setHighlight(boolean highlight);

        void clearItems();

        void showMeasurements(List<InspectionReport> reportList);

        void saveImage(byte[] imageData, String format);

        void showHistory(List<InspectionReport> reportList);

        void setCancelListener(View.OnClickListener listener);

        void setClickListener(View.OnClickListener listener);

        Activity getActivity3();
    }

    public interface Presenter {
        RecyclerView.Adapter getAdapter();
        /**
         * Takes the history list's LinearLayoutManager and returns an EndlessScrollListener for
         * it.
         */
        EndlessScrollListener createScrollListener(LinearLayoutManager mHistoryLm);
        void attachView(MainView mainView);
        RecyclerView.Adapter getHeaderAdapter();
        void onStart();

        void onStop();

        void refresh();

        boolean isReady();

        void onDestroy();

        String getName();

        void setItemChecked(int position, boolean isChecked);

        void updateItem(int position, boolean isEditable);

        void removeItem(int position);

        void onItemUpdated(int position, String newname);

        void setLoading(boolean loading);

        boolean isSelected(int position);

        /**
         * The trailing boolean is unnamed; callers and the implementation must agree on what it
         * means.
         */
        void saveData(String text, WellnessResultCallback<Void> callback, boolean b);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Static mutable state shared across the process. selectedIndex starts at 0 and autoRefresh
     * starts at true.
     */
    public static int selectedIndex = 0;
    public static boolean autoRefresh = true;
}

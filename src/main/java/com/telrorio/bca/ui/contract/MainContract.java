/*
 * Presenter and view contract for the history tab, plus two static flags shared by every reader.
 * The presenter supplies a header adapter and a main adapter, builds the endless scroll listener
 * for the history list, and loads the current user and a user's reports, with a
 * WellnessResultCallback reporting when loading ends. The view shows the user, the user list,
 * progress, the no-data state, images and report lists. attachView connects the presenter to its
 * view.
 */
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
     * History-tab view covering the chosen user's details, the user list, progress, the no-data
     * state and the report lists.
     */
    public interface MainView {
        void toggleUserList();

        void showUserName(String name);

        void showGender(UserInformation.Gender gender);

        void stopRefreshing();

        void disableUserChange();

        boolean isUserListShown();

        void setUserDetailHidden(boolean hidden);

        void showAge(int age);

        BcaApplication getApp();

        void showPage(int position, boolean imageView);

        void setNoDataVisible(boolean visible);

        void setProgressVisible(boolean visible);

        void closeUserList();

        void showMeasurements(List<InspectionReport> reportList);

        void showImage(byte[] imageData, String format);

        void showHistory(List<InspectionReport> reportList);

        void setCancelListener(View.OnClickListener listener);

        void setClickListener(View.OnClickListener listener);

        Activity getActivity3();
    }

    public interface Presenter {
        RecyclerView.Adapter getAdapter();
        /**
         * Built from the history list's LinearLayoutManager.
         */
        EndlessScrollListener createScrollListener(LinearLayoutManager mHistoryLm);
        void attachView(MainView mainView);
        RecyclerView.Adapter getHeaderAdapter();
        /**
         * Pairs with startActionMode, whose boolean result reports whether the mode started.
         */
        void finishActionMode();

        void initialize();

        void refresh();

        boolean startActionMode();

        void loadCurrentUser();

        String getUserNumber();

        /**
         * Bookmark, delete, select and update calls all address a report by its adapter position.
         */
        void setBookmarked(int position, boolean bookmarked);

        /**
         * With photoOnly true, the flag limits the deletion to the item's photo.
         */
        void deleteItem(int position, boolean photoOnly);

        void setSelectedPosition(int position);

        void onItemUpdated(int position, String imageUri);

        /**
         * Toggles snapshot mode for the list.
         */
        void setSnapshotMode(boolean snapshotMode);

        boolean isBookmarked(int position);

        /**
         * With force false, a list that already has items is kept as it is.
         */
        void loadUserHistory(String userNumber, WellnessResultCallback<Void> callback, boolean force);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Public, static and mutable, so every reader sees the last value written; it starts at 0.
     */
    public static int selectedIndex = 0;
    /**
     * Shared static flag, true until some code clears it.
     */
    public static boolean autoRefresh = true;
}

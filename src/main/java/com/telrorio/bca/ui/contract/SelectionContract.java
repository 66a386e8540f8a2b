/*
 * Selection screen contract: attachView gives the presenter the view and an ActivityNavigator, and
 * the presenter supplies a UserProfileAdapter. The view exposes its host activity and shows a
 * description.
 */
package com.telrorio.bca.ui.contract;

import android.app.Activity;

import com.telrorio.bca.list.reorder.UserProfileAdapter;
import com.telrorio.bca.util.async.ActivityNavigator;

public class SelectionContract {


    public interface SelectionView {
        Activity getHostActivity();

        void showDescription();
    }


    public interface Presenter {
        UserProfileAdapter getItemList();
        void attachView(SelectionView selectionView, ActivityNavigator helper);
        void onStart();
    }
}

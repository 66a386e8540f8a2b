package com.telrorio.bca.ui.contract;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrorio.bca.di.BcaApplication;

public class ReviewContract {

    /**
     * The presenter installs the add and settings click listeners on this view. It picks the
     * layout by a state code and ends the loading state.
     */
    public interface ReviewView {
        BcaApplication getApp();

        RecyclerView getRecyclerView();

        void selectLayout(int state);

        void hideLoading();

        void setAddListener(View.OnClickListener listener);

        void setSettingsListener(View.OnClickListener listener);
    }

    public interface Presenter {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onStart();

        void refreshProfile();
    }
}

package com.telrorio.bca.ui.contract;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telrorio.bca.di.BcaApplication;

public class ReviewContract {

    /**
     * The presenter installs the add and remove click listeners on this view. It reports either a
     * count or the empty state.
     */
    public interface ReviewView {
        BcaApplication getApp();

        RecyclerView getRecyclerView();

        void showCount(int count);

        void showEmpty();

        void setAddListener(View.OnClickListener listener);

        void setRemoveListener(View.OnClickListener listener);
    }

    public interface Presenter {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onStart();

        void onDestroy();
    }
}

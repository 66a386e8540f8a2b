package com.telrorio.bca.ui.contract;

import android.support.v4.view.ViewPager;
import android.view.Menu;

public class PagerContract {
    public interface PagerView {
        android.support.v7.app.ActionBar getSupportActionBar();
        void finishWithResult(int resultCode);
    }


    /**
     * setupPager receives both the view and the ViewPager. The presenter takes lifecycle, menu,
     * action button, page and back-press events.
     */
    public interface Presenter {
        void setupPager(PagerView pagerView, ViewPager viewPager);
        boolean onCreateOptionsMenu(Menu menu);
        void onPageSelected(int position);

        void onResume();

        void onPause();

        void onActionButtonSelected(int itemId);

        void onDestroy();

        boolean onBackPressed();

        boolean onOptionsItemSelected(int itemId);

        void onStart();

        PagerView getView();

        void setInFailureState(boolean inFailureState);

        void setDeviceAddress(String address);
    }
}

/*
 * Supplies what an AdvancedGuideListActivity screen needs from the activity passed in: the
 * activity itself as the view, a navigator built around it, and the presenter exposed through its
 * contract interface.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ConnectionContract;
import com.telrorio.bca.ui.presenter.AdvancedGuidePresenter;
import com.telrorio.bca.ui.view.settingsHelp.AdvancedGuideListActivity;
import com.telrorio.bca.util.async.ActivityNavigator;

public class AdvancedGuideListModule {
    AdvancedGuideListActivity activity;

    public AdvancedGuideListModule(AdvancedGuideListActivity activity) {
        this.activity = activity;
    }

    public ConnectionContract.Screen provideView() {
        return activity;
    }

    public ActivityNavigator provideProgressDialog() {
        // Builds a new ActivityNavigator on each call.
        return new ActivityNavigator(activity);
    }

    public ConnectionContract.Presenter bindPresenter(AdvancedGuidePresenter presenter) {
        return presenter;
    }
}

/*
 * Binds one UserLocationPermissionActivity as the ConfirmView, wraps it in a new ActivityNavigator
 * per call, and passes a ResultPresenter through unchanged as the ConfirmContract.Presenter.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ConfirmContract;
import com.telrorio.bca.ui.presenter.ResultPresenter;
import com.telrorio.bca.ui.view.permissions.UserLocationPermissionActivity;
import com.telrorio.bca.util.async.ActivityNavigator;

public class UserLocationPermissionModule {
    UserLocationPermissionActivity activity;

    public UserLocationPermissionModule(UserLocationPermissionActivity activity) {
        this.activity = activity;
    }

    public ConfirmContract.ConfirmView provideLocationView() {
        return this.activity;
    }

    public ActivityNavigator provideLocationHelper() {
        return new ActivityNavigator(this.activity);
    }

    public ConfirmContract.Presenter provideLocationPresenter(ResultPresenter presenter) {
        return presenter;
    }
}

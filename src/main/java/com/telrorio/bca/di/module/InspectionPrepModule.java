/*
 * Supplies an InspectionPrepFragment's dependencies: the fragment as the InputView, the fragment's
 * own helper as the navigator, and a ProfilePresenter bound to InputContract.Presenter.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.InputContract;
import com.telrorio.bca.ui.presenter.ProfilePresenter;
import com.telrorio.bca.ui.view.inspection.InspectionPrepFragment;
import com.telrorio.bca.util.async.ActivityNavigator;

public class InspectionPrepModule {
    InspectionPrepFragment fragment;

    public InspectionPrepModule(InspectionPrepFragment fragment) {
        this.fragment = fragment;
    }

    InputContract.InputView provideView() {
        return fragment;
    }

    ActivityNavigator provideDialog() {
        // Reuses the fragment's helper rather than creating a new navigator as InspectionModule
        // does.
        return fragment.getHelper();
    }

    InputContract.Presenter bindPresenter(ProfilePresenter presenter) {
        return presenter;
    }

}

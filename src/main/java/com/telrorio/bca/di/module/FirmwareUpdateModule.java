/*
 * Dagger module bound to one FirmwareUpdateActivity. It exposes the activity and builds a
 * FirmwarePagerAdapter on the activity's support fragment manager. It also builds an
 * ActivityNavigator around the activity and exposes FirmwareUpdatePresenter as
 * PagerContract.Presenter.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.PagerContract;
import com.telrorio.bca.ui.presenter.firmware.FirmwareUpdatePresenter;
import com.telrorio.bca.ui.view.firmware.FirmwarePagerAdapter;
import com.telrorio.bca.ui.view.firmware.FirmwareUpdateActivity;
import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.Module;
import dagger.Provides;

/**
 * Used to inject dependencies into the activity.
 */

@Module
public class FirmwareUpdateModule {

    FirmwareUpdateActivity activity;

    public FirmwareUpdateModule(FirmwareUpdateActivity activity) {
        this.activity = activity;
    }

    @Provides
    FirmwareUpdateActivity provideActivity() {
        return activity;
    }

    @Provides
    FirmwarePagerAdapter provideFirmwareAdapter() {
        // Reads the fragment manager at call time; each call yields a new adapter.
        return new FirmwarePagerAdapter(activity.getSupportFragmentManager());
    }

    @Provides
    ActivityNavigator provideHelper() {
        // Each call yields a new navigator around the same activity.
        return new ActivityNavigator(activity);
    }

    @Provides
    PagerContract.Presenter bindPresenter(FirmwareUpdatePresenter presenter) {
        return presenter;
    }
}

/*
 * Dagger module bound to one WelcomeActivity, whose only provider exposes that activity as the
 * ResultContract.ResultView.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ResultContract;
import com.telrorio.bca.ui.view.welcome.WelcomeActivity;

import dagger.Module;
import dagger.Provides;

/**
 * Used to inject dependencies into the activity.
 */

@Module
public class WelcomeModule {

    WelcomeActivity activity;

    public WelcomeModule(WelcomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the activity itself, not a presenter.
     */
    @Provides
    ResultContract.ResultView providePresenter() {
        return activity;
    }
}

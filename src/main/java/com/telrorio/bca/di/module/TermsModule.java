/*
 * Dagger module bound to one UserTermsActivity. The activity serves as the ProgressView and is
 * wrapped in a new ActivityNavigator per call, and an injected TermsPresenter is exposed as
 * ProgressContract.Presenter.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.ui.contract.ProgressContract;
import com.telrorio.bca.ui.presenter.TermsPresenter;
import com.telrorio.bca.ui.view.terms.UserTermsActivity;
import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.Module;
import dagger.Provides;

/**
 * Used to inject dependencies into the activity registered with it.
 */

@Module
public class TermsModule {

    UserTermsActivity activity;

    public TermsModule(UserTermsActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the activity typed as ProgressView; TermsViewFactory calls this for the view
     * binding.
     */
    @Provides
    public ProgressContract.ProgressView providePresenter() {
        return activity;
    }

    @Provides
    public ActivityNavigator provideHelper() {
        return new ActivityNavigator(activity);
    }

    @Provides
    public ProgressContract.Presenter bindPresenter(TermsPresenter presenter) {
        return presenter;
    }
}

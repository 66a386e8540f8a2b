/*
 * Dagger module bound to one UserRegistrationActivity. The activity acts as the
 * ProfileSettingsView and is wrapped in a new ActivityNavigator per request. A new empty
 * UserInformation.Builder is also made per request, and ConsentPresenter is exposed as
 * ProfileSettingsContract.Presenter.
 */
package com.telrorio.bca.di.module;

import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.ui.contract.ProfileSettingsContract;
import com.telrorio.bca.ui.presenter.ConsentPresenter;
import com.telrorio.bca.ui.view.registration.UserRegistrationActivity;
import com.telrorio.bca.util.async.ActivityNavigator;

import dagger.Module;
import dagger.Provides;

/**
 * Used to inject dependencies into the activity registered with it.
 */

@Module
public class RegistrationModule {

    UserRegistrationActivity activity;

    public RegistrationModule(UserRegistrationActivity activity) {
        this.activity = activity;
    }

    @Provides
    public ProfileSettingsContract.ProfileSettingsView providePresenter() {
        return activity;
    }

    /**
     * Each call yields a new builder, so separate injection points through this module receive
     * separate builder state.
     */
    @Provides
    public UserInformation.Builder provideUserInformation() {
        return new UserInformation.Builder();
    }

    @Provides
    public ActivityNavigator provideHelper() {
        return new ActivityNavigator(activity);
    }

    /**
     * Returns the injected presenter unchanged, typed as the contract's Presenter.
     */
    @Provides
    public ProfileSettingsContract.Presenter bindPresenter(ConsentPresenter presenter) {
        return presenter;
    }
}

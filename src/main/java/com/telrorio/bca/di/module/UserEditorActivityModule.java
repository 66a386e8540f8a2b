/*
 * Hands one UserEditorActivity out as both the UserProfileView and the Context, wraps it in a new
 * ActivityNavigator on every call, and passes an injected UserInfoPresenter through unchanged.
 */
package com.telrorio.bca.di.module;

import android.content.Context;

import com.telrorio.bca.ui.contract.UserProfileContract;
import com.telrorio.bca.ui.presenter.UserInfoPresenter;
import com.telrorio.bca.ui.view.settings.UserEditorActivity;
import com.telrorio.bca.util.async.ActivityNavigator;

public class UserEditorActivityModule {
    UserEditorActivity activity;

    public UserEditorActivityModule(UserEditorActivity activity) {
        this.activity = activity;
    }

    UserProfileContract.UserProfileView provideUserEditorView() {
        return this.activity;
    }

    ActivityNavigator provideUserEditorHelper() {
        return new ActivityNavigator(this.activity);
    }

    Context provideContext() {
        return this.activity;
    }

    /**
     * Returning the argument as is means the presenter's lifetime is set by whatever supplies
     * UserInfoPresenter.
     */
    UserProfileContract.Presenter provideUserEditorPresenter(UserInfoPresenter presenter) {
        return presenter;
    }
}

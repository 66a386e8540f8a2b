/*
 * Creates UserInfoPresenter instances for injection. Unlike the result presenter factory, it takes
 * the view from its own provider and passes it to the constructor, while the remaining
 * dependencies are set afterwards by the members injector.
 */
package com.telrorio.bca.ui.presenter;

import com.telrorio.bca.ui.contract.UserProfileContract;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class UserInfoPresenterFactory implements Factory<UserInfoPresenter> {
    private final dagger.MembersInjector<UserInfoPresenter> presenterInjector;
    private final Provider<UserProfileContract.UserProfileView> viewProvider;

    public UserInfoPresenterFactory(dagger.MembersInjector<UserInfoPresenter> presenterInjector, Provider<UserProfileContract.UserProfileView> viewProvider) {
        assert presenterInjector != null;
        this.presenterInjector = presenterInjector;
        assert viewProvider != null;
        this.viewProvider = viewProvider;
    }

    @Override
    public UserInfoPresenter get() {
        return createPresenter();
    }

    public UserInfoPresenter createPresenter() {
        // The view is fixed at construction and the members injector does not touch it, so each
        // presenter keeps the view it was built with.
        return MembersInjectors.injectMembers(this.presenterInjector, new UserInfoPresenter(this.viewProvider.get()));
    }

    public static Factory<UserInfoPresenter> create(dagger.MembersInjector<UserInfoPresenter> presenterInjector, Provider<UserProfileContract.UserProfileView> viewProvider) {
        return new UserInfoPresenterFactory(presenterInjector, viewProvider);
    }
}
